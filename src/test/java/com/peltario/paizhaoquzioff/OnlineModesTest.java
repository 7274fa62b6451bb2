package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity1;
import com.peltario.paizhaoquzioff.ui.activity.FastTranslateActivity;
import com.peltario.paizhaoquzioff.ui.activity.InvoiceResultActivity;
import com.peltario.paizhaoquzioff.ui.activity.SelectOCRLanActivity;
import com.peltario.paizhaoquzioff.ui.activity.TranslateActivity;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's offline switch: switched off, the camera offers its online mode bar (fast translate, invoice,
 * translate, recognise, table, PDF, handwriting) and recognises through the server with the OCR language the user
 * picked; switched on, the three-tab bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSteps.HostCamera.class)
public class OnlineModesTest extends CameraSteps {

    /** The stand-in server goes back to its defaults: offline mode on, reachable. */
    @After
    public void serverBack() {
        System.clearProperty("stubserver.offline");
        TestHost.serversDown(false);
    }

    /**
     * Launcher to camera with the server's offline mode off: the camera reads the switch from the launch config, and
     * when the user comes back to it (as from any other screen) it shows the online bar.
     */
    private static ActivityController<CameraActivity> onlineCamera() {
        System.setProperty("stubserver.offline", "false");
        ActivityController<CameraActivity> camera = toCamera();
        waitFor("the launch config", () -> !LocalStorageUtil.isOfflineMode());
        camera.pause().resume();
        previewSurface(camera.get());
        return camera;
    }

    /** The tab tapped on the online bar, a shot of the picture, and the screen the camera opens. */
    private static Intent shot(CameraActivity camera, int tab, Bitmap picture, Class<? extends Activity> opens) {
        tap(camera, tab);
        HostCamera.picture = picture;
        tap(camera, R.id.button_capture_photo);
        return next(camera, opens);
    }

    /** The tab tapped on the online bar, a gallery picture with the lines, and the screen the camera opens. */
    private static Intent gallery(CameraActivity camera, int tab, Class<? extends Activity> opens, String... lines) throws Exception {
        tap(camera, tab);
        File picture = TestHost.textImageFile(camera.getCacheDir(), "page.jpg", lines);
        tap(camera, R.id.media_preview);
        pick(camera, picture.getPath());
        return next(camera, opens);
    }

    /** The crop screen for a shot, once the server has framed the text. */
    private static CropActivity framed(Intent cropping) {
        CropActivity crop = open(CropActivity.class, cropping);
        CropImageView picture = crop.findViewById(R.id.iv_pic_show);
        waitFor("the crop frame", () -> picture.croppedImage != null);
        return crop;
    }

