/*
 * Groups sorted blocks into lines by vertical centre, and lines into paragraphs by comparing each
 * line's first block with the previous one's. setBlocks sorts the list and normalises punctuation.
 * layout then runs groupLines before groupParagraphs, because the paragraph rules read lines and
 * their numbered flags. getText finally renders paragraphs separated by blank lines.
 */
package com.fenbelix.result.layout;

import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.fenbelix.result.model.Line;
import com.fenbelix.result.model.Paragraph;
import com.fenbelix.result.model.TextBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParagraphLayout extends TextLayout {
	//相邻行间的高度比、位移阈值
	private float heightRatio=0.4f;
	/**
	 * Both thresholds are reassigned on every groupParagraphs call from the average line gap, so
	 * these initial values matter only before the first call.
	 */
	private float gapRatio=1.3f;
	/**
	 * Sorting by Float.compare on top reorders the caller's list in place. In text judged Chinese,
	 * ASCII punctuation becomes the full-width form, so the colon check in groupParagraphs sees
	 * "：".
	 */
	@Override
	public void setBlocks(List<TextBlock> blocks) {
		//先按top排序
		Collections.sort(blocks, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareTop((TextBlock) o1, (TextBlock) o2);
			}
			public int compareTop(TextBlock b1, TextBlock b2) {
				return Float.compare(b1.top, b2.top);
			}
		});
		for (TextBlock block : blocks) {
			if (StringUtils.isChinese(block.text)) {
				block.chinese = true;
				block.text=block.text.replace(",","，").replace(":","：").replace(";","；")
						.replace("!","！").replace("?","？").replace("(","（")
						.replace(")","）");
			}
		}
		super.setBlocks(blocks);
	}

	/**
	 * TextLayout.layout does nothing here; the two grouping steps carry the work.
	 */
	public void layout() {
		super.layout();
		groupLines();
		groupParagraphs();
	}
	
	/**
	 * 识别文字块间的关系是属于同一行
	 */
	protected void groupLines() {
		// Blocks arrive sorted by top. Each line is anchored on its first block, so drift does not
		// accumulate.
		lines = new ArrayList<Line>();
		// Start the first line at the first block
		float currentTop = blocks.get(0).center.y;
		float currentLineHeight = blocks.get(0).height;
		Line currentLine = new Line();
		lines.add(currentLine);
		for (TextBlock block : blocks) {
			// For an anchor centred at y 100 with height 20, the tolerance is 6: a block centred
			// at 105 joins the line, while one at 107 starts a new one.
			if (Math.abs(block.center.y - currentTop) < currentLineHeight * 0.3) {
				// On the same line
				currentLine.blocks.add(block);
			} else {
				// A new line
				currentLine = new Line();
				lines.add(currentLine);
				currentLine.blocks.add(block);
				currentTop = block.center.y;
				currentLineHeight = block.height;
			}
		}
		// Sort in line on left
		for (Line line : lines) {
			if (line.blocks.size() > 1) {
				// The comparator never returns 0, so blocks with equal left edges keep no defined
				// order.
				Collections.sort(line.blocks, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareLeft((TextBlock) o1, (TextBlock) o2);
					}

					public int compareLeft(TextBlock b1, TextBlock b2) {
						return b1.left > b2.left ? 1 : -1;
					}
				});
			}
		}

		for (Line line : lines) {
			TextBlock firstBlock = line.blocks.get(0);
			// Only one leading punctuation character is removed, so ".1、" becomes "1、" before the
			// numbering test.
			if (startsWithPunctuation(firstBlock.text)) {
				firstBlock.text = firstBlock.text.substring(1);
			}
			
			if(!StringUtils.isEmpty(firstBlock.text))
			{
				int len = firstBlock.text.length();
				// A two-character marker such as "1、" skips the three-character test. Markers like
				// "10、" or "（1）" need the three-character check.
				if(len>=2)
				{
					String prefix = firstBlock.text.substring(0, 2);
					if (numberingPrefixes.contains(prefix)) {
						line.numbered = true;
						continue;
					}				
				}
				if(len>=3)
				{
					String prefix = firstBlock.text.substring(0, 3);
					if (numberingPrefixes.contains(prefix)) {
						line.numbered = true;
					}
				}				

			}
		}
	}
	/**
	 * 识别将文字行归成段落
	 */
	protected void groupParagraphs() {
		paragraphs = new ArrayList<Paragraph>();
		float averateSepHeight = averageLineGap();
		// An average gap below -1 means the line boxes overlap on average. That case uses a looser
		// height test (1.0) and a tighter indent test (0.6).
		if(averateSepHeight<-1.0f)//根据平均行距设置阈值
		{
			gapRatio = 0.6f;
			heightRatio=1.f;
		}else{
			heightRatio = 0.4f;
			gapRatio=1.3f;
		}
		System.out.println("averateSepHeight:"+averateSepHeight);
		// Starting previous at the first line makes the first iteration open the first paragraph.
		// Any single test below that fires forces a new paragraph.
		Line previous = lines.get(0);
		Paragraph currentParagraph = null;
		TextBlock preFirstBlock;
		for (Line line : lines) {
			if (previous == line) {
				currentParagraph = new Paragraph();
				currentParagraph.lines.add(line);
				paragraphs.add(currentParagraph);
			} else {
				boolean newParagraph = false;
				preFirstBlock = previous.blocks.get(0);
				TextBlock currentFirstBlock = line.blocks.get(0);
				//高度比相差很大
				float heightRat = preFirstBlock.height / currentFirstBlock.height;						
				if (Math.abs(heightRat - 1) > heightRatio)
					newParagraph = true;
				//两行中较小的高度
				float minHeight = Math.min(preFirstBlock.height, currentFirstBlock.height);
				//是否两行间的距离大于特性行间的距离
				if ((currentFirstBlock.top - preFirstBlock.bottom) / minHeight > 0.8)
					newParagraph = true;
				//是否左右位移很多
				float leftShift = (currentFirstBlock.left - preFirstBlock.left) / minHeight;
				// The shift is measured in minimum heights. With a minimum height of 20, a move
				// from left 20 to left 50 gives 1.5, which exceeds 1.3 and marks an indent; a move
				// back left of more than 4 heights also breaks.
				if (leftShift > gapRatio || leftShift < -4)//向左位移很多或向右位移相差很多
					newParagraph = true;
				//是否宽扁接近
				if(currentFirstBlock.width/currentFirstBlock.height<4&&preFirstBlock.width/preFirstBlock.height<4)
				{
					// Both first blocks are under four times as wide as high, meaning both lines
					// start with short blocks.
					newParagraph = true;
				}
				//当前行是否有一行远远超过高度长度
				if((currentFirstBlock.right - preFirstBlock.right)/preFirstBlock.height>2)
				{
					// The current first block ends more than two previous-line heights to the
					// right of the previous one.
					newParagraph = true;
				}
				if (line.numbered)
					newParagraph = true;
				//当前行是否有某块太远以至于成为独立行
				if(line.blocks.size()>1) {
					// A horizontal gap wider than 1.3 times the left block's height between
					// neighbours in this line also forces a break.
					for (int i = 0; i < line.blocks.size(); i++) {
						if (i == line.blocks.size() - 1)
							continue;
						TextBlock pb = line.blocks.get(i);
						TextBlock b = line.blocks.get(i + 1);
						float dist = b.left - pb.right;
						if(dist>pb.height*1.3)
						{
							newParagraph = true;
							break;
						}
					}
				}
				//如果前6个字符里面有中文冒号就启动新的段落
				String firstChar6 = StringUtils.getFirst6Char(currentFirstBlock.text);
				// A full-width colon within the first six characters, as in a label followed by a
				// value, opens a new paragraph.
				if(firstChar6.contains("："))
					newParagraph=true;
				if (newParagraph) {
					currentParagraph = new Paragraph();
					paragraphs.add(currentParagraph);
					currentParagraph.lines.add(line);
				} else {
					currentParagraph.lines.add(line);
				}
			}
			previous = line;
		}
	}
	/**
	 * @return 平均的行间距
	 */
	private float averageLineGap() {
		// Averages the top of each line's first block minus the previous first block's bottom.
		// Gaps of 5 and -3 across three lines give 1.
		if(lines==null||lines.size()==1)//只有一行，就没有段落的概念
			return 0.f;
		float sepHeight = 0;
		Line preline = null;
		TextBlock prefirstBlock;
		for(Line line:lines){
			if(preline!=null)
			{
				prefirstBlock = preline.blocks.get(0);
				TextBlock currentFirstBlock = line.blocks.get(0);
				sepHeight += currentFirstBlock.top - prefirstBlock.bottom;
			}
			preline = line;
		}
		sepHeight=sepHeight/(lines.size()-1);
		return sepHeight;
	}

	@Override
	public String getText() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < paragraphs.size(); i++) {
			Paragraph para = paragraphs.get(i);
			// Each paragraph rebuilds its text with the deskewed flag before joining.
			para.buildText(deskewed);

			text.append(para.text);
			if (i != paragraphs.size() - 1) {
				text.append("\n\n");
			}
		}
		this.text = text.toString();
		return this.text;
	}
}
