package com.peltario.paizhaoquzioff;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.LoadingActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The user's way from the launcher to the camera screen, and what the phone does on the way: the back camera, its
 * preview surface and the JPEG it hands over on a shot; the way from a picture to the crop screen and its result.
 */
public abstract class CameraSteps extends Steps {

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
        TestHost.startServer();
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
    @SuppressWarnings("unchecked")
    static ActivityController<CameraActivity> toCamera() {
        phone();
        Activity loading = launch().get();
        tap(lastGuidePage(loading).findViewById(R.id.tv_start));
        ActivityController<CameraActivity> camera = (ActivityController<CameraActivity>) start(loading);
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

    /** A visit to the camera screen, started as the launcher would: its first visit of the day signs in (+3 uses). */
    static void signInAtCamera() {
        phone();
        open(CameraActivity.class).finish();
    }

    /** Camera screen in single-shot recognise mode, a gallery picture with the lines, and the crop screen it opens. */
    static CropActivity galleryToCrop(String... lines) throws IOException {
        CameraActivity camera = toCamera().get();
        CompoundButton single = camera.findViewById(R.id.sbt);
        if (!single.isChecked()) {
            tap(single);
        }
        return galleryToCrop(camera, lines);
    }

    /** The gallery button, a picture with the lines picked, and the crop screen the camera opens, the picture shown. */
    static CropActivity galleryToCrop(CameraActivity camera, String... lines) throws IOException {
        File picture = TestHost.textImageFile(camera.getCacheDir(), "page.jpg", lines);
        tap(camera, R.id.media_preview);
        pick(camera, picture.getPath());
        CropActivity crop = open(camera, CropActivity.class);
        CropImageView shown = crop.findViewById(R.id.iv_pic_show);
        waitFor("the picture shown", () -> shown.getCroppedImage(false) != null);
        return crop;
    }

    /** The screen as the camera opens it for a gallery picture with the lines: the path and the camera's mode. */
    static <T extends Activity> T openForPicture(Class<T> type, int mode, String... lines) throws IOException {
        File picture = TestHost.textImageFile(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg", lines);
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("path", picture.getPath()).putExtra("mode", mode));
    }

    /** Taps "next" on the crop screen and waits for the result panel. */
    static View recognise(Activity crop) {
        tap(crop, R.id.tv_next);
        View result = crop.findViewById(R.id.result_view_root);
        waitFor("the result panel", () -> result.getVisibility() == View.VISIBLE
                && result.findViewById(R.id.ll_share) != null && texts(result).length() > 0);
        return result;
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
}
