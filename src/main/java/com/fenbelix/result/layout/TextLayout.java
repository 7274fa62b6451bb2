/*
 * Base layout that holds the blocks, lines, paragraphs and text that subclasses fill in. Callers
 * pass blocks to setBlocks, then call layout, then getText; this class stores the blocks, does
 * nothing in layout and returns null from getText. Its shared sets hold the single leading marks
 * stripped from line starts and the list-numbering markers that flag a line as numbered.
 */
package com.fenbelix.result.layout;

import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.fenbelix.result.model.Line;
import com.fenbelix.result.model.Paragraph;
import com.fenbelix.result.model.TextBlock;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextLayout {
	public String text;

	protected List<Paragraph> paragraphs;
	protected List<TextBlock> blocks;
	protected List<Line> lines;

	public boolean deskewed = false;
	/**
	 * Single-character strings, matched against only the first character of a line's first block.
	 */
	protected static Set<String> punctuation = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
		{
			add(".");
			add("。");
			add("、");
			add("-");
			add("・");
            add("つ");
		}
	};

	/**
	 * Two- or three-character markers such as "一、", "10." or "（3）". groupLines compares the first
	 * 2 and then the first 3 characters of a line against them.
	 */
	protected static Set<String> numberingPrefixes = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
		{
			add("一、");
			add("二、");
			add("三、");
			add("四、");
			add("五、");
			add("六、");
			add("七、");
			add("八、");
			add("九、");
			add("十、");
            add("1、");
            add("2、");
            add("3、");
            add("4、");
            add("5、");
            add("6、");
            add("7、");
            add("8、");
            add("9、");
            add("10、");

            add("一.");
            add("二.");
            add("三.");
            add("四.");
            add("五.");
            add("六.");
            add("七.");
            add("八.");
            add("九.");
            add("十.");
            add("1.");
            add("2.");
            add("3.");
            add("4.");
            add("5.");
            add("6.");
            add("7.");
            add("8.");
            add("9.");
            add("10.");

            add("（一）");
            add("（二）");
            add("（三）");
            add("（四）");
            add("（五）");
            add("（六）");
            add("（七）");
            add("（八）");
            add("（九）");
            add("（十）");

            add("(一)");
            add("(二)");
            add("(三)");
            add("(四)");
            add("(五)");
            add("(六)");
            add("(七)");
            add("(八)");
            add("(九)");
            add("(十)");

            add("（1）");
            add("（2）");
            add("（3）");
            add("（4）");
            add("（5）");
            add("（6）");
            add("（7）");
            add("（8）");
            add("（9）");

            add("(1)");
            add("(2)");
            add("(3)");
            add("(4)");
            add("(5)");
            add("(6)");
            add("(7)");
            add("(8)");
            add("(9)");
		}
	};
	
	public TextLayout()
	{
		
	}

	public void setBlocks(List<TextBlock> blocks) {
		this.blocks = blocks;
	}

	/**
	 * Returns false whenever StringUtils.isEmpty accepts the text; otherwise it checks only the
	 * first character.
	 */
	protected static boolean startsWithPunctuation(String text) {
		if(!StringUtils.isEmpty(text))
			return punctuation.contains(text.substring(0, 1));
		return false;
	}

	public void layout() {

	}

	public String getText() {
		return null;
	}

}
