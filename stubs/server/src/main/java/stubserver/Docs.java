/*
 * File endpoints of the stand-in server (stubserver.Main): JSPStudy/genexcel writes a real .xlsx and
 * JSPStudy/createdata a real .docx (datatype "2", the note format [{"type":"text"|"img","content":...}]) or .txt
 * (datatype "1") with Apache POI; Main stores them and serves them by GET from the URL answered.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static stubserver.Main.n;
import static stubserver.Main.s;

class Docs {

    /** content: [{row, column, text}] (0-based), as a JSON array or a string holding one. */
    static String xlsx(JsonElement content) throws Exception {
        JsonArray cells = array(content);
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("Sheet1");
            for (JsonElement e : cells) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject cell = e.getAsJsonObject();
                int r = (int) n(cell, "row");
                int c = (int) n(cell, "column");
                if (r < 0 || c < 0) {
                    continue;
                }
                Row row = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
                row.createCell(c).setCellValue(cell.has("text") ? s(cell, "text") : s(cell, "words"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            return Main.store("table", ".xlsx", out.toByteArray());
        }
    }

    /** A title paragraph, then a paragraph per text line and the images this server stores (others as their URL). */
    static String docx(String title, String content) throws Exception {
        JsonArray items = array(new com.google.gson.JsonPrimitive(content));
        if (items.size() == 0 && !content.isEmpty()) {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("content", content);
            items.add(text);
        }
        try (XWPFDocument doc = new XWPFDocument()) {
            if (!title.isEmpty()) {
                XWPFRun run = doc.createParagraph().createRun();
                run.setBold(true);
                run.setFontSize(16);
                run.setText(title);
            }
            for (JsonElement e : items) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String value = s(item, "content");
                File image = "img".equals(s(item, "type")) ? Main.localFile(value) : null;
                BufferedImage picture = image == null ? null : ImageIO.read(image);
                if (picture != null) {
                    // At most 400 pt wide, same aspect ratio.
                    double scale = Math.min(1.0, 400.0 / picture.getWidth());
                    try (InputStream in = new FileInputStream(image)) {
                        doc.createParagraph().createRun().addPicture(in,
                                image.getName().endsWith(".png") ? Document.PICTURE_TYPE_PNG : Document.PICTURE_TYPE_JPEG,
                                image.getName(), Units.toEMU(picture.getWidth() * scale), Units.toEMU(picture.getHeight() * scale));
                    }
                    continue;
                }
                for (String line : value.split("\n", -1)) {
                    doc.createParagraph().createRun().setText(line);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.write(out);
            return Main.store("export", ".docx", out.toByteArray());
        }
    }

    static String txt(String content) throws Exception {
        return Main.store("export", ".txt", content.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON array a value holds (itself, or parsed from a string); empty when it holds none. */
    static JsonArray array(JsonElement value) {
        if (value != null && value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        try {
            JsonElement parsed = new JsonParser().parse(value.getAsString());
            if (parsed.isJsonArray()) {
                return parsed.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return new JsonArray();
    }
}
