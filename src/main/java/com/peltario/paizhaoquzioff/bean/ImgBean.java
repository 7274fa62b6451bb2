package com.peltario.paizhaoquzioff.bean;

import android.graphics.Bitmap;

/**
 * One page of a batch: either a captured bitmap or the path of a gallery image (getBmp() is null
 * for those, getPath() null for captures).
 */
public class ImgBean {

    private Bitmap bmp;
    private String path;

    public ImgBean(Bitmap bmp) {
        this.bmp = bmp;
    }

    public ImgBean(String path) {
        this.path = path;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public String getPath() {
        return path;
    }
}
