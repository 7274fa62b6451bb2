// Stand-in for SmartTable's TableConfig (SmartTable 2.x, not served): the settings the app makes on its table:
// fixed row/column headers, the cells' vertical padding, the header text styles and the grid-line format.
package com.bin.david.form.core;

import com.bin.david.form.data.format.grid.SimpleGridFormat;
import com.bin.david.form.data.style.FontStyle;

public class TableConfig {

    private boolean fixedYSequence;
    private boolean fixedXSequence;
    private int verticalPadding = 10;
    private FontStyle ySequenceStyle = new FontStyle();
    private FontStyle xSequenceStyle = new FontStyle();
    private SimpleGridFormat tableGridFormat = new SimpleGridFormat();

    /** The row-number column (1, 2, 3...) stays at the left edge while the table scrolls sideways. */
    public TableConfig setFixedYSequence(boolean fixedYSequence) {
        this.fixedYSequence = fixedYSequence;
        return this;
    }

    /** The column-name row (A, B, C...) stays at the top while the table scrolls down. */
    public TableConfig setFixedXSequence(boolean fixedXSequence) {
        this.fixedXSequence = fixedXSequence;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setYSequenceStyle(FontStyle ySequenceStyle) {
        this.ySequenceStyle = ySequenceStyle;
        return this;
    }

    public TableConfig setXSequenceStyle(FontStyle xSequenceStyle) {
        this.xSequenceStyle = xSequenceStyle;
        return this;
    }

    public TableConfig setTableGridFormat(SimpleGridFormat tableGridFormat) {
        this.tableGridFormat = tableGridFormat;
        return this;
    }

    public boolean isFixedYSequence() {
        return fixedYSequence;
    }

    public boolean isFixedXSequence() {
        return fixedXSequence;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public FontStyle getYSequenceStyle() {
        return ySequenceStyle;
    }

    public FontStyle getXSequenceStyle() {
        return xSequenceStyle;
    }

    public SimpleGridFormat getTableGridFormat() {
        return tableGridFormat;
    }
}
