package com.peltario.paizhaoquzioff.event;

import android.graphics.Bitmap;

import com.peltario.paizhaoquzioff.bean.ImgBean;

import java.io.File;
import java.util.List;

/**
 * Sticky EventBus event that hands a capture to the next screen: one bitmap (with its position in a
 * batch when it comes back re-cropped), a list of images, or a generated file.
 */
public class MyEvent {

    private Bitmap bitmap;
    private int position;
    private List<ImgBean> listImg;
    private File file;

    public MyEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MyEvent(Bitmap bitmap, int position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public MyEvent(List<ImgBean> listImg) {
        this.listImg = listImg;
    }

    public MyEvent(File file) {
        this.file = file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPosition() {
        return position;
    }

    public List<ImgBean> getListImg() {
        return listImg;
    }

    public File getFile() {
        return file;
    }
}
