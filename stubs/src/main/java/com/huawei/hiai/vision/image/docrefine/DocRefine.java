// Stand-in for Huawei HiAI vision's DocRefine (document corner detection and rectification): the device service is
// absent, so docDetect computes the page from the picture as the box of the pixels that differ from the border colour
// (the whole picture when none differ),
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
import java.util.HashMap;
import java.util.Map;

public class DocRefine {

    public DocRefine(Context context) {
    }

    /** The callback is never used (callers pass null). */
    public JSONObject docDetect(Frame frame, Object callback) {
        Bitmap bitmap = frame.getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Border colour: the most common coarse colour of the border pixels, averaged.
        Map<Integer, long[]> border = new HashMap<>();
        for (int i = 0; i < w * h; i++) {
            if (i < w || i >= w * (h - 1) || i % w == 0 || i % w == w - 1) {
                int c = pixels[i];
                int key = (c >> 21 & 7) << 6 | (c >> 13 & 7) << 3 | (c >> 5 & 7);
                long[] sum = border.get(key);
                if (sum == null) {
                    sum = new long[4];
                    border.put(key, sum);
                }
                sum[0] += c >> 16 & 255;
                sum[1] += c >> 8 & 255;
                sum[2] += c & 255;
                sum[3]++;
            }
        }
        long[] bg = Collections.max(border.values(), (a, b) -> Long.compare(a[3], b[3]));
        int[] rows = new int[h];
        int[] cols = new int[w];
        for (int i = 0; i < w * h; i++) {
            int c = pixels[i];
            if (Math.abs((c >> 16 & 255) - bg[0] / bg[3]) + Math.abs((c >> 8 & 255) - bg[1] / bg[3])
                    + Math.abs((c & 255) - bg[2] / bg[3]) > 60) {
                rows[i / w]++;
                cols[i % w]++;
            }
        }
        // The page: the rows and columns with at least 2 differing pixels; the whole picture when there are none.
        int top = first(rows, 0, 1, 0);
        int bottom = first(rows, h - 1, -1, h - 1) + 1;
        int left = first(cols, 0, 1, 0);
        int right = first(cols, w - 1, -1, w - 1) + 1;
        try {
            JSONObject doc = new JSONObject()
                    .put("top_left", point(left, top))
                    .put("top_right", point(right, top))
                    .put("bottom_left", point(left, bottom))
                    .put("bottom_right", point(right, bottom));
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

    /** Index of the first entry from start (going by step) with at least 2 differing pixels, else otherwise. */
    private static int first(int[] counts, int start, int step, int otherwise) {
        for (int i = start; i >= 0 && i < counts.length; i += step) {
            if (counts[i] >= 2) {
                return i;
            }
        }
        return otherwise;
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }

    private static Point point(JSONObject doc, String name) throws JSONException {
        JSONObject point = doc.getJSONObject(name);
        return new Point(point.getInt("x"), point.getInt("y"));
    }
}
