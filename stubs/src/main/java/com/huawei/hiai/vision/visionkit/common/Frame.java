// Stand-in for Huawei HiAI vision's Frame: the image handed to a detector.
package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
