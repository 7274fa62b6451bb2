/*
 * Models one spreadsheet cell as a row index, a column index and its text. It can be built
 * directly, from a JSON object, or from a Parcel so it can travel between Android components.
 */
package com.peltario.paizhaoquzioff.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcelCellModel implements Parcelable {


    public int row;
    public int column;
    public String text;

    public ExcelCellModel(int row, int column, String text) {
        this.row = row;
        this.column = column;
        this.text = text;
    }

    /**
     * If both "words" and "text" are present, "text" wins because it is read second. A missing or
     * non-integer row or column throws; the error is only printed, and the remaining fields stay
     * at 0 or null.
     */
    public ExcelCellModel(JSONObject json) {
        try {
            row = json.getInt("row");
            column = json.getInt("column");
            if (json.has("words")) {
                text = json.getString("words");
            }
            if (json.has("text")) {
                text = json.getString("text");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ExcelCellModel> CREATOR = new Creator<ExcelCellModel>() {
        @Override
        public ExcelCellModel createFromParcel(Parcel in) {
            return new ExcelCellModel(in);
        }

        @Override
        public ExcelCellModel[] newArray(int size) {
            return new ExcelCellModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor below: row, then column, then text.
        // Otherwise values land in the wrong fields.
        dest.writeInt(row);
        dest.writeInt(column);
        dest.writeString(text);
    }

    protected ExcelCellModel(Parcel in) {
        row = in.readInt();
        column = in.readInt();
        text = in.readString();
    }

}
