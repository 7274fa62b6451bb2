package com.peltario.paizhaoquzioff;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.ui.activity.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The user's way from the launcher to the camera screen, and what the phone does on the way: the back camera, its
 * preview surface and the JPEG it hands over on a shot. Used by the job tests of this package (not a test itself).
 */
final class CameraSteps {

    private CameraSteps() {
    }

    /**
     * The phone's back camera: a shot hands over {@link #picture} as a JPEG the way a sensor mounted at 90 degrees
     * does (picture turned a quarter left, EXIF orientation 6), instead of Robolectric's empty byte array.
     */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        static Bitmap picture;

        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            if (jpeg != null) {
                jpeg.onPictureTaken(sensorJpeg(picture), real);
            }
        }
    }

    static byte[] sensorJpeg(Bitmap upright) {
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        Bitmap sensor = Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), turn, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, out);
        byte[] jpeg = out.toByteArray();
        // APP1 "Exif" segment with one IFD entry: Orientation (0x0112, SHORT) = 6.
        byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 0x2A, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
                0, 0, 0, 0};
        byte[] all = new byte[jpeg.length + app1.length];
        System.arraycopy(jpeg, 0, all, 0, 2);
        System.arraycopy(app1, 0, all, 2, app1.length);
        System.arraycopy(jpeg, 2, all, 2 + app1.length, jpeg.length - 2);
        return all;
    }

    /** The phone has one back camera and grants what the camera screen asks for. */
    static void phone() {
        TestHost.startServer();
        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    static ActivityController<LoadingActivity> launch() {
        ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return c;
    }

    /** The guide's last page, as the user reaches it by swiping. */
    static View lastGuidePage(Activity loading) {
        ViewPager pager = loading.findViewById(R.id.guidePages);
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.tv_start);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no start button on the guide");
    }

    /** Launcher, guide, "start": the camera screen as a new install first sees it, with its preview running. */
    static ActivityController<? extends Activity> toCamera() {
        phone();
        Activity loading = launch().get();
        tap(lastGuidePage(loading).findViewById(R.id.tv_start));
        ActivityController<? extends Activity> camera = start(loading);
        previewSurface(camera.get());
        return camera;
    }

    /** Builds the screen the activity started last, as the system would, and lets its first second run. */
    static ActivityController<? extends Activity> start(Activity from) {
        Intent next = next(from);
        if (next == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        ActivityController<? extends Activity> c = build(next).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return c;
    }

    /** The last screen the activity started, passing over the system's permission requests. */
    static Intent next(Activity from) {
        Intent next;
        do {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * A tap, and the main looper's turn after it: ButterKnife's click listeners ignore every click until a runnable
     * they post has run, through a flag shared by all screens.
     */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static ActivityController<? extends Activity> build(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The system creates the camera preview's surface (Robolectric's SurfaceView never does). */
    static void previewSurface(Activity camera) {
        FrameLayout frame = camera.findViewById(R.id.camera_preview);
        View preview = frame.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Every visible text under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupText() {
        PopupWindow p = popup();
        return p != null && p.isShowing() ? texts(p.getContentView()) : "";
    }
}
