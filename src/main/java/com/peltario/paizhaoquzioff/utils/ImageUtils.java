package com.peltario.paizhaoquzioff.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: saving, JPEG compression for uploads, the three document filters of the PDF
 * screen (highlight, black and white, grey) and the newest gallery photo.
 */
public class ImageUtils {

    /** Uploads are re-encoded at lower JPEG quality until they fit in this many KB. */
    private static final int MAX_UPLOAD_KB = 1024;

    /**
     * Saves the bitmap as JPEG to <external storage>/pzqz/<name>.jpg and returns the file path, or
     * "" when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "pzqz");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * JPEG bytes of the bitmap, quality lowered in steps of 10 (not below 10) until they fit in
     * MAX_UPLOAD_KB.
     */
    public static byte[] compressImageToByte(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > MAX_UPLOAD_KB && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    /**
     * The bitmap decoded back from compressImageToByte.
     */
    public static Bitmap compressImage(Bitmap image) {
        byte[] bytes = compressImageToByte(image);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getCompressBitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(compressImageToByte(bitmap), Base64.NO_WRAP);
    }

    /**
     * Highlight: raises contrast and brightness so the paper turns white and the text stays dark.
     */
    public static Bitmap changeToGaoliang(Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), highlight(Color.red(c)), highlight(Color.green(c)),
                    highlight(Color.blue(c)));
        }
        return toBitmap(bitmap, pixels);
    }

    /**
     * Black and white: every pixel becomes black or white by its grey level.
     */
    public static Bitmap changeToWhiteAndBlack(Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int v = grey(c) > 128 ? 255 : 0;
            pixels[i] = Color.argb(Color.alpha(c), v, v, v);
        }
        return toBitmap(bitmap, pixels);
    }

    /**
     * Grey scale.
     */
    public static Bitmap changeTohuijie(Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int v = grey(c);
            pixels[i] = Color.argb(Color.alpha(c), v, v, v);
        }
        return toBitmap(bitmap, pixels);
    }

    /**
     * The average colour of the given box, clipped to the bitmap.
     */
    public static int getAverageColor(Bitmap bitmap, int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(bitmap.getWidth(), x + width);
        int bottom = Math.min(bitmap.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            return Color.WHITE;
        }
        int w = right - left;
        int h = bottom - top;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        long r = 0, g = 0, b = 0;
        for (int c : pixels) {
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        return Color.rgb((int) (r / pixels.length), (int) (g / pixels.length), (int) (b / pixels.length));
    }

    /**
     * Path of the newest image in the gallery, or "" when there is none.
     */
    public static String getLastPhotoByPath(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        String path = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path == null ? "" : path;
    }

    private static int highlight(int channel) {
        int v = (int) ((channel - 128) * 1.5f + 128 + 40);
        return Math.max(0, Math.min(255, v));
    }

    private static int grey(int c) {
        return (int) (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f);
    }

    private static int[] getPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(Bitmap source, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return result;
    }
}
