// Stand-in for SmartTable's FormTableData (SmartTable 2.x, not served): a TableData made from a 2-D array of
// cell objects, data[row][col], with spanSize columns.
package com.bin.david.form.data.table;

import com.bin.david.form.core.SmartTable;

public class FormTableData<T> extends TableData<T> {

    protected FormTableData(int spanSize, T[][] data) {
        super(spanSize, data);
    }

    /**
     * The table and the table name are not needed here: the data is handed to the view by
     * SmartTable.setTableData, and no title row is drawn.
     */
    public static <T> FormTableData<T> create(SmartTable table, String tableName, int spanSize, T[][] data) {
        return new FormTableData<>(spanSize, data);
    }
}
