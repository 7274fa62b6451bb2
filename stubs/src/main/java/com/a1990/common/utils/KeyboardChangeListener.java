// Stand-in for the private "common" module's KeyboardChangeListener (com.a1990.common): watches the visible
// height of the activity's content view and reports when the soft keyboard opens or closes, with its height.
package com.a1990.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private int mOriginHeight;
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (visibleHeight <= 0) {
            return;
        }
        // The tallest visible height seen is the height without a keyboard.
        if (visibleHeight > mOriginHeight) {
            mOriginHeight = visibleHeight;
        }
        int keyboardHeight = mOriginHeight - visibleHeight;
        boolean show = keyboardHeight > mOriginHeight / 4;
        if (show != mShowing) {
            mShowing = show;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
