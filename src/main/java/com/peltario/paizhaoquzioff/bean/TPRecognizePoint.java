package com.peltario.paizhaoquzioff.bean;

import java.util.Map;

/**
 * 文字识别返回的坐标点，单位为图片像素
 */
public class TPRecognizePoint {

    public int x;
    public int y;

    /**
     * Reads one vertex of the recognition reply, e.g. {"x":10,"y":20}. Gson hands numbers over as
     * Double, so "10.0" is read as 10.
     */
    public TPRecognizePoint(Map map) {
        x = (int) Double.parseDouble(map.get("x").toString());
        y = (int) Double.parseDouble(map.get("y").toString());
    }

    /**
     * The fractional part is dropped, e.g. (12.7, 3.2) gives (12, 3).
     */
    public TPRecognizePoint(double x, double y) {
        this.x = (int) x;
        this.y = (int) y;
    }

    public Double getX() {
        return (double) x;
    }

    public Double getY() {
        return (double) y;
    }
}
