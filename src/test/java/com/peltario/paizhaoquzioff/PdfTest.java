package com.peltario.paizhaoquzioff;

import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J12 document scan to PDF, J13 batch PDF with filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfTest {

    /** Camera in PDF mode, one page picked from the gallery, the batch button: the filter screen. */
    private static EditPDFActivity scanOnePage(CameraActivity camera) throws IOException {
        DocJobs.click(camera, R.id.pdf_mode_offline);
        File page = TestHost.textImageFile(camera.getCacheDir(), "page.jpg", "Scanned page", "Second line");
        DocJobs.pickFromGallery(camera, page);
        View batch = camera.findViewById(R.id.camera_bt_batch);
        assertTrue("the page is collected", DocJobs.waitFor(() -> batch.getVisibility() == View.VISIBLE, 10));
        DocJobs.click(camera, R.id.camera_bt_batch);
        return DocJobs.follow(camera, EditPDFActivity.class);
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String head(File file) throws IOException {
        byte[] bytes = new byte[5];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(5, in.read(bytes));
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Whether every pixel of the picture is pure black or pure white. */
    private static boolean blackAndWhite(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y += 3) {
            for (int x = 0; x < b.getWidth(); x += 3) {
                int c = b.getPixel(x, y) & 0xffffff;
                if (c != 0 && c != 0xffffff) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The share screen as EditPDFActivity opens it after PDFUtil wrote the file (the file handed on in a sticky
     * MyEvent). PDFUtil cannot write here (PdfDocument has no native side under Robolectric), so the file is put
     * where and as PDFUtil names it.
     */
    private static SharePDFActivity sharePdfScreen(CameraActivity camera) throws IOException {
        File pdf = new File(camera.getCacheDir(), "20260101120000.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 scanned pages".getBytes(StandardCharsets.US_ASCII));
        EventBus.getDefault().postSticky(new MyEvent(pdf));
        return Robolectric.buildActivity(SharePDFActivity.class).setup().get();
    }

    @Test
    public void scanPageTakesChosenFilterAndIsKeptOnComplete() throws Exception {
        EditPDFActivity edit = scanOnePage(DocJobs.camera());

        ImageView page = DocJobs.find(edit.findViewById(R.id.pager), ImageView.class, null);
        int[] filters = {R.id.iv_gaoliang, R.id.iv_yuantu, R.id.iv_huijie, R.id.iv_heibai};
        for (int filter : filters) {
            DocJobs.click(edit, filter);
            ImageView chosen = edit.findViewById(filter);
            assertSame("the page shows the chosen filter", shown(chosen), shown(page));
            for (int other : filters) {
                assertEquals("only the chosen filter is framed", other == filter,
                        ((ImageView) edit.findViewById(other)).getBackground() != null);
            }
        }
        assertTrue(blackAndWhite(shown(page)));
        assertFalse(blackAndWhite(shown((ImageView) edit.findViewById(R.id.iv_yuantu))));
        // "OK" hands the pages to PDFUtil.generatePDF, which cannot write here: PdfDocument has no native side under
        // Robolectric ("document is closed!"), so the share screen is driven on its own below.

        // "Complete" on the share screen answers SAVE_PDF_SUCESS_CODE to request 300 (see sharePdf... below).
        edit.onActivityResult(300, SharePDFActivity.SAVE_PDF_SUCESS_CODE, null);

        List<HistoryBean> records = App.getInstance().getDaoSession().getHistoryBeanDao().loadAll();
        assertEquals(1, records.size());
        HistoryBean record = records.get(0);
        assertEquals(1, record.getRecordType());
        assertTrue(record.getTitle(), record.getTitle().endsWith("文档扫描"));
        File saved = new File(record.getImgPath());
        assertTrue(saved.isFile());
        assertTrue(record.getContent(), record.getContent().contains(saved.getName()));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void sharePdfAsksNameChargesOneUseMovesFileAndCompletes() throws Exception {
        CameraActivity camera = DocJobs.camera();
        SharePDFActivity share = sharePdfScreen(camera);
        int uses = LeftTimeCenter.getLeftTimes();

        DocJobs.click(share, R.id.iv_share);
        assertTrue(DocJobs.dialogShows("请输入文件名"));
        DocJobs.answerDialog("my scan", "确定");

        Intent chooser = DocJobs.waitForIntent(share);
        assertNotNull("the system share sheet is opened", chooser);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("my%20scan.pdf"));
        File moved = new File(Environment.getExternalStorageDirectory(), "pzqz/my scan.pdf");
        assertEquals("%PDF-", head(moved));
        assertEquals("sharing costs one use", uses - 1, LeftTimeCenter.getLeftTimes());

        DocJobs.click(share, R.id.iv_complete);
        assertTrue(share.isFinishing());
        assertEquals(SharePDFActivity.SAVE_PDF_SUCESS_CODE, Shadows.shadowOf(share).getResultCode());
    }

    @Test
    public void sharePdfRefusedWhenNoUsesAreLeft() throws Exception {
        SharePDFActivity share = sharePdfScreen(DocJobs.camera());
        // The sign-in gave 3 uses; each share costs one (the name kept as it is).
        for (int i = 0; i < 3; i++) {
            DocJobs.click(share, R.id.iv_share);
            DocJobs.answerDialog(null, "确定");
            assertNotNull(DocJobs.waitForIntent(share));
        }

        DocJobs.click(share, R.id.iv_share);

        assertTrue(DocJobs.dialogShows("使用次数已经用完"));
        assertTrue(DocJobs.startedNothing(share));
    }

    /** J13: BatchPDFActivity (nothing in the tree starts it) gets camera pages as CameraActivity.startToBatchPDF hands them. */
    @Test
    public void batchPdfFilterAppliesToEveryPage() {
        DocJobs.camera();
        List<ImgBean> pages = new ArrayList<>();
        pages.add(new ImgBean(TestHost.textBitmap("First page")));
        pages.add(new ImgBean(TestHost.textBitmap("Second page")));
        EventBus.getDefault().postSticky(new MyEvent(pages));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BatchPDFActivity.class).putExtra("mode", 5);
        BatchPDFActivity batch = Robolectric.buildActivity(BatchPDFActivity.class, start).setup().get();
        RecyclerView grid = batch.findViewById(R.id.batch_rv);
        assertTrue(DocJobs.waitFor(() -> grid.getAdapter().getItemCount() == 2, 10));

        DocJobs.click(batch, R.id.batch_bt_right);
        pickMenu(1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        pickMenu(2);

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = shown(DocJobs.find(grid.getChildAt(i), ImageView.class, null));
            assertTrue("page " + i + " is black and white", blackAndWhite(shown));
        }
    }

    /** Taps an entry of the menu that drops down from the title bar. */
    private static void pickMenu(int position) {
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        ListView items = (ListView) menu.getContentView();
        items.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }
}
