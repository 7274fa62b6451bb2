/*
 * Stores blocks only; it keeps the base class's empty layout and null text.
 */
package com.fenbelix.result.layout;

import com.fenbelix.result.model.TextBlock;

import java.util.List;

public class SimpleLayout extends TextLayout {

	public SimpleLayout()
	{
	}

	@Override
	public void setBlocks(List<TextBlock> blocks) {
		super.setBlocks(blocks);
	}

}
