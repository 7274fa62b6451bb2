// Stand-in for Huawei HiAI vision's Table: the tables TableDetector found in a picture.
package com.huawei.hiai.vision.visionkit.text.table;

import java.util.List;

public class Table {
    private final List<TableContent> tableContent;

    public Table(List<TableContent> tableContent) {
        this.tableContent = tableContent;
    }

    public int getTableCount() {
        return tableContent.size();
    }

    public List<TableContent> getTableContent() {
        return tableContent;
    }
}
