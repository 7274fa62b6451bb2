/*
 * Holds one line of a handwriting recognition reply: its text and its box in pixels. The fields
 * are private and have only getters, so the values come from a JSON parser that writes fields
 * directly.
 */
package com.peltario.paizhaoquzioff.bean;

/**
 * 手写体识别返回的一行：itemstring 为文字，itemcoord 为该行在图片中的位置
 */
public class HandWritingBean {

    private String itemstring;
    /**
     * Null when the reply has no itemcoord, so check it before reading the box.
     */
    private ItemcoordBean itemcoord;

    public String getItemstring() {
        return itemstring;
    }

    public ItemcoordBean getItemcoord() {
        return itemcoord;
    }

    /**
     * Box of the line in image pixels: left, top, width and height.
     */
    public static class ItemcoordBean {
        private int x;
        private int y;
        private int width;
        private int height;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
