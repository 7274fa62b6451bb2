/*
 * Uses ParagraphLayout's behaviour unchanged for text with no Chinese.
 */
package com.fenbelix.result.layout;

import com.fenbelix.result.model.TextBlock;

import java.util.List;

public class NonChineseLayout extends ParagraphLayout {

    @Override
    public void setBlocks(List<TextBlock> blocks) {
        super.setBlocks(blocks);
    }

}
