package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文字识别返回的一行文字（words_result 中的一项）及其坐标
 */
public class TPRecognizeModel {

    public TPRecognizeZuobiao zuobiao;
    public String words;
    /**
     * Angle of the top edge in radians, 0 for a level line.
     */
    public float degree;

    /**
     * Reads {"words": ..., "vertexes_location": [4 points]} and falls back to
     * "location" {left, top, width, height} when the four vertexes are missing.
     */
    public TPRecognizeModel(Map map) {
        words = map.get("words") == null ? "" : map.get("words").toString();
        Object vertexes = map.get("vertexes_location");
        if (vertexes instanceof ArrayList && ((ArrayList) vertexes).size() >= 4) {
            zuobiao = new TPRecognizeZuobiao((ArrayList<Map>) vertexes);
        } else {
            zuobiao = new TPRecognizeZuobiao((Map) map.get("location"));
        }
        if (!zuobiao.isNotValidZuobiao) {
            zuobiao.resetPointValueWithStartPoint();
            degree = (float) Math.atan2(zuobiao.rightTopPoint.y - zuobiao.leftTopPoint.y,
                    zuobiao.rightTopPoint.x - zuobiao.leftTopPoint.x);
        }
    }

    public TPRecognizeZuobiao getZuobiao() {
        return zuobiao;
    }
}
