package com.peltario.paizhaoquzioff.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速翻译用的段落：相邻、行高相近的若干行
 */
public class TPRecognizeParagraph {

    public List<TPRecognizeRowModel> rowModelList = new ArrayList<>();
    /**
     * Text size in sp for the translated overlay, taken from the mean row height.
     */
    public float textSize;

    // Box and text, filled by the fast translate screen before it translates.
    public int startx;
    public int starty;
    public int width;
    public int height;
    public String text;

    public String translateText;

    public List<TPRecognizeRowModel> getRowModelList() {
        return rowModelList;
    }
}
