/*
 * Drives the app's document-scan PDF flow through Robolectric, with PDF writing played by
 * ShadowPdfDocument. scanOnePage takes the camera to the filter screen with one gallery page.
 * okToShare and writtenPdfs then yield the share screen's Intent and the file written to the cache
 * folder. pdfPages checks the written bytes as a reader would and decodes each page's JPEG, so
 * blackAndWhite and difference can compare what reached the PDF with what the screen showed. The
 * tests share the notes store, the remaining-uses counter and the sticky EventBus event that the
 * batch screen reads.
 */
package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.ImgBean;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.activity.BatchPDFActivity;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.EditPDFActivity;
import com.peltario.paizhaoquzioff.ui.activity.SharePDFActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Document scan to PDF, and batch PDF with filters (PdfDocument played by the host stand-in ShadowPdfDocument). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class PdfTest extends CameraSteps {

    /** Camera in PDF mode, one page picked from the gallery, the batch button: the filter screen. */
    private static EditPDFActivity scanOnePage(CameraActivity camera) throws IOException {
        // The PDF tab of the offline bar, the bar these tests get from toCamera's launch.
        tap(camera, R.id.pdf_mode_offline);
        File page = TestHost.textImageFile(camera.getCacheDir(), "page.jpg", "Scanned page", "Second line");
        tap(camera, R.id.media_preview);
        pick(camera, page.getPath());
        View batch = camera.findViewById(R.id.camera_bt_batch);
        // The batch button becomes visible only once the picked page has been collected, so
        // tapping it any earlier would have nothing to hand on.
        waitFor("the page is collected", () -> batch.getVisibility() == View.VISIBLE);
        tap(camera, R.id.camera_bt_batch);
        return open(camera, EditPDFActivity.class);
    }

    private static Bitmap shown(ImageView view) {
        // Returns null for an empty view; any drawable that is not a BitmapDrawable would make the
        // cast throw.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether every pixel of the picture is pure black or pure white. */
    private static boolean blackAndWhite(Bitmap b) {
        // Looks at one pixel in nine (every third column of every third row), so "every pixel"
        // holds for the sampled ones.
        for (int y = 0; y < b.getHeight(); y += 3) {
            for (int x = 0; x < b.getWidth(); x += 3) {
                // Masking with 0xffffff drops alpha, so opaque black 0xff000000 becomes 0 and
                // opaque white becomes 0xffffff.
                int c = b.getPixel(x, y) & 0xffffff;
                if (c != 0 && c != 0xffffff) {
                    return false;
                }
            }
        }
        return true;
    }

    /** "OK" on the filter screen: PDFUtil writes the PDF and the share screen is asked for (the Intent returned). */
    private static Intent okToShare(EditPDFActivity edit) {
        tap(edit, R.id.iv_ok);
        return next(edit, SharePDFActivity.class);
    }

    /** The PDF files PDFUtil wrote into the cache folder. */
    private static File[] writtenPdfs(Activity screen) {
        // Only names ending in ".pdf" are kept; File.listFiles gives null if the cache folder
        // cannot be listed.
        return screen.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
    }

    /**
     * The pictures on the pages of a PDF file, read as a reader finds them: the header, the xref table (every object
     * at its offset), then each page's /DCTDecode image; one image per /Type /Page.
     */
    private static List<Bitmap> pdfPages(byte[] bytes) {
        // ISO-8859-1 maps each byte to exactly one char, so string indices equal byte offsets; the
        // xref offsets and stream.end(), used to slice bytes below, rely on that.
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1."));
        // Anchored at the end of the file; group 1 is the byte offset where the xref table must
        // begin.
        Matcher end = Pattern.compile("startxref\\s+(\\d+)\\s+%%EOF\\s*$").matcher(pdf);
        assertTrue("ends with startxref and %%EOF", end.find());
        int at = Integer.parseInt(end.group(1));
        Matcher xref = Pattern.compile("xref\\s+0 (\\d+)\\s+").matcher(pdf);
        // find(at) searches from that offset, and start() == at demands that the table sits
        // exactly there rather than somewhere later.
        assertTrue("xref table at startxref", xref.find(at) && xref.start() == at);
        // Object 0 is the free entry and is skipped. Each xref entry is 20 bytes (10-digit offset,
        // space, 5-digit generation, space, type, two-char line end), so entry i starts 20 * i
        // past xref.end(). With "0 5", objects 1 to 4 are checked, and object 3's offset is read
        // from chars 60 to 69 after the header.
        for (int i = 1; i < Integer.parseInt(xref.group(1)); i++) {
            int offset = Integer.parseInt(pdf.substring(xref.end() + 20 * i, xref.end() + 20 * i + 10));
            assertTrue("object " + i + " at its xref offset", pdf.startsWith(i + " 0 obj", offset));
        }
        List<Bitmap> pages = new ArrayList<>();
        // The stream dictionary must be on one line and be followed by "stream" and a line end;
        // stream.end() is then the first data byte.
        Matcher stream = Pattern.compile("<<([^\\n]*)>>\\s*stream\\r?\\n").matcher(pdf);
        while (stream.find()) {
            Matcher length = Pattern.compile("/Length (\\d+)").matcher(stream.group(1));
            // Only JPEG (/DCTDecode) streams that state a /Length are decoded; page content
            // streams are passed over.
            if (stream.group(1).contains("/DCTDecode") && length.find()) {
                Bitmap picture = BitmapFactory.decodeByteArray(bytes, stream.end(), Integer.parseInt(length.group(1)));
                assertNotNull("the page's JPEG decodes", picture);
                pages.add(picture);
            }
        }
        // "[^s]" keeps the /Type /Pages tree node out of the count, so only page objects are
        // counted.
        Matcher page = Pattern.compile("/Type\\s*/Page[^s]").matcher(pdf);
        int count = 0;
        while (page.find()) {
            count++;
        }
        assertEquals("one picture per page", count, pages.size());
        return pages;
    }

    /** Mean difference of the grey levels of two pictures of one size (sampled). */
    private static double difference(Bitmap a, Bitmap b) {
        // Both pictures must be the same size, since pixels are compared at the same coordinates.
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        long sum = 0;
        int n = 0;
        for (int y = 0; y < a.getHeight(); y += 3) {
            for (int x = 0; x < a.getWidth(); x += 3) {
                // The green channel stands for grey: in black-and-white and grey pixels all
                // channels are equal.
                sum += Math.abs(Color.green(a.getPixel(x, y)) - Color.green(b.getPixel(x, y)));
                n++;
            }
        }
        return (double) sum / n;
    }

    @Test
    public void scanPageTakesChosenFilterIntoThePdfAndIsKeptOnComplete() throws Exception {
        EditPDFActivity edit = scanOnePage(toCamera().get());

        // A null text filter means the first ImageView inside the pager, i.e. the page being
        // edited.
        ImageView page = find(edit.findViewById(R.id.pager), ImageView.class, null);
        int[] filters = {R.id.iv_gaoliang, R.id.iv_yuantu, R.id.iv_huijie, R.id.iv_heibai};
        for (int filter : filters) {
            tap(edit, filter);
            ImageView chosen = edit.findViewById(filter);
            // assertSame: the page shows the very Bitmap object held by the filter button, not a
            // redrawn copy.
            assertSame("the page shows the chosen filter", shown(chosen), shown(page));
            for (int other : filters) {
                assertEquals("only the chosen filter is framed", other == filter,
                        ((ImageView) edit.findViewById(other)).getBackground() != null);
            }
        }
        // The loop ends on iv_heibai, so the page now shows the black-and-white version.
        Bitmap blackWhite = shown(page);
        Bitmap original = shown(edit.findViewById(R.id.iv_yuantu));
        assertTrue(blackAndWhite(blackWhite));
        assertFalse(blackAndWhite(original));

        Intent shareScreen = okToShare(edit);
        File[] written = writtenPdfs(edit);
        assertEquals(1, written.length);
        List<Bitmap> pages = pdfPages(Files.readAllBytes(written[0].toPath()));
        assertEquals("one page per picked picture", 1, pages.size());
        // The page comes back through JPEG, so an exact match cannot be asked for. It must lie
        // closer to the black-and-white picture than half its distance to the original.
        assertTrue("the page in the PDF is the black and white one",
                difference(pages.get(0), blackWhite) < difference(pages.get(0), original) / 2);

        SharePDFActivity share = open(SharePDFActivity.class, shareScreen);
        tap(share, R.id.iv_complete);
        assertTrue(share.isFinishing());
        // Robolectric does not hand results back by itself, so the share screen's result code is
        // delivered to the filter screen. Its result handling is what writes the note and finishes
        // it.
        Shadows.shadowOf(edit).receiveResult(shareScreen, Shadows.shadowOf(share).getResultCode(), null);

        List<HistoryBean> records = notes().loadAll();
        assertEquals(1, records.size());
        HistoryBean record = records.get(0);
        assertEquals(1, record.getRecordType());
        assertTrue(record.getTitle(), record.getTitle().endsWith("文档扫描"));
        File saved = new File(record.getImgPath());
        assertTrue(saved.isFile());
        // The note points at the saved PDF, and its content names that same file.
        assertTrue(record.getContent(), record.getContent().contains(saved.getName()));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void sharePdfAsksNameChargesOneUseAndMovesFile() throws Exception {
        EditPDFActivity edit = scanOnePage(toCamera().get());
        SharePDFActivity share = open(SharePDFActivity.class, okToShare(edit));
        File written = writtenPdfs(edit)[0];
        byte[] pdf = Files.readAllBytes(written.toPath());
        // The count before sharing, so the cost of a single share can be checked.
        int uses = LeftTimeCenter.getLeftTimes();

        tap(share, R.id.iv_share);
        assertTrue(dialogShows("请输入文件名"));
        // The name typed here becomes the file name; the space shows up as %20 in the shared Uri.
        answerDialog("my scan", "确定");

        Intent chooser = waitForNext(share);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("my%20scan.pdf"));
        File moved = new File(Environment.getExternalStorageDirectory(), "pzqz/my scan.pdf");
        assertArrayEquals("the written PDF is moved", pdf, Files.readAllBytes(moved.toPath()));
        // The PDF is moved out of the cache, not copied, so the cache file no longer exists.
        assertFalse(written.exists());
        assertEquals("sharing costs one use", uses - 1, LeftTimeCenter.getLeftTimes());
    }

    @Test
    public void sharePdfRefusedWhenNoUsesAreLeft() throws Exception {
        SharePDFActivity share = open(SharePDFActivity.class, okToShare(scanOnePage(toCamera().get())));
        // The sign-in gave 3 uses; each share costs one (the name kept as it is).
        for (int i = 0; i < 3; i++) {
            tap(share, R.id.iv_share);
            answerDialog(null, "确定");
            // Waiting for each chooser consumes it, so the next tap starts a fresh share.
            waitForNext(share);
        }

        tap(share, R.id.iv_share);

        assertTrue(dialogShows("使用次数已经用完"));
        // After the refusal no chooser or other screen is started.
        assertNull(next(share));
    }

    /** BatchPDFActivity (nothing in the tree starts it) gets camera pages as CameraActivity.startToBatchPDF hands them. */
    @Test
    public void batchPdfFilterAppliesToEveryPage() throws IOException {
        // The app is launched to the camera as in the other tests before the batch screen is
        // opened directly.
        toCamera().get();
        List<ImgBean> pages = new ArrayList<>();
        pages.add(new ImgBean(TestHost.textBitmap("First page")));
        Bitmap second = TestHost.textBitmap("Second page");
        double secondShape = (double) second.getWidth() / second.getHeight();
        pages.add(new ImgBean(second));
        // Posted sticky so the screen opened afterwards still receives the pages; "mode" 5 goes
        // with them.
        EventBus.getDefault().postSticky(new MyEvent(pages));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BatchPDFActivity.class).putExtra("mode", 5);
        BatchPDFActivity batch = open(BatchPDFActivity.class, start);
        RecyclerView grid = batch.findViewById(R.id.batch_rv);
        // The adapter must hold both pages before the menu is used.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        tap(batch, R.id.batch_bt_right);
        // Menu entry 1, then a second of delayed main-looper work, then entry 2; after these the
        // assertions expect every page in black and white.
        pickMenu(1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        pickMenu(2);

        // No window lays the grid out, so it is measured and laid out by hand at 1080x1920 to make
        // the RecyclerView create both item views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = shown(find(grid.getChildAt(i), ImageView.class, null));
            assertTrue("page " + i + " is black and white", blackAndWhite(shown));
        }

        tap(batch, R.id.batch_bt_ok);
        Intent chooser = waitForNext(batch);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The PDF is read back through the shared Uri, one byte at a time until read() returns -1.
        try (InputStream in = batch.getContentResolver().openInputStream(uri)) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                pdf.write(b);
            }
        }
        List<Bitmap> pdfPages = pdfPages(pdf.toByteArray());
        assertEquals("one PDF page per picture", 2, pdfPages.size());
        // The page keeps the second picture's width-to-height ratio within 0.02, so it was scaled
        // without stretching.
        assertEquals("the second page is the scaled second picture", secondShape,
                (double) pdfPages.get(1).getWidth() / pdfPages.get(1).getHeight(), 0.02);
    }

    /** Taps an entry of the menu that drops down from the title bar. */
    private static void pickMenu(int position) {
        // popup() finds the drop-down now on screen; it must be showing before an entry can be
        // tapped.
        PopupWindow menu = popup();
        assertTrue(menu != null && menu.isShowing());
        ListView items = (ListView) menu.getContentView();
        // Clicks by position with no item view, then idles the main looper so the menu's handler
        // runs before the caller continues.
        items.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }
}
