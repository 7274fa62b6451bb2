/*
 * Extends the OCR SDK's ResponseResult with a word count, a list of word beans and an image
 * direction, all reached through plain getters and setters.
 */
package com.peltario.paizhaoquzioff.bean;

import com.baidu.ocr.sdk.model.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 在ResponseResult基础上扩展的识别结果
 */
public class OcrResult extends ResponseResult implements Serializable {

    // 识别到的词的数量
    protected int wordsResultNumber;
    // 所有的词组装到集合中
    protected List<? extends OcrWordBean> wordList;

    // 图片旋转方向
    private int direction = -1;


    public OcrResult() {
    }

    public int getWordsResultNumber() {
        return wordsResultNumber;
    }

    public void setWordsResultNumber(int wordsResultNumber) {
        this.wordsResultNumber = wordsResultNumber;
    }

    /**
     * The wildcard type accepts lists of any OcrWordBean subtype, but through it callers can only
     * read elements, or add null.
     */
    public List<? extends OcrWordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<? extends OcrWordBean> wordList) {
        this.wordList = wordList;
    }

    /**
     * Returns -1 until setDirection is called, because the field starts at -1 and only that setter
     * writes it.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
