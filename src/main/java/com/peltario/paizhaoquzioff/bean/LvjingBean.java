/*
 * Holds one original bitmap and lazily derives three filtered versions from it through ImageUtils.
 * Each derived bitmap is computed on first request and cached. getCurrentLvjingBitmap picks the
 * original or one of the derived versions according to the current mode. The original has to be
 * set before any getter can derive anything.
 */
package com.peltario.paizhaoquzioff.bean;

import android.graphics.Bitmap;

import com.peltario.paizhaoquzioff.utils.ImageUtils;

public class LvjingBean {

    /**
     * Mode values compared by getCurrentLvjingMode. The mode setter does not check against them.
     */
    public static int Lvjing_Gaoliang = 0;
    public static int Lvjing_Yuantu = 1;
    public static int Lvjing_Heibai = 2;
    public static int Lvjing_Huijie = 3;


    /**
     * Defaults to 0, which equals Lvjing_Gaoliang, so a fresh bean shows the highlighted version.
     */
    private int currentLvjingMode = 0;

    // 高亮
    private Bitmap gaoliangBitmap;

    // 原图
    private Bitmap yuantuBitmap;

    // 黑白
    private Bitmap heibaiBitmap;

    // 灰阶
    private Bitmap huijieBitmap;

    public int getCurrentLvjingMode() {
        return currentLvjingMode;
    }

    public void setCurrentLvjingMode(int currentLvjingMode) {
        this.currentLvjingMode = currentLvjingMode;
    }

    /**
     * Returns null while no original is set. Once built, the cached result is returned even if the
     * original is later replaced.
     */
    public Bitmap getGaoliangBitmap() {
        if(gaoliangBitmap == null && yuantuBitmap != null){
            gaoliangBitmap = ImageUtils.changeToGaoliang(yuantuBitmap);
        }
        return gaoliangBitmap;
    }

    public void setGaoliangBitmap(Bitmap gaoliangBitmap) {
        this.gaoliangBitmap = gaoliangBitmap;
    }

    public Bitmap getYuantuBitmap() {
        return yuantuBitmap;
    }

    /**
     * Replacing the original leaves any derived bitmaps that were already built in place.
     */
    public void setYuantuBitmap(Bitmap yuantuBitmap) {
        this.yuantuBitmap = yuantuBitmap;
    }

    public Bitmap getHeibaiBitmap() {
        if(heibaiBitmap == null && yuantuBitmap != null){
            heibaiBitmap = ImageUtils.changeToWhiteAndBlack(yuantuBitmap);
        }
        return heibaiBitmap;
    }

    public void setHeibaiBitmap(Bitmap heibaiBitmap) {
        this.heibaiBitmap = heibaiBitmap;
    }

    public Bitmap getHuijieBitmap() {
        if(huijieBitmap == null && yuantuBitmap != null){
            huijieBitmap = ImageUtils.changeTohuijie(yuantuBitmap);
        }
        return huijieBitmap;
    }

    public void setHuijieBitmap(Bitmap huijieBitmap) {
        this.huijieBitmap = huijieBitmap;
    }

    /**
     * A mode that matches none of the four constants leaves the result null.
     */
    public Bitmap getCurrentLvjingBitmap(){
        Bitmap tempBitmap = null;

        if(currentLvjingMode == Lvjing_Gaoliang){
            tempBitmap = getGaoliangBitmap();
        } else if(currentLvjingMode == Lvjing_Yuantu){
            tempBitmap = yuantuBitmap;
        } else if(currentLvjingMode == Lvjing_Heibai){
            tempBitmap = getHeibaiBitmap();
        } else if(currentLvjingMode == Lvjing_Huijie){
            tempBitmap = getHuijieBitmap();
        }

        return tempBitmap;
    }
}
