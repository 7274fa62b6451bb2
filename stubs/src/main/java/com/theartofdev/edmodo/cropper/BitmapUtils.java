// Stand-in for Android-Image-Cropper's BitmapUtils (public in the app's fork): decoding an image Uri at a sampled
// size, and turning a bitmap upright by the EXIF orientation of its file.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes at one sample size and rotates by EXIF along fewer paths than the library: an
 * OutOfMemoryError while decoding is not retried at a larger sample size, and the results hold
 * only the bitmap, without the sample size and degrees the library's results also carry.
 */
public class BitmapUtils {

    public static class BitmapSampled {
        public final Bitmap bitmap;

        BitmapSampled(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public static class RotateBitmapResult {
        public final Bitmap bitmap;

        RotateBitmapResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps the image at least reqWidth x reqHeight. */
    public static BitmapSampled decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return new BitmapSampled(decode(context, uri, options));
    }

    /** Reads the orientation from the file behind a file Uri (the only kind the callers pass). */
    public static RotateBitmapResult rotateBitmapByExif(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        // Only a file Uri is read for its orientation, so any other scheme leaves the bitmap
        // unrotated, whereas the library reads the EXIF data from the content resolver's stream
        // for any Uri.
        if ("file".equals(uri.getScheme())) {
            try {
                switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (degrees == 0) {
            return new RotateBitmapResult(bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return new RotateBitmapResult(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true));
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load bitmap: " + uri, e);
        }
    }
}
