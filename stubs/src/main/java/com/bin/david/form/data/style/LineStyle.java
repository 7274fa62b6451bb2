// Stand-in for SmartTable's LineStyle (SmartTable 2.x, not served): the default colour of the grid lines.
package com.bin.david.form.data.style;

import android.graphics.Color;

public class LineStyle {

    private static int defaultLineColor = Color.parseColor("#e1e1e1");

    public static void setDefaultLineColor(int color) {
        defaultLineColor = color;
    }

    public static int getDefaultLineColor() {
        return defaultLineColor;
    }
}
