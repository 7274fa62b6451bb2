/*
 * Axis-aligned box for one OCR text fragment. setBounds derives right, bottom and center from
 * left, top, width and height.
 */
package com.fenbelix.result.model;

public class TextBlock {
    public String text;
    /** Left */
    public float left;
    /** Right */
    public float right;
    /** Top */
    public float top;
    /** bottom */
    public float bottom;
    /** Text width */
    public float width;
    /** Text height */
    public float height;

    public Point2 center;

    public boolean chinese = false;

    /**
     * setBounds(10, 20, 100, 30) gives right 110, bottom 50 and center (60, 35). Assigning the
     * public fields directly leaves these derived values stale until setBounds runs again.
     */
    public void setBounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.bottom = this.top + this.height;
        this.right = this.left + this.width;
        float cx = (float) (this.left + this.width / 2.0);
        float cy = (float) (this.top + this.height / 2.0);
        center = new Point2(cx, cy);
    }
}
