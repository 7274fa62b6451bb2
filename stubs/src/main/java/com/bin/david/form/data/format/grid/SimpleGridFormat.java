// Stand-in for SmartTable's SimpleGridFormat (SmartTable 2.x, not served): draws the grid lines of a content
// cell, asking the two predicates (overridden by the app) whether its horizontal and vertical lines show.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;

public class SimpleGridFormat {

    protected boolean isShowHorizontalLine(int row, int col, CellInfo cellInfo) {
        return true;
    }

    protected boolean isShowVerticalLine(int row, int col, CellInfo cellInfo) {
        return true;
    }

    public void drawContentGrid(Canvas canvas, int row, int col, Rect rect, CellInfo cellInfo, Paint paint) {
        if (isShowHorizontalLine(row, col, cellInfo)) {
            canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        }
        if (isShowVerticalLine(row, col, cellInfo)) {
            canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
        }
    }
}
