// Part of the stand-in for Huawei HiAI vision's detectors: instead of the on-device service, the picture is written
// to a PNG and read by Debian's tesseract (`tesseract <png> - -l chi_sim+eng tsv`); its words and boxes are grouped
// into text lines here, in tesseract's reading order.
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Tesseract {

    static class Word {
        String text;
        int left, top, right, bottom;
    }

    /** One tesseract text line: its words in reading order and the box around them. */
    static class Line {
        List<Word> words = new ArrayList<>();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;

        void add(Word word) {
            words.add(word);
            left = Math.min(left, word.left);
            top = Math.min(top, word.top);
            right = Math.max(right, word.right);
            bottom = Math.max(bottom, word.bottom);
        }

        String text() {
            return join(words);
        }
    }

    /** Writes the bitmap to a PNG in the cache dir and reads it. */
    static List<Line> read(Context context, Bitmap bitmap) throws IOException {
        File png = File.createTempFile("hiai", ".png", context.getCacheDir());
        try {
            FileOutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return read(png);
        } finally {
            png.delete();
        }
    }

    static List<Line> read(File png) throws IOException {
        File log = new File(png.getPath() + ".log");
        ProcessBuilder builder = new ProcessBuilder("tesseract", png.getAbsolutePath(), "-", "-l", "chi_sim+eng", "tsv");
        // One thread: OpenMP threads spin while waiting and slow tesseract down many times on a busy machine.
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        builder.redirectError(log);
        Process process = builder.start();
        try {
            String tsv = readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed on " + png);
            }
            return parse(tsv);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            log.delete();
        }
    }

    /**
     * Columns: level page block par line word left top width height conf text. Level 5 rows are words; they are
     * grouped by block, paragraph and line number. Words with no text are left out.
     */
    static List<Line> parse(String tsv) {
        Map<String, Line> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12 || !"5".equals(cols[0]) || cols[11].trim().isEmpty()) {
                continue;
            }
            Word word = new Word();
            word.text = cols[11].trim();
            word.left = Integer.parseInt(cols[6]);
            word.top = Integer.parseInt(cols[7]);
            word.right = word.left + Integer.parseInt(cols[8]);
            word.bottom = word.top + Integer.parseInt(cols[9]);
            String key = cols[2] + "/" + cols[3] + "/" + cols[4];
            Line line = lines.get(key);
            if (line == null) {
                line = new Line();
                lines.put(key, line);
            }
            line.add(word);
        }
        return new ArrayList<>(lines.values());
    }

    /**
     * Joins words with a space, but with none next to a Chinese character or full-width punctuation: tesseract
     * gives each Chinese character as a word of its own.
     */
    static String join(List<Word> words) {
        StringBuilder text = new StringBuilder();
        for (Word word : words) {
            if (text.length() > 0 && !isWide(text.codePointBefore(text.length())) && !isWide(word.text.codePointAt(0))) {
                text.append(' ');
            }
            text.append(word.text);
        }
        return text.toString();
    }

    private static boolean isWide(int codePoint) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
