// Stand-in for SmartTable's BaseSelectFormat (SmartTable 2.x, not served): marks the last tapped cell with a
// light fill and a border.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BaseSelectFormat {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(Canvas canvas, Rect cell) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#33257dc8"));
        canvas.drawRect(cell, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#257dc8"));
        canvas.drawRect(cell, paint);
    }
}
