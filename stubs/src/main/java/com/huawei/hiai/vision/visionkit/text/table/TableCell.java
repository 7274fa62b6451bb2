// Stand-in for Huawei HiAI vision's TableCell: one cell of a detected table, rows and columns counted from 1; the
// cell's text is the one entry of getWord().
package com.huawei.hiai.vision.visionkit.text.table;

import java.util.List;

public class TableCell {
    private final int startRow;
    private final int startColumn;
    private final List<String> word;

    public TableCell(int startRow, int startColumn, List<String> word) {
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.word = word;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public List<String> getWord() {
        return word;
    }
}
