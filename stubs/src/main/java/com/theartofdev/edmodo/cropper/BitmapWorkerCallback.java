// Stand-in for the app fork's Android-Image-Cropper worker callback: what a host of the async image loading and
// cropping results implements (the app's FastTranslateActivity does).
package com.theartofdev.edmodo.cropper;

import android.content.Context;

public interface BitmapWorkerCallback {
    Context getContext();

    void onSetImageUriAsyncComplete(BitmapLoadingWorkerTask.Result result);

    void onImageCroppingAsyncComplete(BitmapLoadingWorkerTask.Result result);
}
