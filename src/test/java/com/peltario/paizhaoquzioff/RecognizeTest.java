package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.view.PZTutorialDialog;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recognising the text of a photo (camera -> CropActivity -> result panel), the automatic crop frame, the feedback
 * on a result, and the use gate in front of recognition.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSteps.HostCamera.class)
public class RecognizeTest extends CameraSteps {

    /** A shot is framed by the server's object detection, recognised, saved, copied and opened to edit. */
    @Test
    public void photoIsFramedRecognisedSavedAndCopied() {
        Activity crop = shotToCrop("Hello world");
        CropImageView picture = crop.findViewById(R.id.iv_pic_show);
        assertTrue("frame cut to the text", picture.croppedImage.getWidth() < HostCamera.picture.getWidth());

        View result = recognise(crop);
        assertTrue(texts(result), texts(result).contains("Hello world"));
        assertTrue("first-result tutorial", dialog() instanceof PZTutorialDialog);
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getDescription().contains("Hello world"));
        assertEquals("3 from the sign-in, 1 spent", 2, LeftTimeCenter.getLeftTimes());

        tap(result, R.id.ll_copy);
        ClipboardManager clipboard = (ClipboardManager) crop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Hello world"));

        tap(result, R.id.ll_edit);
        Intent edit = next(crop);
        assertEquals(RecordEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) saved.get(0).getId(), edit.getLongExtra("recordId", -1));
    }

    /** The user's feedback on a result reaches the server, with the recognised text it is about. */
    @Test
    public void feedbackOnAResultReachesTheServer() {
        Activity crop = shotToCrop("Hello world");
        View result = recognise(crop);

        tap(result, R.id.feedback);
        answerDialog("world is misread", "确定");

        waitFor("thank-you toast", () -> toastText().contains("谢谢您的宝贵意见"));
        String log = TestHost.lastLog();
        assertTrue(String.valueOf(log), log != null && log.contains("world is misread") && log.contains("Hello world"));
    }

    /** A shot without text is refused, and tapping "next" again tries again instead of showing an empty result. */
    @Test
    public void failedRecognitionIsRetriedNotShownEmpty() {
        Activity crop = shotToCrop("");
        View next = crop.findViewById(R.id.tv_next);
        String none = crop.getString(R.string.not_recognize);

        tap(next);
        waitFor("first refusal", () -> toastText().contains(none));
        ShadowToast.reset();
        tap(next);
        waitFor("second refusal", () -> toastText().contains(none));

        assertNotEquals(View.VISIBLE, crop.findViewById(R.id.result_view_root).getVisibility());
        assertEquals(0, notes().count());
    }

    /** A new install has no uses: recognising a gallery picture is refused with the "uses are gone" tips. */
    @Test
    public void newInstallWithoutUsesIsRefused() throws Exception {
        Activity crop = openForPicture(CropActivity.class, 3, "Hello world");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        tap(crop, R.id.tv_next);

        assertTrue(dialogText(), dialogText().contains("使用次数已经用完"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals(View.VISIBLE, crop.findViewById(R.id.result_view_root).getVisibility());
        assertEquals(0, notes().count());
    }

    /** Two results in one session (a recognition and its translation) and the camera screen asks for a rating. */
    @Test
    public void twoResultsLeadToTheRatingPrompt() {
        ActivityController<? extends Activity> camera = toCamera();
        Activity crop = shotToCrop(camera, "Hello world");
        waitFor("the launch config", LocalStorageUtil::shouldShowFiveStarByServer);
        tap(recognise(crop).findViewById(R.id.ll_translate));
        Activity translate = start(crop).get();
        waitFor("the translation",
                () -> texts(translate.getWindow().getDecorView()).contains("[en] Hello world"));

        camera.pause().resume();
        View rating = popup().getContentView();
        tap(rating, R.id.bt_fivestar);
        Intent store = next(camera.get());
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertFalse(popup().isShowing());
    }

    /** Back pressed on the crop screen while the offline recognition runs: its late answer is dropped quietly. */
    @Test
    public void backDuringOfflineRecognitionDropsTheLateAnswer() throws Exception {
        Activity camera = toCamera().get();
        tap(camera, R.id.sbt);
        tap(camera, R.id.media_preview);
        pick(camera, TestHost.textImageFile(camera.getCacheDir(), "page.jpg", "Hello world").getPath());
        ActivityController<? extends Activity> screen = build(next(camera, CropActivity.class)).setup();
        CropImageView picture = screen.get().findViewById(R.id.iv_pic_show);
        waitFor("the picture shown", () -> picture.getCroppedImage(false) != null);
        assertTrue(LocalStorageUtil.isOfflineMode());

        // "Next", and back at once while the scan runs (the looper turn of tap() would outlast the scan).
        screen.get().findViewById(R.id.tv_next).performClick();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals("still scanning when the screen closed", 3, LeftTimeCenter.getLeftTimes());
        waitFor("the recognition to end", () -> LeftTimeCenter.getLeftTimes() == 2);
        settle(300);
        assertEquals(0, notes().count());
    }

    /** Camera screen in single-shot recognise mode, a shot of the lines, and the crop screen it opens. */
    static Activity shotToCrop(String... lines) {
        return shotToCrop(toCamera(), lines);
    }

    static Activity shotToCrop(ActivityController<? extends Activity> cameraScreen, String... lines) {
        Activity camera = cameraScreen.get();
        waitFor("recognition tokens", () -> CachCenter.getInstance().baiduToken != null);
        tap(camera, R.id.sbt);
        HostCamera.picture = pageOnADesk(lines);
        tap(camera, R.id.button_capture_photo);
        Activity crop = Robolectric.buildActivity(CropActivity.class, next(camera, CropActivity.class)).setup().get();
        if (lines.length > 0 && !lines[0].isEmpty()) {
            CropImageView picture = crop.findViewById(R.id.iv_pic_show);
            waitFor("crop frame", () -> picture.croppedImage != null);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return crop;
    }

    /** What the camera sees: a white page with the lines on it, lying on a dark desk. */
    static Bitmap pageOnADesk(String... lines) {
        Bitmap page = TestHost.textBitmap(lines);
        Bitmap photo = Bitmap.createBitmap(page.getWidth() + 160, page.getHeight() + 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(70, 60, 50));
        canvas.drawBitmap(page, 80, 80, null);
        return photo;
    }
}
