package com.peltario.paizhaoquzioff.ui.activity.selectimage;

/**
 * One image of the device's media store, by its file path.
 */
public class LocalMedia {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
