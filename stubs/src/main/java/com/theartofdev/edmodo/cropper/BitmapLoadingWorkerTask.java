// Stand-in for Android-Image-Cropper's BitmapLoadingWorkerTask (the app's fork): loads the image Uri handed to
// CropImageView.setImageUriAsync off the main thread, sampled to the screen size and turned upright, then gives it
// to the view.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

public class BitmapLoadingWorkerTask extends AsyncTask<Void, Void, BitmapLoadingWorkerTask.Result> {

    public static class Result {
        public final Bitmap bitmap;

        Result(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private final CropImageView view;
    private final Uri uri;

    BitmapLoadingWorkerTask(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Context context = view.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BitmapUtils.BitmapSampled sampled = BitmapUtils.decodeSampledBitmap(context, uri, metrics.widthPixels,
                metrics.heightPixels);
        return new Result(BitmapUtils.rotateBitmapByExif(sampled.bitmap, context, uri).bitmap);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (!isCancelled()) {
            view.onSetImageUriAsyncComplete(result);
        }
    }
}