    /** The translated text laid over the picture (before the screen turns picture and overlay into one image). */
    private static TextView overlay(FastTranslateActivity fast) {
        ViewGroup root = fast.findViewById(R.id.result_image_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView) return (TextView) root.getChildAt(i);
        }
        return null;
    }

    private static TextView translatedOverlay(FastTranslateActivity fast) {
        waitFor("the translated overlay", () -> overlay(fast) != null);
        layout(fast);
        return overlay(fast);
    }

    /** Offline mode off: the online bar, and swiping the preview walks its seven tabs in order. Back on: three tabs. */
    @Test
    public void serverSwitchChoosesTheModeBar() {
        ActivityController<CameraActivity> controller = onlineCamera();
        CameraActivity camera = controller.get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_mode).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.ll_mode_offline).getVisibility());
        int[] tabs = {R.id.fasttranslate_mode, R.id.invoice_mode, R.id.translate_mode, R.id.recognize_mode,
                R.id.excel_mode, R.id.pdf_mode, R.id.handwriting_mode};
        int blue = camera.getResources().getColor(R.color.blue_check);
        // From the recognise tab (the fourth) back to the first, then on to the last.
        for (int i = 3; i > 0; i--) swipe(camera, true);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + i, blue, ((TextView) camera.findViewById(tabs[i])).getCurrentTextColor());
            swipe(camera, false);
        }

        System.setProperty("stubserver.offline", "true");
        ActivityController<? extends Activity> relaunched = start(launch().get());
        waitFor("the launch config", LocalStorageUtil::isOfflineMode);
        Activity again = relaunched.pause().resume().get();
        assertTrue(texts(again.findViewById(R.id.ll_mode_offline)).startsWith("表格|取字|PDF|"));
        assertEquals("", texts(again.findViewById(R.id.ll_mode)));
    }

    /**
     * Translate tab picked, then offline mode comes on (the app launched again): back on the camera, which has no
     * translate tab now, the recognise tab is the current one.
     */
    @Test
    public void onlineOnlyTabFallsBackToRecogniseWhenOfflineModeComesOn() {
        ActivityController<CameraActivity> controller = onlineCamera();
        tap(controller.get(), R.id.translate_mode);
        System.setProperty("stubserver.offline", "true");
        start(launch().get());
        waitFor("the launch config", LocalStorageUtil::isOfflineMode);
        CameraActivity camera = controller.pause().resume().get();
        assertEquals("the recognise tab's single/batch switch", View.VISIBLE, camera.findViewById(R.id.sbt).getVisibility());
        assertEquals(camera.getResources().getColor(R.color.blue_check),
                ((TextView) camera.findViewById(R.id.recognize_mode_offline)).getCurrentTextColor());
    }

    /** A finger drawn across the preview, to the right (the previous tab) or to the left (the next one). */
    private static void swipe(CameraActivity camera, boolean right) {
        View preview = ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right ? 50 : 250, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right ? 250 : 50, 200, 0));
    }

    /** Fast translate, gallery picture: the translation laid over the text. */
    @Test
    public void fastTranslateOverlaysAGalleryPicture() throws Exception {
        CameraActivity camera = onlineCamera().get();
        Intent fast = gallery(camera, R.id.fasttranslate_mode, FastTranslateActivity.class, "Hello world");
        TextView overlay = translatedOverlay(open(FastTranslateActivity.class, fast));
        assertEquals("[en] Hello world", overlay.getText().toString());
        assertTrue(overlay.getWidth() > 0 && overlay.getHeight() > 0);
    }

    /**
     * Fast translate, a shot twice the screen's width: shown at half size across the screen and centred, with the
     * translation over its text (textBitmap draws it 40 px in from the left).
     */
    @Test
    public void fastTranslateOfAShotWiderThanTheScreenLiesOverItsText() {
        CameraActivity camera = onlineCamera().get();
        Bitmap text = TestHost.textBitmap("Hello world");
        Bitmap wide = Bitmap.createScaledBitmap(text, App.mScreenWidth * 2, text.getHeight() * App.mScreenWidth * 2 / text.getWidth(), true);
        Intent fast = shot(camera, R.id.fasttranslate_mode, wide, FastTranslateActivity.class);
        TextView overlay = translatedOverlay(open(FastTranslateActivity.class, fast));
        assertEquals("[en] Hello world", overlay.getText().toString());
        int top = (App.mScreenHeight - wide.getHeight() / 2) / 2;
        String box = overlay.getLeft() + "," + overlay.getTop() + " " + overlay.getRight() + "," + overlay.getBottom() + " in 0," + top;
        assertTrue(box, overlay.getLeft() >= 0 && overlay.getTop() >= top && overlay.getWidth() > 0 && overlay.getHeight() > 0
                && overlay.getRight() <= App.mScreenWidth && overlay.getBottom() <= top + wide.getHeight() / 2);
        assertEquals(box, 40f * App.mScreenWidth / text.getWidth(), overlay.getLeft(), 5);
    }

    /** Invoice tab, a shot of a taxi receipt: cropped, and its typed fields shown. */
    @Test
    public void invoiceTabReadsATypedReceipt() {
        CameraActivity camera = onlineCamera().get();
        Intent cropping = shot(camera, R.id.invoice_mode,
                RecognizeTest.pageOnADesk("TaxiNum: A12345", "Fare: 23.00", "Date: 2024-05-01"), CropActivity.class);
        assertEquals(1, cropping.getIntExtra("mode", 0));
        CropActivity crop = framed(cropping);
        tap(crop, R.id.tv_next);
        InvoiceResultActivity invoice = open(crop, InvoiceResultActivity.class);
        assertEquals("A12345", text(invoice, R.id.czc_chepaihao));
        assertEquals("23.00", text(invoice, R.id.czc_jine));
    }

    /** Translate tab, a shot: cropped, recognised through the server, and the translation screen translates it. */
    @Test
    public void translateTabTranslatesAShot() {
        CameraActivity camera = onlineCamera().get();
        CropActivity crop = framed(shot(camera, R.id.translate_mode, RecognizeTest.pageOnADesk("Hello world"), CropActivity.class));
        tap(crop, R.id.tv_next);
        TranslateActivity translate = open(crop, TranslateActivity.class);
        waitFor("the translation", () -> text(translate, R.id.link_text).contains("[en] Hello world"));
    }

    /**
     * Recognise tab online, a gallery picture: the server reads the cropped text, which is shown and kept as a note;
     * when the server cannot be reached the user is told so and "next" tries again.
     */
    @Test
    public void onlineRecognitionIsShownKeptAndRetried() throws Exception {
        CameraActivity camera = onlineCamera().get();
        tap(camera, R.id.sbt);
        CropActivity crop = galleryToCrop(camera, "Hello world");
        TestHost.serversDown(true);
        tap(crop, R.id.tv_next);
        waitFor("the refusal", () -> toastText().contains(crop.getString(R.string.not_recognize)));
        TestHost.serversDown(false);

        View result = recognise(crop);
        assertTrue(texts(result), texts(result).contains("Hello world"));
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertEquals("Hello world", saved.get(0).getDescription());
    }

    /** The OCR language picked from the crop screen's label is the one the recognition asks the server for. */
    @Test
    public void pickedOcrLanguageReachesTheServer() throws Exception {
        CameraActivity camera = onlineCamera().get();
        tap(camera, R.id.sbt);
        CropActivity crop = galleryToCrop(camera, "Hello world");
        assertEquals(View.VISIBLE, crop.findViewById(R.id.cur_lan).getVisibility());
        tap(crop, R.id.cur_lan);
        SelectOCRLanActivity languages = open(SelectOCRLanActivity.class, startedForResult(crop, SelectOCRLanActivity.class));
        layout(languages);
        tap(find(languages.findViewById(R.id.rv_language), TextView.class, "英语"));
        returnResult(crop, languages);
        assertEquals("英语", text(crop, R.id.cur_lan));

        View result = recognise(crop);
        assertTrue(texts(result), texts(result).contains("Hello world"));
        assertEquals("ENG", TestHost.lastOcrLanguage());
    }

    /** Handwriting tab, a gallery picture: recognised, shown and kept as a note. */
    @Test
    public void handwritingTabRecognisesAndKeeps() throws Exception {
        CameraActivity camera = onlineCamera().get();
        CropActivity1 crop = open(CropActivity1.class, gallery(camera, R.id.handwriting_mode, CropActivity1.class, "Hello world"));
        settle(300);
        tap(crop, R.id.tv_next);
        waitFor("the handwriting result", () -> crop.findViewById(R.id.result_text) != null
                && crop.findViewById(R.id.result_text).isShown());
        assertEquals("Hello world", text(crop, R.id.result_text));
        List<HistoryBean> saved = notes().loadAll();
        assertEquals(1, saved.size());
        assertEquals("Hello world", saved.get(0).getDescription());
    }

    /** Handwriting tab, a picture too detailed to fit the upload size even at the lowest JPEG quality: still sent. */
    @Test
    public void handwritingTabSendsAPictureTooDetailedToShrink() throws Exception {
        CameraActivity camera = onlineCamera().get();
        int[] pixels = new int[3200 * 3200];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (i / 8 + i / 3200 / 8) % 2 == 0 ? random.nextInt() | 0xff000000 : Color.WHITE;
        }
        Bitmap detailed = Bitmap.createBitmap(pixels, 3200, 3200, Bitmap.Config.ARGB_8888);
        CropActivity1 crop = open(CropActivity1.class, shot(camera, R.id.handwriting_mode, detailed, CropActivity1.class));
        settle(300);
        TestHost.serversDown(true);
        try {
            tap(crop, R.id.tv_next);
            waitFor("the failed upload", () -> crop.getString(R.string.not_recognize).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestHost.serversDown(false);
        }
    }
}
