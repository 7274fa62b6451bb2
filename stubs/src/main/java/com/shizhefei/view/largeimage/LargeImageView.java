// Stand-in for LargeImageView (com.shizhefei:LargeImageView, not served): shows one (tall) bitmap fitted to
// the view's width, scrolled vertically by dragging. Only setImage(Bitmap) is called by the app.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the whole bitmap scaled to the content width and scrolls it vertically by dragging,
 * clamped so the image's bottom stops at the view's bottom; unlike the library, it has no zoom, no
 * fling and no region-by-region decoding.
 */
public class LargeImageView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final GestureDetector gestures;
    private Bitmap bitmap;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(0, clamp(getScrollY() + (int) dy));
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    /** Height of the bitmap when drawn at the view's content width. */
    private int scaledHeight(int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return 0;
        }
        return (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
    }

    private int clamp(int y) {
        int max = scaledHeight(getWidth() - getPaddingLeft() - getPaddingRight())
                - (getHeight() - getPaddingTop() - getPaddingBottom());
        return Math.max(0, Math.min(y, Math.max(0, max)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = scaledHeight(width - getPaddingLeft() - getPaddingRight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(0, clamp(getScrollY()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        dst.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + scaledHeight(width));
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
