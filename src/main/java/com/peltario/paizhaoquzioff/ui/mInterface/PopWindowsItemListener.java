/*
 * Callbacks for a popup's share and export buttons, each given the clicked view, and for
 * cancelling it.
 */
package com.peltario.paizhaoquzioff.ui.mInterface;

import android.view.View;

/**
 * 创建文件分享转存的popwindow点击事接口
 */

public interface PopWindowsItemListener {
    void clickShareImage(View view);

    void clickShareText(View view);

    void clickExporWord(View view);

    void clickExporTxt(View view);

    void clickCancel();
}
