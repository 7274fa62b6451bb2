package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.ui.activity.LoginActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.SettingActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What a user does on the note screens, shared by the note test classes: open the screen another screen asked
 * for, tap, wait for the background work, read toasts and confirm dialogs, and log in / sign out through the
 * app's own screens.
 */
final class NoteSteps {

    private NoteSteps() {
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 20 s. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets background work that signals nothing run for a while (real time and looper time). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** The intent the screen started last (for a result or not), or null. */
    static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as the system would. */
    static Activity open(Intent intent) {
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished child's result back to the screen that started it with this intent. */
    static void returnResult(Activity parent, Intent started, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Measures and lays out the screen at the display size, so lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the last PZToast (or plain toast) shown. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.dialog_content);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the confirm button (button2) of the PZDialog shown last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in from the "me" screen: tap the avatar, type the number, get the code, type it, log in. */
    static void logIn(String phone) {
        PersonCenterActivity center = start(PersonCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
        tap(center, R.id.image_user_head);
        Intent toLogin = started(center);
        LoginActivity login = start(LoginActivity.class, toLogin);
        type(login, R.id.phoneormailtext, phone);
        String before = TestHost.sentCode(phone);
        tap(login, R.id.getverifycode);
        if (!waitFor(() -> TestHost.sentCode(phone) != null && !Objects.equals(TestHost.sentCode(phone), before))) {
            throw new AssertionError("no code sent to " + phone);
        }
        type(login, R.id.verifytext, TestHost.sentCode(phone));
        tap(login, R.id.btn_login);
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("log-in refused: " + lastToast());
        }
        returnResult(center, toLogin, login);
        if (!waitFor(AppDeviceUtil::hasLogin)) {
            throw new AssertionError("user info not stored");
        }
        center.finish();
        // The log-in sync (folders, then notes) runs on worker threads and reports nothing.
        waitFor(() -> CleanDataCenter.getInstance().isCurrentUserClean);
        settle(1000);
    }

    /** Signs out from the settings screen; the app empties its note tables on a worker thread. */
    static void signOut() {
        SettingActivity setting = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        tap(setting, R.id.sign_out);
        confirmDialog();
        waitFor(() -> App.getInstance().getDaoSession().getHistoryBeanDao().count() == 0
                && App.getInstance().getDaoSession().getFolderBeanDao().count() == 0);
    }
}
