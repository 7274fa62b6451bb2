/*
 * One visual line of blocks, ordered left to right after groupLines. buildText joins them, and
 * numbered marks a line that starts with a list marker.
 */
package com.fenbelix.result.model;

import java.util.ArrayList;
import java.util.List;

/**
 *行数据模型
 */
public class Line {

    public List<TextBlock> blocks = new ArrayList<TextBlock>();

    public StringBuffer text;
    //该行是否是编号的行
    public boolean numbered = false;

    /**
     * Blocks are separated by one space unless deskewed is set, in which case they are joined
     * directly; the result replaces text.
     */
    public void buildText(boolean deskewed) {
        if (blocks != null) {
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < blocks.size(); i++) {
                line.append(blocks.get(i).text);
                if (i != blocks.size() - 1 && !deskewed) {
                    line.append(" ");
                }
            }
            text = line;
        }
    }
}
