/*
 * Before the ImageView paints its picture, each draw clips the canvas to a rounded rectangle the
 * size of the view, then restores the canvas afterwards.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A rounded-corner ImageView: an ImageView whose picture is clipped to rounded corners (radius 5dp).
 */
public class YuanJiaoImageView extends ImageView {

    private float radius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public YuanJiaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a change of size is picked up; reset drops the
        // previous outline.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        // Only the ImageView's own drawing falls inside the clip; the background is drawn before
        // onDraw, so it stays square.
        super.onDraw(canvas);
        canvas.restore();
    }
}
