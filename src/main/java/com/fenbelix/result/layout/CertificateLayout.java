/*
 * Layout for transaction receipts headed 交易凭证. It removes stray single non-Chinese characters,
 * then reuses ParagraphLayout's sorting and line grouping with its own paragraph rules. Its output
 * joins block texts directly.
 */
package com.fenbelix.result.layout;

import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.fenbelix.result.model.Line;
import com.fenbelix.result.model.Paragraph;
import com.fenbelix.result.model.TextBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 交易凭证布局
 */
public class CertificateLayout extends ParagraphLayout {

	@Override
	public void setBlocks(List<TextBlock> blocks) {
		// Removals are collected first because removing from the list while iterating over it
		// would break the for-each loop. remove matches by equals, and TextBlock defines none, so
		// each collected block itself is removed.
		List<TextBlock> toRemove= new ArrayList<TextBlock>();
		for(TextBlock b:blocks){
			if(b.text.length()==1&&!StringUtils.isChinese(b.text)){
				toRemove.add(b);
			}
		}
		for(TextBlock b:toRemove)
		{
			blocks.remove(b);
		}
		super.setBlocks(blocks);
	}

	@Override
	protected void groupParagraphs() {
		// 按照行高和行距将行归成段落
		paragraphs = new ArrayList<Paragraph>();
		Line previous = null;
		Paragraph currentParagraph = null;
		TextBlock preFirstBlock;
		for (Line line : lines) {
			boolean newParagraph = previous == null;
			if (previous != null) {
				live: {
					// The line after the heading always opens a new paragraph, and break skips the
					// height and gap tests for that line.
					if (previous.blocks.get(0).text.contains("交易凭证")) {
						newParagraph = true;
						break live;
					}
					preFirstBlock = previous.blocks.get(0);
					TextBlock currentFirstBlock = line.blocks.get(0);
					// Thresholds are looser and tighter than ParagraphLayout's. A previous height
					// of 20 over a current height of 10 gives ratio 2, which breaks the paragraph.
					// A gap of 10 over a minimum height of 20 gives 0.5, which exceeds 0.4 and
					// also breaks it.
					float hRatio = preFirstBlock.height / currentFirstBlock.height;
					if (Math.abs(hRatio - 1) > 0.6)
						newParagraph = true;
					float minHeight = Math.min(preFirstBlock.height, currentFirstBlock.height);
					if ((currentFirstBlock.top - preFirstBlock.bottom) / minHeight > 0.4)
						newParagraph = true;
				}
			}
			if (newParagraph) {
				currentParagraph = new Paragraph();
				currentParagraph.lines.add(line);
				paragraphs.add(currentParagraph);
			} else {
				currentParagraph.lines.add(line);
			}
			previous = line;
		}
	}

	@Override
	public String getText() {
		// Blocks are joined with no spaces and lines with newlines. The last newline of each
		// paragraph is removed, and paragraphs are separated by a blank line. The deskewed flag
		// plays no part here.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < paragraphs.size(); i++) {
			Paragraph para = paragraphs.get(i);
			Iterator<Line> iterator = para.lines.iterator();
			while (iterator.hasNext()) {
				for (TextBlock block : iterator.next().blocks) {
					text.append(block.text);
				}
				text.append("\n");
			}
			if(para.lines.size()>0)
				text.deleteCharAt(text.length()-1);
			
			if (i != paragraphs.size() - 1) {
				text.append("\n\n");
			}
		}
		this.text = text.toString();
		return this.text;
	}

}
