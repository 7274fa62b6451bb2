package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.BatchFetchingActivity;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.LeftTimesActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.peltario.paizhaoquzioff.JobSteps.records;
import static com.peltario.paizhaoquzioff.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9 batch recognition of up to 9 images, its gate G3 and its retry after a failure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchTest {

    @Before
    public void freshTouch() {
        JobSteps.newTouchSession();
    }


    private static String image(String name, String text) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        return TestHost.textImageFile(dir, name, text).getPath();
    }

    /** The host's picker hands back these gallery images for the last picker request of the activity. */
    private static void pick(Activity activity, String... paths) {
        Intent request = JobSteps.startedForResult(activity, ImageSelectorActivity.class);
        assertTrue(request.getBooleanExtra("multiMode", false));
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("multiResultKey", new ArrayList<>(Arrays.asList(paths))));
    }

    private static int gridSize(BatchFetchingActivity batch) {
        return ((RecyclerView) batch.findViewById(R.id.batch_rv)).getAdapter().getItemCount();
    }

    /**
     * Camera screen in batch mode, one gallery image picked there and handed on with the batch button, then more
     * added from the gallery on the batch screen: the batch screen with all of them in its grid.
     */
    private static BatchFetchingActivity batchOf(String... paths) {
        CameraActivity camera = JobSteps.toCamera();
        JobSteps.tap(camera, R.id.media_preview);
        pick(camera, paths[0]);
        JobSteps.tap(camera, R.id.camera_bt_batch);
        BatchFetchingActivity batch = JobSteps.next(camera, BatchFetchingActivity.class);
        waitFor("the camera's image in the grid", () -> gridSize(batch) == 1);
        if (paths.length > 1) {
            JobSteps.tap(batch, R.id.batch_bt_add);
            JobSteps.tap(JobSteps.popupView(batch, R.id.bt2));
            pick(batch, paths);
            waitFor("the picked images in the grid", () -> gridSize(batch) == paths.length);
        }
        return batch;
    }

    private static String resultText(BatchFetchingActivity batch) {
        return batch.findViewById(R.id.result_text) == null ? "" : JobSteps.text(batch, R.id.result_text);
    }

    @Test
    public void batchRecognisesEveryImageAndSavesTheMergedText() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one"), image("b.jpg", "Good two"));
        JobSteps.tap(batch, R.id.batch_bt_ok);
        waitFor("the merged text", () -> !resultText(batch).isEmpty());
        assertEquals("Hello one\n\nGood two", resultText(batch));
        List<HistoryBean> saved = records();
        assertEquals(1, saved.size());
        assertEquals("Hello one\n\nGood two", saved.get(0).getDescription());
    }

    @Test
    public void moreImagesThanUsesLeftLeadToEarningUses() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "One"), image("b.jpg", "Two"),
                image("c.jpg", "Three"), image("d.jpg", "Four"));
        JobSteps.tap(batch, R.id.batch_bt_ok);
        assertTrue(JobSteps.dialogText().contains("识别次数不够啦~"));
        JobSteps.tapDialog("获取次数");
        JobSteps.started(batch, LeftTimesActivity.class);
        assertTrue(records().isEmpty());
    }

    /** JOBS.md slip 7: after every image failed, OK restarted nothing and left the screen locked. */
    @Test
    public void okAfterEveryImageFailedRecognisesAgain() throws Exception {
        BatchFetchingActivity batch = batchOf(image("a.jpg", "Hello one"));
        TestHost.serversDown(true);
        try {
            JobSteps.tap(batch, R.id.batch_bt_ok);
            waitFor("the failure", () -> JobSteps.text(batch, R.id.barch_tv_info).startsWith("1/1")
                    || !batch.findViewById(R.id.barch_tv_info).isShown());
        } finally {
            TestHost.serversDown(false);
        }
        JobSteps.settle(300);
        assertEquals("", resultText(batch));
        JobSteps.tap(batch, R.id.batch_bt_ok);
        waitFor("the text recognised on retry", () -> !resultText(batch).isEmpty());
        assertEquals("Hello one", resultText(batch));
    }
}
