package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images as the picker shows it: its name, its images (newest first) and the first of
 * them as the cover.
 */
public class LocalMediaFolder {

    private String name;
    private List<LocalMedia> images = new ArrayList<>();

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public int getImageNum() {
        return images.size();
    }

    /**
     * Folders are only built around at least one image, so the list is never empty here.
     */
    public String getFirstImagePath() {
        return images.get(0).getPath();
    }
}
