// Stand-in for Android-Image-Cropper's CropOverlayView: the crop window drawn over the picture of a CropImageView.
// Outside the window is dimmed; one finger moves the window (inside it) or its edges and corners (near them), kept
// within the picture and not smaller than a minimum size. Coordinates are the CropImageView's own.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final RectF bounds = new RectF();
    private final RectF window = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minSize;
    private CropImageView.OnCropWindowChangedListener listener;
    private int handle;
    private boolean moved;
    private float lastX, lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public RectF getCropWindowRect() {
        return new RectF(window);
    }

    void setCropWindowRect(RectF rect) {
        window.set(rect);
        invalidate();
    }

    /** The picture's rectangle; the window is reset to cover all of it. */
    void setBounds(RectF imageRect) {
        bounds.set(imageRect);
        setCropWindowRect(imageRect);
    }

    void setListener(CropImageView.OnCropWindowChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (window.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.right, window.top, dimPaint);
        canvas.drawRect(bounds.left, window.bottom, bounds.right, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bounds.right, window.bottom, dimPaint);
        // Only the dimmed outside and a white border are drawn here; the library's overlay also
        // draws corner handles and guidelines over the window.
        canvas.drawRect(window, borderPaint);
    }

    /**
     * Only the first pointer's position is used, so a second finger cannot pinch the window; the
     * library resizes the window by pinching when multi-touch is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = pickHandle(x, y);
                if (handle == 0) {
                    return false;
                }
                moved = false;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handle == 0) {
                    return false;
                }
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                moved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handle != 0 && moved && listener != null) {
                    listener.onCropWindowChanged();
                }
                handle = 0;
                return true;
            default:
                return handle != 0;
        }
    }

    private int pickHandle(float x, float y) {
        if (window.isEmpty() || x < window.left - touchRadius || x > window.right + touchRadius
                || y < window.top - touchRadius || y > window.bottom + touchRadius) {
            return 0;
        }
        int edges = 0;
        if (Math.abs(x - window.left) < touchRadius) {
            edges |= LEFT;
        } else if (Math.abs(x - window.right) < touchRadius) {
            edges |= RIGHT;
        }
        if (Math.abs(y - window.top) < touchRadius) {
            edges |= TOP;
        } else if (Math.abs(y - window.bottom) < touchRadius) {
            edges |= BOTTOM;
        }
        return edges != 0 ? edges : MOVE;
    }

    /**
     * Edges stop only at the picture's edges and at minSize; the library also snaps an edge onto
     * the picture border when it comes near and can hold a fixed aspect ratio, neither of which is
     * done here.
     */
    private void drag(float dx, float dy) {
        if (handle == MOVE) {
            dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, dx));
            dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        if ((handle & LEFT) != 0) {
            window.left = Math.max(bounds.left, Math.min(window.right - minSize, window.left + dx));
        }
        if ((handle & RIGHT) != 0) {
            window.right = Math.min(bounds.right, Math.max(window.left + minSize, window.right + dx));
        }
        if ((handle & TOP) != 0) {
            window.top = Math.max(bounds.top, Math.min(window.bottom - minSize, window.top + dy));
        }
        if ((handle & BOTTOM) != 0) {
            window.bottom = Math.min(bounds.bottom, Math.max(window.top + minSize, window.bottom + dy));
        }
    }
}
