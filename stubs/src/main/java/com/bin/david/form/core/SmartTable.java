// Stand-in for SmartTable (com.github.huangyanbin:SmartTable 2.x, JitPack only, not served): a View drawing a
// TableData as a spreadsheet grid with column names (A, B, C...) on top and row numbers (1, 2, 3...) at the
// left, scrolled by dragging. A tap on a cell marks it and reports (column, text, object, col, row) to the
// data's OnItemClickListener; notifyDataChanged() redraws after a cell's object was edited.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;

public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Rect rect = new Rect();
    private final CellInfo cellInfo = new CellInfo();
    private final GestureDetector gestures;
    private final int horizontalPadding;
    private final int minColumnWidth;
    private TableData<T> tableData;
    private BaseSelectFormat selectFormat;
    private int[] columnLeft = new int[1];
    private int rowHeight;
    private int headerHeight;
    private int headerWidth;
    private int offsetX;
    private int offsetY;
    private int selectedRow = -1;
    private int selectedCol = -1;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (10 * density);
        minColumnWidth = (int) (60 * density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Dragging scrolls the table, but the table stops as soon as the finger lifts, since
            // no onFling is handled here; SmartTable's own gesture handling keeps the table moving
            // after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollContent((int) dx, (int) dy);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapAt(e.getX(), e.getY());
            }
        });
    }

    public void setSelectFormat(BaseSelectFormat selectFormat) {
        this.selectFormat = selectFormat;
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        selectedRow = selectedCol = -1;
        notifyDataChanged();
    }

    /** Measures the cells again from the current texts and redraws. */
    public void notifyDataChanged() {
        computeSizes();
        requestLayout();
        invalidate();
    }

    private void computeSizes() {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textHeight = fm.bottom - fm.top;
        rowHeight = textHeight + 2 * config.getVerticalPadding();
        headerHeight = rowHeight;
        int rows = tableData == null ? 0 : tableData.getLineSize();
        int cols = tableData == null ? 0 : tableData.getColumnSize();
        headerWidth = (int) textPaint.measureText(String.valueOf(Math.max(rows, 1))) + 2 * horizontalPadding;
        columnLeft = new int[cols + 1];
        for (int c = 0; c < cols; c++) {
            int width = minColumnWidth;
            for (int r = 0; r < rows; r++) {
                width = Math.max(width, (int) textPaint.measureText(tableData.getText(r, c)) + 2 * horizontalPadding);
            }
            columnLeft[c + 1] = columnLeft[c] + width;
        }
        clampOffsets();
    }

    private int contentWidth() {
        return headerWidth + columnLeft[columnLeft.length - 1];
    }

    private int contentHeight() {
        return headerHeight + (tableData == null ? 0 : tableData.getLineSize()) * rowHeight;
    }

    private void scrollContent(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        clampOffsets();
        invalidate();
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(offsetX, contentWidth() - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, contentHeight() - getHeight()));
    }

    private boolean tapAt(float x, float y) {
        if (tableData == null) {
            return false;
        }
        int rowHeaderLeft = config.isFixedYSequence() ? 0 : -offsetX;
        int colHeaderTop = config.isFixedXSequence() ? 0 : -offsetY;
        if ((x >= rowHeaderLeft && x < rowHeaderLeft + headerWidth)
                || (y >= colHeaderTop && y < colHeaderTop + headerHeight)) {
            return false;
        }
        int cx = (int) x + offsetX - headerWidth;
        int cy = (int) y + offsetY - headerHeight;
        int row = cy / rowHeight;
        if (cx < 0 || cy < 0 || row >= tableData.getLineSize()) {
            return false;
        }
        for (int col = 0; col < tableData.getColumnSize(); col++) {
            if (cx >= columnLeft[col] && cx < columnLeft[col + 1]) {
                selectedRow = row;
                selectedCol = col;
                invalidate();
                TableData.OnItemClickListener<T> listener = tableData.getOnItemClickListener();
                if (listener != null) {
                    listener.onClick(tableData.getColumn(col), tableData.getText(row, col),
                            tableData.getItem(row, col), col, row);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec),
                resolveSize(contentHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (tableData == null) {
            return;
        }
        linePaint.setColor(LineStyle.getDefaultLineColor());
        int rows = tableData.getLineSize();
        int cols = tableData.getColumnSize();
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;

        // Content cells.
        textPaint.setColor(Color.BLACK);
        for (int r = 0; r < rows; r++) {
            int top = headerHeight + r * rowHeight - offsetY;
            if (top + rowHeight < 0 || top > getHeight()) {
                continue;
            }
            for (int c = 0; c < cols; c++) {
                int left = headerWidth + columnLeft[c] - offsetX;
                if (left + columnLeft[c + 1] - columnLeft[c] < 0 || left > getWidth()) {
                    continue;
                }
                rect.set(left, top, left + columnLeft[c + 1] - columnLeft[c], top + rowHeight);
                canvas.drawText(tableData.getText(r, c), rect.exactCenterX(), rect.exactCenterY() + textOffset, textPaint);
                if (config.getTableGridFormat() != null) {
                    config.getTableGridFormat().drawContentGrid(canvas, r, c, rect, cellInfo, linePaint);
                }
                if (selectFormat != null && r == selectedRow && c == selectedCol) {
                    selectFormat.draw(canvas, rect);
                }
            }
        }

        // Row numbers at the left, then column names on top, drawn over the content; the corner last.
        fillPaint.setColor(Color.parseColor("#f5f5f5"));
        int colHeaderTop = config.isFixedXSequence() ? 0 : -offsetY;
        int rowHeaderLeft = config.isFixedYSequence() ? 0 : -offsetX;
        textPaint.setColor(config.getYSequenceStyle().getTextColor());
        for (int r = 0; r < rows; r++) {
            int top = headerHeight + r * rowHeight - offsetY;
            rect.set(rowHeaderLeft, top, rowHeaderLeft + headerWidth, top + rowHeight);
            drawHeaderCell(canvas, rect, String.valueOf(r + 1), textOffset);
        }
        textPaint.setColor(config.getXSequenceStyle().getTextColor());
        for (int c = 0; c < cols; c++) {
            int left = headerWidth + columnLeft[c] - offsetX;
            rect.set(left, colHeaderTop, left + columnLeft[c + 1] - columnLeft[c], colHeaderTop + headerHeight);
            drawHeaderCell(canvas, rect, TableData.columnName(c), textOffset);
        }
        rect.set(rowHeaderLeft, colHeaderTop, rowHeaderLeft + headerWidth, colHeaderTop + headerHeight);
        drawHeaderCell(canvas, rect, "", textOffset);
    }

    private void drawHeaderCell(Canvas canvas, Rect cell, String text, float textOffset) {
        canvas.drawRect(cell, fillPaint);
        canvas.drawText(text, cell.exactCenterX(), cell.exactCenterY() + textOffset, textPaint);
        canvas.drawLine(cell.left, cell.bottom, cell.right, cell.bottom, linePaint);
        canvas.drawLine(cell.right, cell.top, cell.right, cell.bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
