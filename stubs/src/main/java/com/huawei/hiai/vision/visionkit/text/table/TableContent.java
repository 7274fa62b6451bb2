// Stand-in for Huawei HiAI vision's table content: the cells of one detected table.
package com.huawei.hiai.vision.visionkit.text.table;

import java.util.List;

public class TableContent {
    private final List<TableCell> body;

    public TableContent(List<TableCell> body) {
        this.body = body;
    }

    public List<TableCell> getBody() {
        return body;
    }
}
