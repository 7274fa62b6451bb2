// Stand-in for SmartTable's Column (SmartTable 2.x, not served): the column a tapped cell belongs to, handed to
// TableData.OnItemClickListener. Holds its header name (A, B, C...).
package com.bin.david.form.data.column;

public class Column {

    private final String columnName;

    public Column(String columnName) {
        this.columnName = columnName;
    }
}
