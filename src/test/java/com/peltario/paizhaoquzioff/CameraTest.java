package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.ShowVedioWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The camera screen: modes, flash, capture and zoom; daily sign-in; invite and exchange codes from the clipboard;
 * first-launch prompts; update check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSteps.HostCamera.class)
public class CameraTest extends CameraSteps {

    /**
     * The mode bar offers table / text / PDF; flash turns the torch on; a swipe and a tap switch modes; a shot in
     * table mode opens the crop.
     */
    @Test
    public void modeBarFlashAndShotInTableMode() {
        Activity camera = toCamera().get();
        assertTrue(texts(camera.findViewById(R.id.ll_mode_offline)).startsWith("表格|取字|PDF|"));

        tap(camera, R.id.flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, hostCamera().getFlashMode());
        assertEquals(R.drawable.flash_open, Shadows.shadowOf(((ImageView) camera.findViewById(R.id.flashlight))
                .getDrawable()).getCreatedFromResId());

        View preview = ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
        int blue = camera.getResources().getColor(R.color.blue_check);
        assertEquals("a swipe to the left moves on to PDF", blue,
                ((TextView) camera.findViewById(R.id.pdf_mode_offline)).getCurrentTextColor());

        TextView table = camera.findViewById(R.id.excel_mode_offline);
        tap(table);
        assertEquals(blue, table.getCurrentTextColor());
        HostCamera.picture = TestHost.textBitmap("a | b");
        tap(camera, R.id.button_capture_photo);
        Intent crop = next(camera);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(4, crop.getIntExtra("mode", 0));
    }

    /** Spreading two fingers zooms in one step per move and stays at the camera's largest zoom. */
    @Test
    public void pinchOutStopsAtLargestZoom() {
        Activity camera = toCamera().get();
        Camera.Parameters params = hostCamera();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "3");
        View preview = ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);

        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        for (int i = 1; i <= 4; i++) {
            preview.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 100 + 40 * i));
        }

        assertEquals(3, params.getZoom());
    }

    /** Opening the camera signs the user in for the day (+3 uses), once a day only. */
    @Test
    public void dailySignInGivesThreeUsesOncePerDay() {
        assertEquals(0, LeftTimeCenter.getLeftTimes());
        ActivityController<? extends Activity> camera = toCamera();
        assertEquals(3, LeftTimeCenter.getLeftTimes());
        assertEquals(3, SignInCenter.getTodaySignInGetUseTimes());

        camera.pause().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, LeftTimeCenter.getLeftTimes());
    }

    /**
     * An invite code on the clipboard is offered to a logged-in user; with the servers unreachable the app says
     * so, and the server's refusal of an unknown code is shown as it comes.
     */
    @Test
    public void inviteCodeFromClipboard() {
        ActivityController<? extends Activity> camera = toCamera();
        tap(camera.get(), R.id.setting);
        logIn((PersonCenterActivity) start(camera.get()).get(), "13800000291");

        ClipboardManager clipboard = (ClipboardManager) camera.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "MQLZZZZZZ"));
        camera.pause().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View popup = popup().getContentView();
        assertEquals("MQLZZZZZZ", text(popup, R.id.bt_enter_promotioncode));

        TestHost.serversDown(true);
        try {
            tap(popup, R.id.bt_govip);
            waitFor("network error", () -> toastText().contains(
                    camera.get().getString(R.string.net_error1)));
        } finally {
            TestHost.serversDown(false);
        }
        tap(popup, R.id.bt_govip);
        waitFor("refusal", () -> toastText().contains("邀请码无效"));
    }

    /**
     * An exchange code on the clipboard opens the exchange popup: an empty field is refused at once, and the server
     * refuses a code it never issued.
     */
    @Test
    public void exchangeCodeFromClipboard() {
        ActivityController<? extends Activity> camera = toCamera();
        tap(camera.get(), R.id.setting);
        logIn((PersonCenterActivity) start(camera.get()).get(), "13800000292");

        ClipboardManager clipboard = (ClipboardManager) camera.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "PZQZ12345678901"));
        camera.pause().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View popup = popup().getContentView();
        TextView field = popup.findViewById(R.id.bt_enter_promotioncode);
        assertEquals("PZQZ12345678901", field.getText().toString());

        field.setText("");
        tap(popup, R.id.bt_govip);
        assertEquals(camera.get().getString(R.string.pleaseenteryouhui), toastText());
        field.setText("PZQZ12345678901");
        tap(popup, R.id.bt_govip);
        waitFor("refusal", () -> toastText().contains("兑换码无效"));
    }

    /** The first launch shows the membership promo once and the how-to video tip, which opens the video. */
    @Test
    public void firstLaunchPrompts() {
        Activity camera = toCamera().get();
        assertTrue(popup().isShowing());
        tap(popup().getContentView());
        Intent promo = next(camera);
        assertEquals(PersonCenterActivity.class.getName(), promo.getComponent().getClassName());
        assertTrue(promo.getBooleanExtra("isShowLoginTips", false));

        tap(camera, R.id.show_video_btn);
        assertEquals(ShowVedioWebViewActivity.class.getName(), nextName(camera));
        assertEquals(View.GONE, camera.findViewById(R.id.show_video_view).getVisibility());

        Activity second = start(launch().get()).get();
        assertEquals(View.GONE, second.findViewById(R.id.show_video_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.red_corner_view).getVisibility());
        assertFalse("the promo shows only once", popup().isShowing());
    }

    /** The update check asks the server, whose version is the installed one, so no update is offered. */
    @Test
    public void upToDateAppIsNotOfferedAnUpdate() {
        int asked = TestHost.versionChecks();
        toCamera();
        waitFor("the version check", () -> TestHost.versionChecks() > asked);
        settle(500);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A newer release on the server is offered at the camera screen, and "update" opens its download. */
    @Test
    public void newerReleaseIsOfferedAndOpensItsDownload() {
        System.setProperty("stubserver.version_code", "2");
        try {
            Activity camera = toCamera().get();
            waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新版本 2.0.2", Shadows.shadowOf(offer).getMessage().toString());
            tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("http://updates.example/app_2.0.2.apk",
                    Shadows.shadowOf(camera).getNextStartedActivity().getDataString());
        } finally {
            System.clearProperty("stubserver.version_code");
        }
    }

    /** The phone's back camera settings (the app changes them through Camera.setParameters). */
    static Camera.Parameters hostCamera() {
        return Camera.open(0).getParameters();
    }

    static MotionEvent pinch(long down, int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 200;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
