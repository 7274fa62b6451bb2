/*
 * Wraps a HistoryBean with list-selection state: whether it is selected, a selection index and its
 * display position. The constructor sets the note, the selected flag and the position. selectIndex
 * starts at 0 until setSelectIndex is called.
 */
package com.peltario.paizhaoquzioff.bean;

public class HistoryBeanCheck {
    //选择的index
    private int selectIndex;
    //是否选择
    private boolean isSelect;
    //笔记历史记录相关
    private HistoryBean historyBean;
    //展示的位置
    private int postion;
    public HistoryBeanCheck(HistoryBean historyBean,boolean isSelect,int postion) {
        this.isSelect = isSelect;
        this.historyBean = historyBean;
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public HistoryBean getHistoryBean() {
        return historyBean;
    }

    public void setHistoryBean(HistoryBean historyBeanCheck) {
        this.historyBean = historyBeanCheck;
    }
}
