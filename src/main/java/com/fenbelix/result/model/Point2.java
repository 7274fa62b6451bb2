/*
 * Plain x/y float pair, used as TextBlock's center.
 */
package com.fenbelix.result.model;

public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
