// Stand-in for the private XRichText fork's SDCardUtil: writes a bitmap as a JPEG into the public Pictures
// folder and has the media scanner index it, so the gallery shows it.
package com.zhhl.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {

    public static String saveToSdCard(Bitmap bitmap, Context context) {
        return saveToSdCard(bitmap, System.currentTimeMillis() + ".jpg", context);
    }

    /** Returns the file's path, or null when it could not be written. */
    public static String saveToSdCard(Bitmap bitmap, String fileName, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }
}
