// Stand-in for SmartTable's TableData (SmartTable 2.x, not served): a grid of row-major cell objects with
// named columns (A, B, C...), the formatter that gives each cell its text, and the cell-tap listener.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;

public class TableData<T> {

    public interface OnItemClickListener<T> {
        void onClick(Column column, String value, T t, int col, int row);
    }

    private final T[][] data;
    private final Column[] columns;
    private IFormat<T> format;
    private OnItemClickListener<T> onItemClickListener;

    protected TableData(int columnSize, T[][] data) {
        this.data = data;
        columns = new Column[columnSize];
        for (int i = 0; i < columnSize; i++) {
            columns[i] = new Column(columnName(i));
        }
    }

    /** Spreadsheet column name: A..Z, AA, AB... */
    public static String columnName(int index) {
        StringBuilder sb = new StringBuilder();
        for (int n = index + 1; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return sb.toString();
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Number of columns. */
    public int getColumnSize() {
        return columns.length;
    }

    /** Number of rows. */
    public int getLineSize() {
        return data == null ? 0 : data.length;
    }

    public Column getColumn(int col) {
        return columns[col];
    }

    public T getItem(int row, int col) {
        T[] line = data[row];
        return line != null && col < line.length ? line[col] : null;
    }

    /** The text shown in a cell: the formatter's result, or the object's own text. */
    public String getText(int row, int col) {
        T t = getItem(row, col);
        if (format != null) {
            return format.format(t);
        }
        return t == null ? "" : String.valueOf(t);
    }
}
