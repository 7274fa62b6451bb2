package com.peltario.paizhaoquzioff;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the table, scan and export tests do as the user: open the camera screen (its first visit of the day signs in,
 * +3 uses), pick a mode, hand over a picked picture as the gallery would, follow the screens the app starts, type
 * into dialogs and tap their buttons.
 */
final class DocJobs {

    private DocJobs() {
    }

    /** The home screen, as after the guide: permissions granted, started, its delayed work run. */
    static CameraActivity camera() {
        TestHost.startServer();
        // EventBus and the app's singletons outlive a test in this sandbox; the host starts each test as a fresh app.
        EventBus.getDefault().removeAllStickyEvents();
        forgetFileProviderRoots();
        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dismissDialogs();
        return camera;
    }

    /** FileProvider keeps the storage roots of the first app it served in a static cache; each test is a new app. */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the activity started nothing (the host's permission requests aside). */
    static boolean startedNothing(Activity from) {
        Intent next;
        do {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && REQUEST_PERMISSIONS.equals(next.getAction()));
        return next == null;
    }

    /** Taps the gallery button and hands back the picked files as the picker does (one: outputPath, several: list). */
    static void pickFromGallery(Activity camera, File... files) {
        click(camera, R.id.media_preview);
        Intent picker = nextStarted(camera, ImageSelectorActivity.class);
        Intent data = new Intent();
        if (files.length == 1) {
            data.putExtra("outputPath", files[0].getAbsolutePath());
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
            data.putStringArrayListExtra("multiResultKey", paths);
        }
        Shadows.shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen the activity asked for, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from, type);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static Intent nextStarted(Activity from, Class<?> type) {
        Intent next = waitForIntent(from);
        assertNotNull("no screen was started by " + from.getClass().getSimpleName(), next);
        assertTrue("started " + next.getComponent(), next.getComponent() != null
                && type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The next screen or system sheet the activity starts (permission requests are the host's, skipped). */
    static Intent waitForIntent(final Activity from) {
        final Intent[] got = new Intent[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                do {
                    got[0] = Shadows.shadowOf(from).getNextStartedActivity();
                } while (got[0] != null && REQUEST_PERMISSIONS.equals(got[0].getAction()));
                return got[0] != null;
            }
        }, 30);
        return got[0];
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    static boolean waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Closes what pops up over the camera screen on start (rating, promo, sign-in), as a user would. */
    static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on top, its text field filled in and the button with the given text tapped. */
    static void answerDialog(String text, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        if (text != null) {
            EditText field = find(root, EditText.class, null);
            assertNotNull("the dialog has a text field", field);
            field.setText(text);
        }
        TextView b = find(root, TextView.class, button);
        assertNotNull("the dialog has a button " + button, b);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the dialog on top shows the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /** Whether the latest toast shows the text (plain or in its own view). */
    static boolean toastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        if (toast.getView() != null) {
            return find(toast.getView(), TextView.class, text) != null;
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A tap on a view of the screen; then the main thread runs (ButterKnife lets the next click through only then). */
    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger tap at a point of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }
}
