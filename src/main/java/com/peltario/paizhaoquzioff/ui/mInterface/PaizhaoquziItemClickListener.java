/*
 * Receives swipe-menu actions by adapter position, plus notice of the menu opening or closing.
 */
package com.peltario.paizhaoquzioff.ui.mInterface;

/**
 * RecyclerView item点击事件接口
 */

public interface PaizhaoquziItemClickListener {

    void up(int position);

    void down(int position);

    void share(int position);

    void move(int position);

    void delete(int position);

    void isShow();

    void isHide();
}
