package com.peltario.paizhaoquzioff;

import android.view.View;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.activity.LoginActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.peltario.paizhaoquzioff.UserSteps.getCode;
import static com.peltario.paizhaoquzioff.UserSteps.logIn;
import static com.peltario.paizhaoquzioff.UserSteps.openPersonCenter;
import static com.peltario.paizhaoquzioff.UserSteps.tapLogIn;
import static com.peltario.paizhaoquzioff.UserSteps.toastText;
import static com.peltario.paizhaoquzioff.UserSteps.typeCodeAndLogIn;
import static com.peltario.paizhaoquzioff.UserSteps.tap;
import static com.peltario.paizhaoquzioff.UserSteps.waitFor;
import static com.peltario.paizhaoquzioff.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J23: log-in by phone and by e-mail code from the account centre, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        TestHost.startServer();
        UserSteps.freshProcess();
    }

    @Test
    public void phoneLogInStoresTheUserAndShowsIt() {
        PersonCenterActivity center = logIn("13800010001");

        assertEquals("138****0001", ((TextView) center.findViewById(R.id.textview_info0)).getText().toString());
        assertTrue(AppDeviceUtil.hasLogin());
        UserBean user = AppDeviceUtil.currentUser();
        assertTrue(user.getUser_id() > 0);
        assertEquals(user.getUser_id(), (int) SPUtils.get(center, "PELTARIO_UID", 0));
        assertFalse(user.getAccess_token().isEmpty());
    }

    @Test
    public void emailLogInReturnsTheUserToTheAccountCentre() {
        PersonCenterActivity center = logIn("reader.one@mail.example");

        assertEquals("reader.one", ((TextView) center.findViewById(R.id.textview_info0)).getText().toString());
        assertTrue(AppDeviceUtil.hasLogin());
    }

    /** Slip 13: WeChat is not on this phone, so the WeChat log-in is not offered. */
    @Test
    public void weChatLogInIsHiddenWithoutWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(View.GONE, login.findViewById(R.id.login_wx).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.other_txview).getVisibility());
    }

    @Test
    public void wrongCodeIsRefused() {
        PersonCenterActivity center = openPersonCenter();
        LoginActivity login = tapLogIn(center);
        String code = getCode(login, "13800010002");
        String wrong = code.equals("000000") ? "111111" : "000000";

        typeCodeAndLogIn(login, wrong);

        waitForToast(login.getString(R.string.sendfaild));
        assertFalse(login.isFinishing());
        assertFalse(AppDeviceUtil.hasLogin());
        assertNull(AppDeviceUtil.currentUser());
    }

    /** Slip 14: the server answers code 1 for a code already used; the app's "code expired" text is shown. */
    @Test
    public void usedCodeShowsCodeExpired() {
        String account = "13800010003";
        PersonCenterActivity center = openPersonCenter();
        LoginActivity first = tapLogIn(center);
        String code = getCode(first, account);
        typeCodeAndLogIn(first, code);
        waitFor(first::isFinishing);

        LoginActivity again = tapLogIn(openPersonCenter());
        ((android.widget.EditText) again.findViewById(R.id.phoneormailtext)).setText(account);
        typeCodeAndLogIn(again, code);

        waitForToast(again.getString(R.string.verificationexpire));
        assertFalse(again.isFinishing());
    }

    @Test
    public void getCodeWithInvalidPhoneNeverAsksTheServer() {
        LoginActivity login = tapLogIn(openPersonCenter());
        ((android.widget.EditText) login.findViewById(R.id.phoneormailtext)).setText("1380001000");

        tap(login.findViewById(R.id.getverifycode));

        assertEquals(login.getString(R.string.pleaseentercorretaccout), toastText());
        assertNull(TestHost.sentCode("1380001000"));
        assertTrue(login.findViewById(R.id.getverifycode).isEnabled());
    }

    /** The phone loses its network after the code came: log-in fails with the app's message. */
    @Test
    public void networkErrorOnLogInLeavesTheUserLoggedOut() {
        LoginActivity login = tapLogIn(openPersonCenter());
        String code = getCode(login, "13800010004");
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

    /** G5: the member centre needs a log-in. */
    @Test
    public void memberCentreAsksToLogInFirst() {
        PersonCenterActivity center = openPersonCenter();

        tap(center.findViewById(R.id.ll_member_center));

        assertEquals(center.getString(R.string.sign_in_opetion), toastText());
        assertNull(org.robolectric.Shadows.shadowOf(center).getNextStartedActivity());
    }
}
