/*
 * Builds a four-corner box for one piece of recognized text, either from a list of corner maps or
 * from a left/top/width/height map, and sets isNotValidZuobiao when the input is missing. After
 * construction a caller runs resetPointValueWithStartPoint, which fills zero coordinates from
 * neighbouring corners and then derives the centre, width and height. Until then centerPoint is
 * null and both sizes are 0. The relative and average fields are never computed here; they only
 * change through their setters or the public fields.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文字识别返回的坐标实体类
 */
public class TPRecognizeZuobiao {

    public TPRecognizePoint leftTopPoint;
    public TPRecognizePoint rightTopPoint;
    public TPRecognizePoint leftBottomPoint;
    public TPRecognizePoint rightBottomPoint;
    public TPRecognizePoint centerPoint;

    public double anchorWidth;
    public double anchorHeight;
    public double anchorRelativeX;
    public double anchorRelativeY;

    public double averageAnchorWidth;
    public double averageAnchorHeight;

    public boolean isNotValidZuobiao;

    public TPRecognizeZuobiao(ArrayList<Map> arrayList){
        // Corners are read clockwise from the top left, so index 2 is the bottom right and index 3
        // the bottom left. Entries past the fourth are ignored, and a null or shorter list leaves
        // every corner null.
        if (arrayList != null && arrayList.size() >= 4) {
            leftTopPoint = new TPRecognizePoint(arrayList.get(0));
            rightTopPoint = new TPRecognizePoint(arrayList.get(1));
            rightBottomPoint = new TPRecognizePoint(arrayList.get(2));
            leftBottomPoint = new TPRecognizePoint(arrayList.get(3));
        } else {
            isNotValidZuobiao = true;
        }
    }

    public TPRecognizeZuobiao(Map map){
        if (map != null) {
            // Each value goes through toString and Float.parseFloat, so numbers and numeric
            // strings both work. A missing key throws NullPointerException, and non-numeric text
            // throws NumberFormatException. Example: left 10, top 20, width 30, height 5 give
            // corners (10,20), (40,20), (40,25) and (10,25).
            float left = Float.parseFloat(map.get("left").toString());
            float top = Float.parseFloat(map.get("top").toString());
            float width = Float.parseFloat(map.get("width").toString());
            float height = Float.parseFloat(map.get("height").toString());
            leftTopPoint = new TPRecognizePoint(left, top);
            rightTopPoint = new TPRecognizePoint(left + width, top);
            rightBottomPoint = new TPRecognizePoint(left + width, top + height);
            leftBottomPoint = new TPRecognizePoint(left, top + height);
        } else {
            isNotValidZuobiao = true;
        }
    }


    /**
     * Reads all four corners, so it must run only on a valid object. A coordinate of exactly 0
     * counts as missing and is copied from the corner that shares that edge. The steps run in
     * order, so a value filled early can feed a later step, and a zero pair such as both left x
     * values stays zero.
     */
    public void resetPointValueWithStartPoint(){

        if(leftTopPoint.x == 0){
            leftTopPoint.x = leftBottomPoint.x;
        }
        if(leftTopPoint.y == 0){
            leftTopPoint.y = rightTopPoint.y;
        }
        if(rightTopPoint.x == 0){
            rightTopPoint.x = rightBottomPoint.x;
        }
        if(rightTopPoint.y == 0){
            rightTopPoint.y = leftTopPoint.y;
        }
        if(leftBottomPoint.x == 0){
            leftBottomPoint.x = leftTopPoint.x;
        }
        if(leftBottomPoint.y == 0){
            leftBottomPoint.y = rightBottomPoint.y;
        }
        if(rightBottomPoint.x == 0){
            rightBottomPoint.x = rightTopPoint.x;
        }
        if(rightBottomPoint.y == 0){
            rightBottomPoint.y = leftBottomPoint.y;
        }

        // The centre is the plain mean of the four corners; for the example box above that is (25,
        // 22.5).
        double totalX = leftTopPoint.x + leftBottomPoint.x + rightTopPoint.x + rightBottomPoint.x;
        double totalY = leftTopPoint.y + leftBottomPoint.y + rightTopPoint.y + rightBottomPoint.y;
        centerPoint = new TPRecognizePoint(totalX/4, totalY/4);

        // Width is the top edge and height the left edge, both measured as straight-line lengths,
        // so a tilted box reports its slanted edges. The example box gives 30 and 5.
        anchorWidth = Math.abs(getDistance(rightTopPoint, leftTopPoint));
        anchorHeight = Math.abs(getDistance(leftTopPoint, leftBottomPoint));
    }

    private void addPoint(TPRecognizePoint point1, TPRecognizePoint point2){
        point1.x += point2.x;
        point1.y += point2.y;
    }

    private double getDistance(TPRecognizePoint point1, TPRecognizePoint point2){
        double disX = point1.x - point2.x;
        double disY = point1.y - point2.y;
        return Math.sqrt(disX*disX + disY*disY);
    }

    public TPRecognizePoint getLeftTopPoint() {
        return leftTopPoint;
    }

    public void setLeftTopPoint(TPRecognizePoint leftTopPoint) {
        this.leftTopPoint = leftTopPoint;
    }

    public TPRecognizePoint getRightTopPoint() {
        return rightTopPoint;
    }

    public void setRightTopPoint(TPRecognizePoint rightTopPoint) {
        this.rightTopPoint = rightTopPoint;
    }

    public TPRecognizePoint getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public void setLeftBottomPoint(TPRecognizePoint leftBottomPoint) {
        this.leftBottomPoint = leftBottomPoint;
    }

    public TPRecognizePoint getRightBottomPoint() {
        return rightBottomPoint;
    }

    public void setRightBottomPoint(TPRecognizePoint rightBottomPoint) {
        this.rightBottomPoint = rightBottomPoint;
    }

    public double getAnchorWidth() {
        return anchorWidth;
    }

    public void setAnchorWidth(double anchorWidth) {
        this.anchorWidth = anchorWidth;
    }

    public double getAnchorHeight() {
        return anchorHeight;
    }

    public void setAnchorHeight(double anchorHeight) {
        this.anchorHeight = anchorHeight;
    }

    public double getAnchorRelativeX() {
        return anchorRelativeX;
    }

    public void setAnchorRelativeX(double anchorRelativeX) {
        this.anchorRelativeX = anchorRelativeX;
    }

    public double getAnchorRelativeY() {
        return anchorRelativeY;
    }

    public void setAnchorRelativeY(double anchorRelativeY) {
        this.anchorRelativeY = anchorRelativeY;
    }

    public double getAverageAnchorWidth() {
        return averageAnchorWidth;
    }

    public void setAverageAnchorWidth(double averageAnchorWidth) {
        this.averageAnchorWidth = averageAnchorWidth;
    }

    public double getAverageAnchorHeight() {
        return averageAnchorHeight;
    }

    public void setAverageAnchorHeight(double averageAnchorHeight) {
        this.averageAnchorHeight = averageAnchorHeight;
    }

    public boolean isNotValidZuobiao() {
        return isNotValidZuobiao;
    }

    public void setNotValidZuobiao(boolean notValidZuobiao) {
        isNotValidZuobiao = notValidZuobiao;
    }

    public TPRecognizePoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(TPRecognizePoint centerPoint) {
        this.centerPoint = centerPoint;
    }
}
