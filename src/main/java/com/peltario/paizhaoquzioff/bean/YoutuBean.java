/*
 * Top-level handwriting reply: items lists the recognized lines, each one a HandWritingBean.
 */
package com.peltario.paizhaoquzioff.bean;

import java.util.List;

/**
 * 手写体识别（优图 handwritingocr）的返回结果，items 为识别出的各行
 */
public class YoutuBean {

    private List<HandWritingBean> items;

    public List<HandWritingBean> getItems() {
        return items;
    }
}
