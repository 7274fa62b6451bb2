// Stand-in for Huawei HiAI vision's TableDetector (on-device table recognition). The device service is absent, so
// detect hands the picture on to tesseract (see Tesseract): each text line becomes a table row, and a line is cut
// into cells where the gap between two words is wider than the line is high. detect answers
// {"resultCode":0,"tables":[{"body":[{"startRow":r,"startColumn":c,"word":[text]}]}]} (one table, none when the
// picture has no text; resultCode -1 when the run failed), and convertResult turns that into a Table.
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.text.table.Table;
import com.huawei.hiai.vision.visionkit.text.table.TableCell;
import com.huawei.hiai.vision.visionkit.text.table.TableContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TableDetector {
    private final Context context;

    public TableDetector(Context context) {
        this.context = context;
    }

    /** Runs on the caller's thread; the callback is never used (callers pass null). */
    public JSONObject detect(Frame frame, Object callback) {
        try {
            return toJson(Tesseract.read(context, frame.getBitmap()));
        } catch (IOException e) {
            e.printStackTrace();
            return TextDetector.failure();
        }
    }

    static JSONObject toJson(List<Tesseract.Line> lines) {
        try {
            JSONArray body = new JSONArray();
            for (int row = 0; row < lines.size(); row++) {
                Tesseract.Line line = lines.get(row);
                int height = line.bottom - line.top;
                List<Tesseract.Word> cell = new ArrayList<>();
                int column = 0;
                for (Tesseract.Word word : line.words) {
                    if (!cell.isEmpty() && word.left - cell.get(cell.size() - 1).right > height) {
                        body.put(cell(row + 1, ++column, cell));
                        cell = new ArrayList<>();
                    }
                    cell.add(word);
                }
                body.put(cell(row + 1, ++column, cell));
            }
            JSONArray tables = new JSONArray();
            if (body.length() > 0) {
                tables.put(new JSONObject().put("body", body));
            }
            return new JSONObject().put("resultCode", 0).put("tables", tables);
        } catch (JSONException e) {
            e.printStackTrace();
            return TextDetector.failure();
        }
    }

    private static JSONObject cell(int row, int column, List<Tesseract.Word> words) throws JSONException {
        return new JSONObject().put("startRow", row).put("startColumn", column)
                .put("word", new JSONArray().put(Tesseract.join(words)));
    }

    /** Null when the detection failed or the JSON is not in detect's shape. */
    public Table convertResult(JSONObject result) {
        if (result == null || result.optInt("resultCode", -1) != 0) {
            return null;
        }
        try {
            List<TableContent> contents = new ArrayList<>();
            JSONArray tables = result.getJSONArray("tables");
            for (int t = 0; t < tables.length(); t++) {
                List<TableCell> cells = new ArrayList<>();
                JSONArray body = tables.getJSONObject(t).getJSONArray("body");
                for (int c = 0; c < body.length(); c++) {
                    JSONObject cell = body.getJSONObject(c);
                    JSONArray word = cell.getJSONArray("word");
                    List<String> words = new ArrayList<>();
                    for (int w = 0; w < word.length(); w++) {
                        words.add(word.getString(w));
                    }
                    cells.add(new TableCell(cell.getInt("startRow"), cell.getInt("startColumn"), words));
                }
                contents.add(new TableContent(cells));
            }
            return new Table(contents);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
