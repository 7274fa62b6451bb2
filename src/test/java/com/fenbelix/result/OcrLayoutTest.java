package com.fenbelix.result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The text-layout rules CropActivity applies to the on-device OCR lines: new OcrResult(textLines).text, with the
 * lines given as the detector hands them over (value + four corner points).
 */
@RunWith(RobolectricTestRunner.class)
public class OcrLayoutTest {

    /** Lines close below each other form one paragraph; a wide gap starts the next one. */
    @Test
    public void closeLinesJoinAndAGapStartsAParagraph() throws JSONException {
        JSONArray lines = new JSONArray()
                .put(line("第一段的第一行文字内容", 10, 0, 300, 30))
                .put(line("第一段的第二行文字内容", 10, 36, 300, 30))
                .put(line("第二段开始了文字内容", 10, 100, 300, 30));
        assertEquals("第一段的第一行文字内容第一段的第二行文字内容\n\n第二段开始了文字内容", new OcrResult(lines).text);
    }

    /** A numbered line starts a paragraph, "五、" like the others. */
    @Test
    public void numberFiveStartsAParagraph() throws JSONException {
        JSONArray lines = new JSONArray()
                .put(line("四、甲乙丙丁戊己庚辛壬癸", 10, 0, 300, 30))
                .put(line("五、甲乙丙丁戊己庚辛壬癸", 10, 36, 300, 30));
        assertEquals("四、甲乙丙丁戊己庚辛壬癸\n\n五、甲乙丙丁戊己庚辛壬癸", new OcrResult(lines).text);
    }

    /**
     * Lines that touch (average gap -1, not an overlap) keep the normal thresholds, so a heading in a bigger size is
     * its own paragraph.
     */
    @Test
    public void headingAboveTouchingBodyTextIsItsOwnParagraph() throws JSONException {
        JSONArray lines = new JSONArray()
                .put(line("标题文字内容比较长的一行", 10, 0, 400, 40))
                .put(line("正文文字内容比较长的一行", 10, 39, 300, 26));
        assertEquals("标题文字内容比较长的一行\n\n正文文字内容比较长的一行", new OcrResult(lines).text);
    }

    /** A table page (18 rows of cells, handed over out of order) is laid out instead of failing the sort. */
    @Test
    public void tablePageWithManyCellsPerRowIsLaidOut() throws JSONException {
        String rows = "bbldcccombliegodomgkkelllgennljaakbimlhohheneibjhrkldhbargpdofpobddlondddfrobofmffnbdphhpndoofh";
        int[] columns = new int[26];
        JSONArray lines = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            int row = rows.charAt(i) - 'a';
            lines.put(line("cell" + i, 10 + 110 * columns[row]++, 40 * row, 100, 30));
        }
        String text = new OcrResult(lines).text;
        assertTrue(text, text.startsWith("cell31"));
        for (int i = 0; i < rows.length(); i++) {
            assertTrue("cell" + i, text.contains("cell" + i));
        }
    }

    static JSONObject line(String value, int left, int top, int width, int height) throws JSONException {
        return new JSONObject().put("value", value).put("cornerPoints", new JSONArray()
                .put(point(left, top)).put(point(left + width, top))
                .put(point(left + width, top + height)).put(point(left, top + height)));
    }

    static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }
}
