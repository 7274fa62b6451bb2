/*
 * Holds one row of recognized text: its extent on both axes, its width and height, the
 * TPRecognizeModel items it groups, the text built for it, and flags for Chinese text and
 * paragraph start or end. Nothing here computes or checks a value. Each field is public and, apart
 * from modelList, also has a getter and setter, so callers may change the same state either way.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.List;

public class TPRecognizeRowModel {

    /**
     * All four bounds start at 0.0 and stay there until a caller sets them.
     */
    public double minAnchorX;
    public double maxAnchorX;
    public double minAnchorY;
    public double maxAnchorY;

    public boolean isChinese;
    public double anchorWidth;
    public double anchorHeight;
    /**
     * Starts null and has no accessor, so it is read and filled only through the field itself.
     */
    public List<TPRecognizeModel> modelList;
    /**
     * Starts as an empty buffer so text can be appended at once; the getter returns this same
     * buffer, so appends through it change the row.
     */
    public StringBuffer recognizeString = new StringBuffer();
    public boolean isStartParagraph;
    public boolean isEndParagraph;

    public boolean isChinese() {
        return isChinese;
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
    }

    public StringBuffer getRecognizeString() {
        return recognizeString;
    }

    public void setRecognizeString(StringBuffer recognizeString) {
        this.recognizeString = recognizeString;
    }

    public double getMinAnchorX() {
        return minAnchorX;
    }

    public void setMinAnchorX(double minAnchorX) {
        this.minAnchorX = minAnchorX;
    }

    public double getMaxAnchorX() {
        return maxAnchorX;
    }

    public void setMaxAnchorX(double maxAnchorX) {
        this.maxAnchorX = maxAnchorX;
    }

    public double getMinAnchorY() {
        return minAnchorY;
    }

    public void setMinAnchorY(double minAnchorY) {
        this.minAnchorY = minAnchorY;
    }

    public double getMaxAnchorY() {
        return maxAnchorY;
    }

    public void setMaxAnchorY(double maxAnchorY) {
        this.maxAnchorY = maxAnchorY;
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

    public boolean isStartParagraph() {
        return isStartParagraph;
    }

    public void setStartParagraph(boolean startParagraph) {
        isStartParagraph = startParagraph;
    }

    public boolean isEndParagraph() {
        return isEndParagraph;
    }

    public void setEndParagraph(boolean endParagraph) {
        isEndParagraph = endParagraph;
    }
}
