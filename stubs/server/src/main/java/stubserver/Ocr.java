/*
 * Recognition endpoints of the stand-in server (stubserver.Main): text through Debian's tesseract (TSV output),
 * shaped as each caller reads it (JSPStudy/ocr and Baidu general_basic, JSPStudy/RegExcel in the Baidu table-OCR
 * shape, JSPStudy/RegInvoice as a plain invoice or, for "Field: value" lines, a typed one, Youtu handwritingocr),
 * and the crop frame of Baidu object_detect computed from the image itself (the box of the pixels that differ from
 * the border colour).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static stubserver.Main.map;
import static stubserver.Main.s;

class Ocr {

    static class Word {
        int left;
        int top;
        int width;
        int height;
        String text;
    }

    /** Words of one line, with the box around them. */
    static class Line {
        final List<Word> words = new ArrayList<>();
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right;
        int bottom;

        void add(Word w) {
            words.add(w);
            left = Math.min(left, w.left);
            top = Math.min(top, w.top);
            right = Math.max(right, w.left + w.width);
            bottom = Math.max(bottom, w.top + w.height);
        }

        String text() {
            return join(words);
        }
    }

    // ---- endpoints ----

    /** JSPStudy/ocr: Baidu general OCR shape, one entry per line. */
    static Object ocr(JsonObject req) throws Exception {
        if (!issued(s(req, "access_token"))) {
            return tokenError();
        }
        byte[] image = image(req);
        if (image == null) {
            return map("error_code", 216200, "error_msg", "empty image");
        }
        Main.ocrLanguage = s(req, "language_type");
        List<Line> lines = recognize(image, "ENG".equals(s(req, "language_type")) ? "eng" : "chi_sim+eng");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Line line : lines) {
            result.add(map("words", line.text(),
                    "location", map("left", line.left, "top", line.top, "width", line.right - line.left, "height", line.bottom - line.top),
                    "vertexes_location", Main.list(point(line.left, line.top), point(line.right, line.top),
                            point(line.right, line.bottom), point(line.left, line.bottom))));
        }
        return map("log_id", System.currentTimeMillis(), "words_result_num", result.size(), "words_result", result);
    }

    /** Baidu general_basic (form: access_token, image, detect_direction). */
    static Object generalBasic(JsonObject form) throws Exception {
        if (!issued(s(form, "access_token"))) {
            return tokenError();
        }
        byte[] image = Main.decodeBase64(s(form, "image"));
        if (image == null || image.length == 0) {
            return map("error_code", 216200, "error_msg", "empty image");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Line line : recognize(image, "chi_sim+eng")) {
            result.add(map("words", line.text()));
        }
        return map("log_id", System.currentTimeMillis(), "direction", 0, "words_result_num", result.size(), "words_result", result);
    }

    /** JSPStudy/RegExcel: a row per text line, a new cell where the gap between words is wide (0-based row/column). */
    static Object regExcel(JsonObject req) throws Exception {
        if (!issued(s(req, "access_token"))) {
            return tokenError();
        }
        byte[] image = image(req);
        if (image == null) {
            return map("error_code", 216200, "error_msg", "empty image");
        }
        List<Word> words = new ArrayList<>();
        for (Line line : recognize(image, "chi_sim+eng")) {
            words.addAll(line.words);
        }
        if (words.isEmpty()) {
            return noText();
        }
        List<Map<String, Object>> body = new ArrayList<>();
        List<List<Word>> rows = rows(words);
        for (int r = 0; r < rows.size(); r++) {
            List<Word> row = rows.get(r);
            List<Integer> heights = new ArrayList<>();
            for (Word w : row) {
                heights.add(w.height);
            }
            Collections.sort(heights);
            int wideGap = heights.get(heights.size() / 2) * 6 / 5;
            List<Word> cell = new ArrayList<>();
            int column = 0;
            for (int i = 0; i < row.size(); i++) {
                Word w = row.get(i);
                if (i > 0 && w.left - (row.get(i - 1).left + row.get(i - 1).width) > wideGap) {
                    body.add(map("row", r, "column", column++, "words", join(cell)));
                    cell.clear();
                }
                cell.add(w);
            }
            body.add(map("row", r, "column", column, "words", join(cell)));
        }
        return map("log_id", System.currentTimeMillis(), "forms_result_num", 1,
                "forms_result", Main.list(map("header", Main.list(), "footer", Main.list(), "body", body)));
    }

    /** JSPStudy/RegInvoice: a typed invoice (typedInvoice), else a plain one (sys_flag 4) carrying the recognised text. */
    static Object regInvoice(JsonObject req) throws Exception {
        if (!issued(s(req, "access_token1")) || !issued(s(req, "access_token2"))) {
            return tokenError();
        }
        byte[] image = image(req);
        if (image == null) {
            return map("error_code", 216200, "error_msg", "empty image");
        }
        List<String> text = new ArrayList<>();
        for (Line line : recognize(image, "chi_sim+eng")) {
            text.add(line.text());
        }
        if (text.isEmpty()) {
            return noText();
        }
        Map<String, Object> typed = typedInvoice(text);
        if (typed != null) {
            return typed;
        }
        return map("sys_flag", 4, "content", String.join("\n", text), "reg_name", "普通发票", "direction", 0, "cutMoneyUrl", "");
    }

    /** Field names of the typed invoices RegInvoice answers (sys_flag 5 VAT, 6 fixed-amount, 7 taxi, 8 train). */
    static final Object[][] INVOICE_TYPES = {
            {5, "增值税发票", new String[]{"InvoiceType", "InvoiceCode", "InvoiceNum", "InvoiceDate", "AmountInFiguers",
                    "TotalTax", "TotalAmount", "PurchaserName", "PurchaserRegisterNum", "SellerName", "SellerRegisterNum"}},
            {6, "定额发票", new String[]{"invoice_type", "invoice_rate", "invoice_code", "invoice_number"}},
            {7, "出租车发票", new String[]{"Date", "Fare", "InvoiceCode", "InvoiceNum", "Time", "TaxiNum"}},
            {8, "火车票", new String[]{"date", "destination_station", "starting_station", "ticket_num", "ticket_rates", "train_num"}},
    };

    /**
     * A picture whose lines read "Field: value" with at least two field names of one invoice type is that type, with
     * those values (the type naming the most fields wins; absent fields are empty). Null when no type fits.
     */
    static Map<String, Object> typedInvoice(List<String> lines) {
        Map<String, Object> best = null;
        int bestCount = 1;
        for (Object[] type : INVOICE_TYPES) {
            Map<String, Object> fields = map("sys_flag", type[0], "reg_name", type[1], "direction", 0, "cutMoneyUrl", "");
            int count = 0;
            for (String name : (String[]) type[2]) {
                fields.put(name, "");
                for (String line : lines) {
                    if (line.startsWith(name + ":") || line.startsWith(name + " :")) {
                        fields.put(name, line.substring(line.indexOf(':') + 1).trim());
                        count++;
                        break;
                    }
                }
            }
            if (count > bestCount) {
                best = fields;
                bestCount = count;
            }
        }
        return best;
    }

    /** Youtu handwritingocr: items[] of itemstring + itemcoord. */
    static Object handwriting(JsonObject req) throws Exception {
        byte[] image = Main.decodeBase64(s(req, "image"));
        if (image == null || image.length == 0) {
            return map("errorcode", -1101, "errormsg", "IMAGE_DECODE_FAILED", "items", Main.list());
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Line line : recognize(image, "chi_sim+eng")) {
            items.add(map("itemstring", line.text(), "itemcoord", map("x", line.left, "y", line.top,
                    "width", line.right - line.left, "height", line.bottom - line.top), "words", Main.list()));
        }
        return map("errorcode", 0, "errormsg", "OK", "items", items, "session_id", "");
    }

    /** Baidu object_detect (form: access_token, image): the box of the pixels that differ from the border colour. */
    static Object objectDetect(JsonObject form) throws IOException {
        if (!issued(s(form, "access_token"))) {
            return tokenError();
        }
        byte[] bytes = Main.decodeBase64(s(form, "image"));
        BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return map("error_code", 216201, "error_msg", "image format error");
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // Background: the most common (coarse) colour of the border pixels, averaged.
        Map<Integer, long[]> border = new HashMap<>();
        for (int x = 0; x < w; x++) {
            addBorder(border, image.getRGB(x, 0));
            addBorder(border, image.getRGB(x, h - 1));
        }
        for (int y = 0; y < h; y++) {
            addBorder(border, image.getRGB(0, y));
            addBorder(border, image.getRGB(w - 1, y));
        }
        long[] bg = null;
        for (long[] c : border.values()) {
            if (bg == null || c[3] > bg[3]) {
                bg = c;
            }
        }
        int[] rows = new int[h];
        int[] cols = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                long diff = Math.abs(((rgb >> 16) & 255) - bg[0] / bg[3]) + Math.abs(((rgb >> 8) & 255) - bg[1] / bg[3])
                        + Math.abs((rgb & 255) - bg[2] / bg[3]);
                if (diff > 60) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        int top = first(rows, 1);
        int left = first(cols, 1);
        if (top < 0 || left < 0) {
            return map("log_id", System.currentTimeMillis(), "result", map("left", 0, "top", 0, "width", w, "height", h));
        }
        int bottom = first(rows, -1);
        int right = first(cols, -1);
        return map("log_id", System.currentTimeMillis(),
                "result", map("left", left, "top", top, "width", right - left + 1, "height", bottom - top + 1));
    }

    // ---- helpers ----

    static boolean issued(String token) {
        return token.equals(Main.baiduToken) || token.equals(Main.baiduFreeToken);
    }

    static Object tokenError() {
        return map("error_code", 110, "error_msg", "Access token invalid or no longer valid");
    }

    static Object noText() {
        return map("error_code", 216630, "error_msg", "recognize error: no text found");
    }

    static Map<String, Object> point(int x, int y) {
        return map("x", x, "y", y);
    }

    static void addBorder(Map<Integer, long[]> border, int rgb) {
        int r = (rgb >> 16) & 255;
        int g = (rgb >> 8) & 255;
        int b = rgb & 255;
        long[] c = border.get((r >> 5) << 6 | (g >> 5) << 3 | (b >> 5));
        if (c == null) {
            c = new long[4];
            border.put((r >> 5) << 6 | (g >> 5) << 3 | (b >> 5), c);
        }
        c[0] += r;
        c[1] += g;
        c[2] += b;
        c[3]++;
    }

    /** Index of the first (step 1) or last (step -1) entry with at least 2 differing pixels, or -1. */
    static int first(int[] counts, int step) {
        for (int i = step > 0 ? 0 : counts.length - 1; i >= 0 && i < counts.length; i += step) {
            if (counts[i] >= 2) {
                return i;
            }
        }
        return -1;
    }

    /** The image the request names: base64 in "image", or the "url" (a file of this server, or fetched). */
    static byte[] image(JsonObject req) throws IOException {
        if (!s(req, "image").isEmpty()) {
            return Main.decodeBase64(s(req, "image"));
        }
        String url = s(req, "url");
        if (url.isEmpty()) {
            return null;
        }
        File local = Main.localFile(url);
        if (local != null) {
            return Files.readAllBytes(local.toPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return Main.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Runs tesseract on the image and groups its words into its lines, in reading order. */
    static List<Line> recognize(byte[] image, String languages) throws IOException, InterruptedException {
        File file = File.createTempFile("ocr", image.length > 1 && image[0] == (byte) 0x89 ? ".png" : ".jpg", Main.dir);
        try {
            Files.write(file.toPath(), image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "-", "-l", languages, "tsv");
            // One thread: OpenMP threads spin while waiting and slow tesseract down many times on a busy machine.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            builder.redirectError(ProcessBuilder.Redirect.appendTo(new File(Main.dir, "tesseract.log")));
            Process process = builder.start();
            String tsv = new String(Main.readAll(process.getInputStream()), StandardCharsets.UTF_8);
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroy();
                throw new IOException("tesseract timed out");
            }
            Map<String, Line> lines = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] f = row.split("\t");
                // level page block par line word left top width height conf text; level 5 = word
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                Word w = new Word();
                w.left = Integer.parseInt(f[6]);
                w.top = Integer.parseInt(f[7]);
                w.width = Integer.parseInt(f[8]);
                w.height = Integer.parseInt(f[9]);
                w.text = f[11].trim();
                String key = f[1] + "." + f[2] + "." + f[3] + "." + f[4];
                if (!lines.containsKey(key)) {
                    lines.put(key, new Line());
                }
                lines.get(key).add(w);
            }
            return new ArrayList<>(lines.values());
        } finally {
            file.delete();
        }
    }

    /** Groups words into visual rows (tesseract may put table columns into separate blocks): by vertical centre. */
    static List<List<Word>> rows(List<Word> words) {
        List<Word> sorted = new ArrayList<>(words);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.top + a.height / 2, b.top + b.height / 2));
        List<List<Word>> rows = new ArrayList<>();
        int bottom = Integer.MIN_VALUE;
        for (Word w : sorted) {
            if (rows.isEmpty() || w.top + w.height / 2 > bottom) {
                rows.add(new ArrayList<Word>());
                bottom = w.top + w.height;
            }
            rows.get(rows.size() - 1).add(w);
            bottom = Math.max(bottom, w.top + w.height);
        }
        for (List<Word> row : rows) {
            Collections.sort(row, (a, b) -> Integer.compare(a.left, b.left));
        }
        return rows;
    }

    /** Words joined with a space only between non-CJK neighbours ("Hello World", "你好世界"). */
    static String join(List<Word> words) {
        StringBuilder text = new StringBuilder();
        for (Word w : words) {
            if (text.length() > 0 && text.charAt(text.length() - 1) < 0x2E80 && w.text.charAt(0) < 0x2E80) {
                text.append(' ');
            }
            text.append(w.text);
        }
        return text.toString();
    }
}
