// Stand-in for SmartTable's FontStyle (SmartTable 2.x, not served): the text colour of a part of the table
// (here the row and column headers).
package com.bin.david.form.data.style;

import android.graphics.Color;

public class FontStyle {

    private int textColor = Color.parseColor("#636363");

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }
}
