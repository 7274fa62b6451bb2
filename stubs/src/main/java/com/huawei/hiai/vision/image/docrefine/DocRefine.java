// Stand-in for Huawei HiAI vision's DocRefine (document corner detection and rectification), a plain one: the
// device service is absent, so docDetect takes the whole picture as the page,
// {"resultCode":0,"doc":"{\"top_left\":{x,y},\"top_right\":..,\"bottom_left\":..,\"bottom_right\":..}"}, and
// docRefine returns the crop of the given corners (their bounding box), no bitmap when there are no corners.
package com.huawei.hiai.vision.image.docrefine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class DocRefine {

    public DocRefine(Context context) {
    }

    /** The callback is never used (callers pass null). */
    public JSONObject docDetect(Frame frame, Object callback) {
        Bitmap bitmap = frame.getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        try {
            JSONObject doc = new JSONObject()
                    .put("top_left", point(0, 0))
                    .put("top_right", point(w, 0))
                    .put("bottom_left", point(0, h))
                    .put("bottom_right", point(w, h));
            return new JSONObject().put("resultCode", 0).put("doc", doc.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject(Collections.singletonMap("resultCode", -1));
        }
    }

    /** Null when the detection failed. */
    public DocCoordinates convertResult(JSONObject result) {
        try {
            if (result.getInt("resultCode") != 0) {
                return null;
            }
            JSONObject doc = new JSONObject(result.getString("doc"));
            return new DocCoordinates(point(doc, "top_left"), point(doc, "top_right"),
                    point(doc, "bottom_left"), point(doc, "bottom_right"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The callback is never used (callers pass null). */
    public ImageResult docRefine(Frame frame, DocCoordinates coordinates, Object callback) {
        if (coordinates == null) {
            return new ImageResult(null);
        }
        Bitmap bitmap = frame.getBitmap();
        int left = Math.max(0, Math.min(coordinates.topLeft.x, coordinates.bottomLeft.x));
        int top = Math.max(0, Math.min(coordinates.topLeft.y, coordinates.topRight.y));
        int right = Math.min(bitmap.getWidth(), Math.max(coordinates.topRight.x, coordinates.bottomRight.x));
        int bottom = Math.min(bitmap.getHeight(), Math.max(coordinates.bottomLeft.y, coordinates.bottomRight.y));
        return new ImageResult(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }

    private static Point point(JSONObject doc, String name) throws JSONException {
        JSONObject point = doc.getJSONObject(name);
        return new Point(point.getInt("x"), point.getInt("y"));
    }
}
