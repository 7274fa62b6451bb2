package com.peltario.paizhaoquzioff;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Steps the job tests of TranslateTest, BatchTest, InvoiceTest and HiddenTabsTest share: the way from the launcher
 * to the camera screen (whose first visit signs the user in for the day: +3 uses), the next screen an activity
 * started, waiting for background work, and finding what popups and dialogs show.
 */
final class JobSteps {

    private JobSteps() {
    }

    /** Launcher, splash, guide, "start": the camera screen, as a user reaches it on first install. */
    static CameraActivity toCamera() {
        TestHost.startServer();
        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewGroup pager = loading.findViewById(R.id.guidePages);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.tv_start);
            if (b != null && b.getVisibility() == View.VISIBLE) start = b;
        }
        start.performClick();
        CameraActivity camera = next(loading, CameraActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return camera;
    }

    /** A tap on the view, then the frame it triggers (ButterKnife's click guard lets the next tap through only then). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * ButterKnife ignores a tap until the frame after the previous one; that frame is lost when a test ends right
     * after a tap (Robolectric drops the queued work), which would leave every later test's taps ignored. Called
     * before each test, it plays the lost frame, and clears what only lives as long as the app's process.
     */
    static void newTouchSession() {
        // A new app process also starts with no sticky events (the camera's hand-overs of earlier tests).
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds and shows the screen the activity started last, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The intent of the activity's next start of this screen (other starts, like permission requests, skipped),
     * waiting for background work to make it (at most 60 s).
     */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            for (Intent intent = Shadows.shadowOf(from).getNextStartedActivity(); intent != null;
                    intent = Shadows.shadowOf(from).getNextStartedActivity()) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The last request for a result the activity made of this screen (other requests skipped). */
    static Intent startedForResult(Activity from, Class<? extends Activity> type) {
        for (ShadowActivity.IntentForResult r = Shadows.shadowOf(from).getNextStartedActivityForResult(); r != null;
                r = Shadows.shadowOf(from).getNextStartedActivityForResult()) {
            if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) {
                return r.intent;
            }
        }
        throw new AssertionError("expected " + type.getSimpleName() + " to be asked for a result");
    }

    /** Lets the main looper run while background work goes on, until the condition holds (at most 60 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets background work that should change nothing run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view with this id in any window the activity added (popups included), the last added first. */
    static View popupView(Activity activity, int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(wm.getViews());
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /** The text of the dialog shown last, title and content joined, or "" when none shows. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder b = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    /** The dialog shown last (progress HUDs are dialogs too). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with this label in the dialog shown last. */
    static void tapDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no dialog button " + label + " in " + dialogText());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && v.isShown() && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    static List<HistoryBean> records() {
        return App.getInstance().getDaoSession().getHistoryBeanDao().loadAll();
    }
}
