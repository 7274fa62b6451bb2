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

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What a user does on the account screens, shared by the account, membership and earn-uses tests: open the
 * account centre, log in there with the code the server sent, read toasts and dialogs.
 */
final class UserSteps {

    private UserSteps() {
    }

    /**
     * Each test stands for a new start of the app, but Robolectric keeps static fields between tests. ButterKnife
     * ignores a click until a message it posts after the previous click has run; when a test ends right after a
     * click, Robolectric drops that message and every later ButterKnife click in the JVM would be ignored. This
     * puts the flag back to its value in a fresh process.
     */
    static void freshProcess() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (moving its clock on a little) until the condition holds, at most 20 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the last toast shown (PZToast puts its text in dialog_content), or null. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(R.id.dialog_content);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(toastText()));
    }

    /** The text of a view of the dialog shown last. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.findViewById(id) == null ? null
                : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The intent the account centre started the log-in screen with. */
    private static Intent loginRequest;

    /** A tap on a view, then the main thread runs what it posted (a user never taps twice in the same instant). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static PersonCenterActivity openPersonCenter() {
        return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
    }

    /** Taps "not logged in" on the account centre: the log-in screen it starts for a result. */
    static LoginActivity tapLogIn(PersonCenterActivity center) {
        center.findViewById(R.id.textview_info0).performClick();
        loginRequest = Shadows.shadowOf(center).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(center).getNextStartedActivity();
        Intent intent = loginRequest;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the account, taps "get code" and waits for the "code sent" toast; answers the code the server sent. */
    static String getCode(LoginActivity login, String account) {
        ((EditText) login.findViewById(R.id.phoneormailtext)).setText(account);
        tap(login.findViewById(R.id.getverifycode));
        waitForToast(login.getString(R.string.sendsuccess));
        return TestHost.sentCode(account);
    }

    /** Types the code and taps log in. */
    static void typeCodeAndLogIn(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.verifytext)).setText(code);
        tap(login.findViewById(R.id.btn_login));
    }

    /** Hands the log-in screen's result back to the account centre, as the system does when it closes. */
    static void returnResult(PersonCenterActivity center, Activity login) {
        Shadows.shadowOf(center).receiveResult(loginRequest, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());
    }

    /** The whole log-in: account centre, log-in screen, code, back on the account centre with the user shown. */
    static PersonCenterActivity logIn(String account) {
        TestHost.startServer();
        PersonCenterActivity center = openPersonCenter();
        LoginActivity login = tapLogIn(center);
        typeCodeAndLogIn(login, getCode(login, account));
        waitFor(login::isFinishing);
        returnResult(center, login);
        TextView name = center.findViewById(R.id.textview_info0);
        waitFor(() -> !"未登录".equals(name.getText().toString()));
        assertTrue(center.findViewById(R.id.textview_info0).getVisibility() == View.VISIBLE);
        return center;
    }
}
