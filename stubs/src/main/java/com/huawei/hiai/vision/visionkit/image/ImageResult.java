// Stand-in for Huawei HiAI vision's image result: the picture DocRefine.docRefine made, null when it made none.
package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

public class ImageResult {
    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
