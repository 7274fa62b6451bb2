/*
 * Exercises log-in from the account centre against the TestHost server. logIn, getCode,
 * typeCodeAndLogIn and waitForToast drive LoginActivity, and the stored session is checked through
 * AppDeviceUtil and SPUtils. The failure cases assert that the login screen stays open and that no
 * user is stored.
 */
package com.peltario.paizhaoquzioff;

import android.view.View;

import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.activity.LoginActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log-in by phone and by e-mail code from the account centre, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Steps {

    @Test
    public void phoneLogInStoresTheUserAndShowsIt() {
        PersonCenterActivity center = logIn("13800010001");

        // The phone number is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(center, R.id.textview_info0));
        assertTrue(AppDeviceUtil.hasLogin());
        UserBean user = AppDeviceUtil.currentUser();
        assertTrue(user.getUser_id() > 0);
        // SPUtils keeps the user id under PELTARIO_UID, and 0 is the default when none is stored.
        assertEquals(user.getUser_id(), (int) SPUtils.get(center, "PELTARIO_UID", 0));
        assertFalse(user.getAccess_token().isEmpty());
    }

    @Test
    public void emailLogInReturnsTheUserToTheAccountCentre() {
        PersonCenterActivity center = logIn("reader.one@mail.example");

        // The account centre shows the address's part before the at sign.
        assertEquals("reader.one", text(center, R.id.textview_info0));
        assertTrue(AppDeviceUtil.hasLogin());
    }

    /** WeChat is not on this phone, so the WeChat log-in is not offered. */
    @Test
    public void weChatLogInIsHiddenWithoutWeChat() {
        LoginActivity login = open(LoginActivity.class);

        assertEquals(View.GONE, login.findViewById(R.id.login_wx).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.other_txview).getVisibility());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = tapLogIn(open(PersonCenterActivity.class));
        String code = getCode(login, "13800010002");
        // Picks whichever of two fixed codes differs from the real one, so the typed code is
        // always wrong.
        String wrong = code.equals("000000") ? "111111" : "000000";

        typeCodeAndLogIn(login, wrong);

        waitForToast(login.getString(R.string.sendfaild));
        assertFalse(login.isFinishing());
        assertFalse(AppDeviceUtil.hasLogin());
        assertNull(AppDeviceUtil.currentUser());
    }

    /** The server answers code 1 for a code already used; the app's "code expired" text is shown. */
    @Test
    public void usedCodeShowsCodeExpired() {
        String account = "13800010003";
        LoginActivity first = tapLogIn(open(PersonCenterActivity.class));
        String code = getCode(first, account);
        typeCodeAndLogIn(first, code);
        waitFor(first::isFinishing);

        // The second log-in for the same account reuses the code the first log-in already
        // consumed.
        LoginActivity again = tapLogIn(open(PersonCenterActivity.class));
        type(again, R.id.phoneormailtext, account);
        typeCodeAndLogIn(again, code);

        waitForToast(again.getString(R.string.verificationexpire));
        assertFalse(again.isFinishing());
    }

    @Test
    public void getCodeWithInvalidPhoneNeverAsksTheServer() {
        LoginActivity login = tapLogIn(open(PersonCenterActivity.class));
        // Ten digits, one fewer than the other phone accounts, fail the local check. No code is
        // sent, and the button stays enabled.
        type(login, R.id.phoneormailtext, "1380001000");

        tap(login, R.id.getverifycode);

        assertEquals(login.getString(R.string.pleaseentercorretaccout), toastText());
        assertNull(TestHost.sentCode("1380001000"));
        assertTrue(login.findViewById(R.id.getverifycode).isEnabled());
    }

    /** The phone loses its network after the code came: log-in fails with the app's message. */
    @Test
    public void networkErrorOnLogInLeavesTheUserLoggedOut() {
        LoginActivity login = tapLogIn(open(PersonCenterActivity.class));
        String code = getCode(login, "13800010004");
        // The servers fail only after the code was received, so the failure hits the log-in call
        // itself.
        TestHost.serversDown(true);
        try {
            typeCodeAndLogIn(login, code);
            waitForToast(login.getString(R.string.sendfaild));
        } finally {
            TestHost.serversDown(false);
        }
        assertFalse(login.isFinishing());
        assertFalse(AppDeviceUtil.hasLogin());
    }

    /** The member centre needs a log-in. */
    @Test
    public void memberCentreAsksToLogInFirst() {
        PersonCenterActivity center = open(PersonCenterActivity.class);

        tap(center, R.id.ll_member_center);

        assertEquals(center.getString(R.string.sign_in_opetion), toastText());
        // No activity is started, since the toast is shown instead.
        assertNull(next(center));
    }
}
