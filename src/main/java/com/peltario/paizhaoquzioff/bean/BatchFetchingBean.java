/*
 * Tracks one image through a batch recognition pass. It holds the original bitmap and an optional
 * file path, derived crop and point bitmaps, the result text and a status number. revert() returns
 * the item to its starting state by clearing status and result and recycling the derived bitmaps.
 * The original bitmap and the path are kept, so the same item can be processed again.
 */
package com.peltario.paizhaoquzioff.bean;

import android.graphics.Bitmap;

public class BatchFetchingBean{
    private Bitmap orgBit = null;
    private Bitmap cropBit = null;
    private Bitmap pointBit = null;
    private String result = "";
    private String path = "";
    private int status = 0;//0为初始状态，revert()时重置为0
    public BatchFetchingBean(Bitmap bitmap) {
        this.orgBit = bitmap;
    }

    public BatchFetchingBean(Bitmap bitmap,String path) {
        this.orgBit = bitmap;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getOrgBit() {
        return orgBit;
    }

    public void setOrgBit(Bitmap orgBit) {
        this.orgBit = orgBit;
    }

    public Bitmap getCropBit() {
        return cropBit;
    }

    public void setCropBit(Bitmap cropBit) {
        this.cropBit = cropBit;
    }

    public Bitmap getPointBit() {
        return pointBit;
    }

    public void setPointBit(Bitmap pointBit) {
        this.pointBit = pointBit;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each derived bitmap is recycled before its field is cleared, which frees its pixel memory at
     * once. Any reference to those bitmaps held elsewhere becomes unusable after this call.
     */
    public void revert(){
        status = 0;
        result = "";
        if(cropBit != null){
            cropBit.recycle();
            cropBit = null;
        }
        if (pointBit != null){
            pointBit.recycle();
            pointBit = null;
        }
    }

}
