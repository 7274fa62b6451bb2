package com.peltario.paizhaoquzioff;

import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.BatchFetchingActivity;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropImageActivity;
import com.peltario.paizhaoquzioff.ui.activity.LeftTimesActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Batch recognition of up to 9 images, re-cropping one, its use gate and its retry after a failure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchTest extends CameraSteps {

    private static String image(String name, String... lines) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        return TestHost.textImageFile(dir, name, lines).getPath();
    }

    private static int gridSize(BatchFetchingActivity batch) {
        return ((RecyclerView) batch.findViewById(R.id.batch_rv)).getAdapter().getItemCount();
    }

    /**
     * Camera screen in batch mode, one gallery image picked there and handed on with the batch button, then more
     * added from the gallery on the batch screen: the batch screen with all of them in its grid.
     */
    private static BatchFetchingActivity batchOf(String... paths) {
        CameraActivity camera = toCamera().get();
        tap(camera, R.id.media_preview);
        assertTrue(pick(camera, paths[0]).getBooleanExtra("multiMode", false));
        tap(camera, R.id.camera_bt_batch);
        BatchFetchingActivity batch = open(camera, BatchFetchingActivity.class);
        waitFor("the camera's image in the grid", () -> gridSize(batch) == 1);
        if (paths.length > 1) {
            tap(batch, R.id.batch_bt_add);
            tap(popupView(batch, R.id.bt2));
            assertTrue(pick(batch, paths).getBooleanExtra("multiMode", false));
            waitFor("the picked images in the grid", () -> gridSize(batch) == paths.length);
        }
        return batch;
    }

    private static String resultText(BatchFetchingActivity batch) {
        return batch.findViewById(R.id.result_text) == null ? "" : text(batch, R.id.result_text);
    }

    /** A second image ("Good two") added from the gallery beside the picked one. */
    private static void addSecondImage(BatchFetchingActivity batch, String picked) throws Exception {
        tap(batch, R.id.batch_bt_add);
        tap(popupView(batch, R.id.bt2));
        pick(batch, picked, image("b.jpg", "Good two"));
        waitFor("the added image in the grid", () -> gridSize(batch) == 2);
    }

    /** OK pressed while the servers are down, until the batch has reported its failure. */
    private static void okWhileServersDown(BatchFetchingActivity batch) {
        TestHost.serversDown(true);
        try {
            tap(batch, R.id.batch_bt_ok);
            waitFor("the failure", () -> !batch.findViewById(R.id.barch_tv_info).isShown());
        } finally {
            TestHost.serversDown(false);
        }
    }

    @Test
    public void batchRecognisesEveryImageAndSavesTheMergedText() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one"), image("b.jpg", "Good two"));
        tap(batch, R.id.batch_bt_ok);
        waitFor("the merged text", () -> !resultText(batch).isEmpty());
        assertEquals("Hello one\n\nGood two", resultText(batch));
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertEquals("Hello one\n\nGood two", saved.get(0).getDescription());
    }

    /** An image of the grid is cropped again (CropImageActivity), and only what is left in it is recognised. */
    @Test
    public void recroppedImageIsRecognisedWithinItsNewFrame() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one", "Good two"));
        layout(batch);
        tap(row(batch.findViewById(R.id.batch_rv), 0), R.id.img);
        CropImageActivity crop = open(batch, CropImageActivity.class);
        CropImageView frame = crop.findViewById(R.id.civ);
        RectF window = frame.getCropWindowRect();
        frame.setCropWindowRect(new RectF(window.left, window.top, window.right, window.centerY()));
        tap(crop, R.id.bt);
        settle(500);
        tap(batch, R.id.batch_bt_ok);
        waitFor("the text", () -> !resultText(batch).isEmpty());
        assertEquals("Hello one", resultText(batch));
    }

    @Test
    public void moreImagesThanUsesLeftLeadToEarningUses() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "One"), image("b.jpg", "Two"),
                image("c.jpg", "Three"), image("d.jpg", "Four"));
        tap(batch, R.id.batch_bt_ok);
        assertTrue(dialogText().contains("识别次数不够啦~"));
        answerDialog(null, "获取次数");
        next(batch, LeftTimesActivity.class);
        assertTrue(notes().loadAll().isEmpty());
    }

    /** After every image failed, OK recognises them again and does not leave the screen locked. */
    @Test
    public void okAfterEveryImageFailedRecognisesAgain() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one"));
        TestHost.serversDown(true);
        try {
            tap(batch, R.id.batch_bt_ok);
            waitFor("the failure", () -> text(batch, R.id.barch_tv_info).startsWith("1/1")
                    || !batch.findViewById(R.id.barch_tv_info).isShown());
        } finally {
            TestHost.serversDown(false);
        }
        settle(300);
        assertEquals("", resultText(batch));
        tap(batch, R.id.batch_bt_ok);
        waitFor("the text recognised on retry", () -> !resultText(batch).isEmpty());
        assertEquals("Hello one", resultText(batch));
    }

    /** The result closed, an image added and OK pressed again: the batch completes, its result shows both texts. */
    @Test
    public void imageAddedAfterTheResultJoinsTheNextResult() throws Exception {
        String a = image("a.jpg", "Hello one");
        BatchFetchingActivity batch = batchOf(a);
        tap(batch, R.id.batch_bt_ok);
        waitFor("the first text", () -> !resultText(batch).isEmpty());
        tap(batch, R.id.batch_iv_back1);
        addSecondImage(batch, a);
        tap(batch, R.id.batch_bt_ok);
        waitFor("both texts", () -> resultText(batch).contains("Good two"));
        assertEquals("Hello one\n\nGood two", resultText(batch));
    }

    /** One image recognised and an added one failed: OK again recognises the failed one and shows both texts. */
    @Test
    public void okAfterSomeImagesFailedRecognisesTheFailedOnes() throws Exception {
        String a = image("a.jpg", "Hello one");
        BatchFetchingActivity batch = batchOf(a);
        tap(batch, R.id.batch_bt_ok);
        waitFor("the first text", () -> !resultText(batch).isEmpty());
        tap(batch, R.id.batch_iv_back1);
        addSecondImage(batch, a);
        okWhileServersDown(batch);
        tap(batch, R.id.batch_bt_ok);
        waitFor("the result", () -> batch.findViewById(R.id.batch_rl_resultview).isShown());
        assertEquals("Hello one\n\nGood two", resultText(batch));
    }

    /** A failed image retried after another was added: the buttons are refused until the retry reports, then work. */
    @Test
    public void retryLocksTheButtonsUntilItReports() throws Exception {
        String a = image("a.jpg", "Hello one");
        BatchFetchingActivity batch = batchOf(a);
        okWhileServersDown(batch);
        addSecondImage(batch, a);
        layout(batch);
        tap(row((RecyclerView) batch.findViewById(R.id.batch_rv), 0), R.id.bt);
        tap(batch, R.id.batch_bt_right);
        assertFalse(batch.findViewById(R.id.batch_tv_shuoming).isShown());
        waitFor("the retry's report", () -> text(batch, R.id.barch_tv_info).startsWith("1/2"));
        tap(batch, R.id.batch_bt_right);
        assertTrue(batch.findViewById(R.id.batch_tv_shuoming).isShown());
    }

    /** OK on a grid whose every image was deleted leaves the buttons working. */
    @Test
    public void okOnAnEmptiedGridDoesNotLockTheScreen() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one"));
        tap(batch, R.id.batch_bt_right);
        layout(batch);
        tap(row((RecyclerView) batch.findViewById(R.id.batch_rv), 0), R.id.delete);
        tap(batch, R.id.batch_bt_right);
        assertEquals(0, gridSize(batch));
        tap(batch, R.id.batch_bt_ok);
        tap(batch, R.id.batch_bt_add);
        assertTrue(popupView(batch, R.id.bt2).isShown());
    }
}
