package com.peltario.paizhaoquzioff.ui.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Long press with a chosen hold time, done with a touch listener so the view's own click still
 * works.
 */
public class LongClickUtils {

    /**
     * Calls longClickListener once the finger has stayed down on longClickView for delayMillis ms
     * without moving further than the touch slop. Lifting or moving away first cancels it. The
     * touch itself is left to the view (the listener returns false), so a short tap is still a
     * click.
     */
    public static void setLongClick(final Handler handler, final View longClickView, final long delayMillis,
                                    final View.OnLongClickListener longClickListener) {
        final int touchSlop = ViewConfiguration.get(longClickView.getContext()).getScaledTouchSlop();
        longClickView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private Runnable longClick = new Runnable() {
                @Override
                public void run() {
                    longClickListener.onLongClick(longClickView);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        handler.removeCallbacks(longClick);
                        handler.postDelayed(longClick, delayMillis);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                            handler.removeCallbacks(longClick);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longClick);
                        break;
                }
                return false;
            }
        });
    }
}
