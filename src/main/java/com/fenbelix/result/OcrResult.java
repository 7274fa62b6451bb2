/*
 * Turns a JSON array of OCR hits, each with a text value and four corner points, into TextBlocks
 * and then into formatted text. The constructor runs parse, which builds the blocks and picks a
 * TextLayout subclass from the script and the first entries. When most blocks are taller than
 * wide, it rotates them all. It then calls setBlocks, layout and getText on that layout, in that
 * order. The result lands in the public text field, and the parsed blocks stay reachable through
 * getBlocks.
 */
package com.fenbelix.result;

import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.fenbelix.result.layout.CertificateLayout;
import com.fenbelix.result.layout.NonChineseLayout;
import com.fenbelix.result.layout.ParagraphLayout;
import com.fenbelix.result.layout.TextLayout;
import com.fenbelix.result.model.TextBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrResult {
    private List<TextBlock> blocks;
    private JSONArray rawJson;
    public String text;
    public boolean deskewed = false;
    private TextLayout layout;


    public OcrResult(JSONArray rawJson) {
        this.rawJson = rawJson;
        parse();
    }

    private void parse() {
        this.blocks = new ArrayList<TextBlock>();
        // chinise latches true once any block is judged Chinese. wider counts blocks whose width
        // exceeds their height, size counts parsed blocks, and right keeps the largest right edge
        // as the shift for deskewBlocks.
        boolean chinise = false;
        boolean isCert =false;
        int wider = 0;
        int size = 0;
        float right = 0;
        for (int i = 0; i < rawJson.length(); i++) {
            try {
                JSONObject obj = rawJson.getJSONObject(i);
                TextBlock block = new TextBlock();
                block.text = obj.getString("value");
                if (!chinise) {
                    chinise = StringUtils.isChinese(block.text);
                }

                JSONArray points = (JSONArray) obj.get("cornerPoints");
                // Corners arrive as top-left, top-right, bottom-right, bottom-left, so index 3 is
                // the bottom-left. Width comes from the top edge only and height from the left
                // edge only. A block without exactly four corners keeps zero bounds.
                if (points.length() == 4) {
                    JSONObject topLeft = (JSONObject) points.get(0);
                    JSONObject topRight = (JSONObject) points.get(1);
                    JSONObject bottomLeft = (JSONObject) points.get(3);
                    JSONObject bottomRight = (JSONObject) points.get(2);
                    block.setBounds(topLeft.getInt("x"), topLeft.getInt("y"), topRight.getInt("x") - topLeft.getInt("x"), bottomLeft.getInt("y") - topLeft.getInt("y"));
                }
                if(block.right>right) {
                    right = block.right;
                }
                // Float division, so a 120 by 30 block (ratio 4) counts as wide, while a 20 by 60
                // block does not.
                if (block.width / block.height > 1)
                    wider++;
                size++;

                blocks.add(block);
            } catch (JSONException e) {
                // A malformed entry is dropped and not counted in size.
                e.printStackTrace();
            }
        }
        // With no parsed entries, both layout and text stay null.
        if (size == 0) {
            System.out.println("识别没有任何结果");
            return;
        }
        //识别中是否包含交易凭证
        if (!chinise) {
            layout = new NonChineseLayout();
        } else {
            // The receipt heading is looked for in the first two entries in JSON order, before
            // setBlocks sorts them by top.
            if (blocks.size() > 1) {
                if (blocks.get(0).text.contains("交易凭证") || blocks.get(1).text.contains("交易凭证")) {
                    isCert = true;
                }
            }
            if (isCert) {
                layout = new CertificateLayout();
            } else {
                layout = new ParagraphLayout();
            }
        }
        //如果不到一半是宽而扁，说明是倾斜状态
        if(wider<size/2)
        {
            //如果没有找到合适的文本行，考虑文字被斜着摄入的情况，调整这些块以便是水平行的
            deskewBlocks(right);
            // size/2 is integer division, so with 5 blocks only 0 or 1 wide blocks trigger
            // rotation. The flag later makes Line.buildText join blocks without spaces.
            layout.deskewed = true;
        }
        // layout reads the stored blocks and getText reads the paragraphs that layout built, so
        // this order is required.
        layout.setBlocks(blocks);
        layout.layout();
        text = layout.getText();
        System.out.println(text);
    }

    /**
     * Swaps each block's width and height and rotates its top-left corner a quarter turn, mapping
     * (left, top) to (top, right - left). For example, left 10 and top 50 with a maximum right of
     * 300 become left 50 and top 290.
     */
    private void deskewBlocks(float right) {
        for (TextBlock block : this.blocks) {
            float temp = block.width;
            block.width = block.height;
            block.height = temp;
            double dis = Math.sqrt(block.left * block.left + block.top * block.top);
            double angle = Math.PI / 2 - Math.atan2(block.top, block.left);
            block.setBounds((float) (dis * Math.cos(angle)), (float) (-dis * Math.sin(angle) + right), block.width, block.height);
        }
    }

    /**
     * Sorts the blocks by top with Collections.sort, then prints each text to standard output.
     */
    private void sortByTop() {
        Collections.sort(blocks, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareTop((TextBlock) o1, (TextBlock) o2);
            }

            public int compareTop(TextBlock b1, TextBlock b2) {
                return b1.top > b2.top ? 1 : 0;
            }
        });
        for (TextBlock b : blocks) {
            System.out.println(b.text);
        }
    }

    public List<TextBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<TextBlock> blocks) {
        this.blocks = blocks;
    }
}
