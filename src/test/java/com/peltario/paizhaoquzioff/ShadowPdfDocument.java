// Host stand-in for android.graphics.pdf.PdfDocument, registered by the PDF tests with @Config(shadows = ...).
// Robolectric 4.18.1 has no shadow for PdfDocument and its native runtime has no PDF code: nativeCreateDocument()
// gives 0, so the first startPage throws "document is closed!" and PDFUtil can never write a file. This shadow does
// the real work for the members PDFUtil uses, and only those: each page is a Canvas over a white Bitmap of the
// page's size (what the app draws lands on it), finishPage keeps the page, writeTo writes a minimal PDF 1.4 file
// (one page per kept page, its picture embedded as a JPEG image XObject with /DCTDecode, xref with the objects'
// byte offsets) and close drops the pages.
package com.peltario.paizhaoquzioff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pages = new ArrayList<>();
    private PdfDocument.Page current;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        check(!closed, "document is closed!");
        check(current == null, "current page not finished!");
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
        currentBitmap = bitmap;
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        check(!closed, "document is closed!");
        check(page != null && page == current, "invalid page");
        pages.add(currentBitmap);
        current = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        check(!closed, "document is closed!");
        check(current == null, "current page not finished!");
        Writer pdf = new Writer();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        pdf.object("<< /Type /Catalog /Pages 2 0 R >>", null);
        pdf.object("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (Bitmap page : pages) {
            int w = page.getWidth();
            int h = page.getHeight();
            int id = pdf.offsets.size() + 1;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            byte[] draw = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.ISO_8859_1);
            pdf.object("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (id + 1) + " 0 R >> >> /Contents " + (id + 2) + " 0 R >>", null);
            pdf.object("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h + " /ColorSpace /DeviceRGB"
                    + " /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>", jpeg.toByteArray());
            pdf.object("<< /Length " + draw.length + " >>", draw);
        }
        pdf.finish(out);
    }

    @Implementation
    protected void close() {
        closed = true;
        pages.clear();
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** The file body with the byte offset of each object (object n at offsets[n - 1]), then xref and trailer. */
    private static final class Writer {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final List<Integer> offsets = new ArrayList<>();

        Writer() throws IOException {
            write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        }

        void object(String dictionary, byte[] stream) throws IOException {
            offsets.add(body.size());
            write(offsets.size() + " 0 obj\n" + dictionary + "\n");
            if (stream != null) {
                write("stream\n");
                body.write(stream);
                write("\nendstream\n");
            }
            write("endobj\n");
        }

        void finish(OutputStream out) throws IOException {
            int xref = body.size();
            write("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                write(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            write("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            body.writeTo(out);
        }

        private void write(String text) throws IOException {
            body.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
