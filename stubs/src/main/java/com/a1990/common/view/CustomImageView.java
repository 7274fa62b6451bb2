// Stand-in for the private "common" module's CustomImageView (com.a1990.common): an ImageView that, in
// ScaleType.MATRIX, lets the user drag the picture and zoom it with two fingers.
package com.a1990.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMatrix.set(getImageMatrix());
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Drag goes on with the finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            default:
                break;
        }
        return true;
    }
}
