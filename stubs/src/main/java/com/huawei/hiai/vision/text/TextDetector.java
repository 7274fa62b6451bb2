// Stand-in for Huawei HiAI vision's TextDetector (on-device OCR). The device service is absent, so detect hands the
// picture on to tesseract (see Tesseract) and answers in the shape the callers read:
// {"resultCode":0,"common_text":{"value":..,"blocks":[{"value":..,"textLines":[{"value":..,"cornerPoints":[4 x {x,y}]}]}]}}
// with every text line of the page in the one block, corners running top-left, top-right, bottom-right, bottom-left.
// A picture without text gives no block; a failed run gives resultCode -1 and no common_text.
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.text.TextConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class TextDetector {
    private final Context context;
    private TextConfiguration configuration;

    public TextDetector(Context context) {
        this.context = context;
    }

    public void setTextConfiguration(TextConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Runs on the caller's thread; the callback is never used (callers pass null). */
    public JSONObject detect(Frame frame, Object callback) {
        try {
            return toJson(Tesseract.read(context, frame.getBitmap()));
        } catch (IOException e) {
            e.printStackTrace();
            return failure();
        }
    }

    static JSONObject toJson(List<Tesseract.Line> lines) {
        try {
            JSONArray textLines = new JSONArray();
            StringBuilder value = new StringBuilder();
            for (Tesseract.Line line : lines) {
                JSONObject textLine = new JSONObject();
                textLine.put("value", line.text());
                JSONArray corners = new JSONArray();
                corners.put(point(line.left, line.top));
                corners.put(point(line.right, line.top));
                corners.put(point(line.right, line.bottom));
                corners.put(point(line.left, line.bottom));
                textLine.put("cornerPoints", corners);
                textLines.put(textLine);
                value.append(value.length() > 0 ? "\n" : "").append(line.text());
            }
            JSONArray blocks = new JSONArray();
            if (textLines.length() > 0) {
                JSONObject block = new JSONObject();
                block.put("value", value.toString());
                block.put("textLines", textLines);
                blocks.put(block);
            }
            JSONObject commonText = new JSONObject();
            commonText.put("value", value.toString());
            commonText.put("blocks", blocks);
            JSONObject result = new JSONObject();
            result.put("resultCode", 0);
            result.put("common_text", commonText);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return failure();
        }
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }

    static JSONObject failure() {
        return new JSONObject(Collections.singletonMap("resultCode", -1));
    }
}
