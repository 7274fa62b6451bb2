/*
 * Edit box that tracks how far and how long each touch gesture goes. It consumes the release of a
 * slow drag so the default EditText handling never sees it. Every other event goes to the default
 * handling.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 功能：长时间拖动后抬起时不交给默认处理的编辑框
 */

public class PZEditText extends EditText {

  private float DownX, DownY,moveX,moveY;
  private long currentMS;

  public PZEditText(Context context) {
    super(context);
  }

  public PZEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        DownX = event.getX();
        DownY = event.getY();
        moveX = 0;
        moveY = 0;
        currentMS = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_MOVE:
        // Movement is summed per axis from the previous point, not the down point, so
        // back-and-forth motion adds up: x going 0 to 15 and back to 5 adds 15 + 10 = 25.
        moveX += Math.abs(event.getX() - DownX);
        moveY += Math.abs(event.getY() - DownY);
        DownX = event.getX();
        DownY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        long mCurrentMS = System.currentTimeMillis();
        // The release is swallowed only when the gesture lasted over 200 ms and moved more than 20
        // px along either axis; quicker touches always reach super.
        if (mCurrentMS - currentMS > 200) {
          if (moveX > 20 || moveY > 20) {
            return true;
          }
        }
        break;
    }
    return super.onTouchEvent(event);
  }

}
