package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws a box around each recognised text block, over the cropped picture it lies on. The view is
 * laid out at the picture's pixel size, so the coordinates are used as they are.
 */
public class WordsRegionView extends View {

    private List<Double[]> regions;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordsRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#33059FF5"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.parseColor("#059FF5"));
    }

    /**
     * Each entry is {left, top, right, bottom} in pixels of the picture. null clears the boxes.
     */
    public void setRecognizeRegion(List<Double[]> points) {
        regions = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (regions == null) {
            return;
        }
        for (Double[] r : regions) {
            float left = r[0].floatValue();
            float top = r[1].floatValue();
            float right = r[2].floatValue();
            float bottom = r[3].floatValue();
            canvas.drawRect(left, top, right, bottom, fillPaint);
            canvas.drawRect(left, top, right, bottom, strokePaint);
        }
    }
}
