/*
 * Robolectric tests that drive the account centre, the settings screen and sign-out by tapping
 * views by id, using helpers inherited from CameraSteps. Each test then checks the next started
 * intent, popup state, stored log-in and use counters. The sign-out test depends on order: uses
 * are earned before logging in, a note is saved, then sign-out is confirmed and the test waits
 * until the local folders are gone.
 */
package com.peltario.paizhaoquzioff;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.LeftTimesActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.QQInvitationActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordListActivity;
import com.peltario.paizhaoquzioff.ui.activity.SettingActivity;
import com.peltario.paizhaoquzioff.ui.activity.VIPHuodongActivity;
import com.peltario.paizhaoquzioff.ui.activity.WebViewActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account centre, settings and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends CameraSteps {

    @Test
    public void accountCentreShowsTheUserAndOpensItsEntries() {
        PersonCenterActivity center = logIn("13800030001");

        // The phone number is masked: 13800030001 is shown as 138****0001, the middle four digits
        // hidden.
        assertEquals("138****0001", text(center, R.id.textview_info0));
        // A fresh account is not a member, so the member description is INVISIBLE, keeping its
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, center.findViewById(R.id.tx_vip_des).getVisibility());
        tap(center, R.id.ll_history);
        assertEquals(RecordListActivity.class.getName(), nextName(center));
        tap(center, R.id.ll_member_center);
        assertEquals(VIPHuodongActivity.class.getName(), nextName(center));
        tap(center, R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), nextName(center));
        tap(center, R.id.textview_info0);
        // Once logged in, tapping the user line starts nothing.
        assertNull(nextName(center));
    }

    @Test
    public void startFromGallerySwitchOpensTheGalleryWhenTheCameraStarts() {
        SettingActivity settings = open(SettingActivity.class);

        // Turns on the setting that makes the camera screen start by going to the gallery.
        tap(settings, R.id.setting_start_image);

        phone();
        next(open(CameraActivity.class), ImageSelectorActivity.class);
    }

    @Test
    public void settingsOpenTheirPagesAndTheFeedbackChoices() {
        SettingActivity settings = open(SettingActivity.class);
        // No one is logged in here, so the sign-out entry is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.sign_out).getVisibility());

        tap(settings, R.id.privacy_and_clause);
        Intent page = next(settings);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.appmaker.example/privacy.html", page.getStringExtra("open_url"));

        tap(settings, R.id.questions);
        PopupWindow feedback = popup();
        assertTrue(feedback.isShowing());
        // The e-mail choice starts a mailto intent; the QQ choice opens the invitation screen.
        tap(feedback.getContentView().findViewById(R.id.question_email));
        assertEquals("mailto:feedback@appmaker.example", next(settings).getDataString());
        tap(feedback.getContentView().findViewById(R.id.question_qq));
        assertEquals(QQInvitationActivity.class.getName(), nextName(settings));
        // After a choice the feedback popup is no longer showing.
        assertFalse(feedback.isShowing());
    }

    @Test
    public void signOutClearsTheLogInAndLocalDataButKeepsTheUses() {
        LeftTimesActivity earn = open(LeftTimesActivity.class);
        tap(earn, R.id.qq_zone);
        // Runs the main looper's pending tasks for 10 seconds so the reward for the share is
        // counted before the check.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, LeftTimeCenter.getLeftTimes());
        // Logging in after earning uses lets the test show that sign-out keeps uses earned
        // earlier.
        PersonCenterActivity center = logIn("13800030002");
        tap(center, R.id.ll_history);
        RecordListActivity history = open(center, RecordListActivity.class);
        tap(history, R.id.iv_new);
        RecordEditActivity note = open(history, RecordEditActivity.class);
        body(note).setText("Milk and bread");
        // Leaving the editor with back saves the note, which is why exactly one note exists.
        note.onBackPressed();
        assertEquals(1, notes().count());
        assertTrue(folders().count() > 0);

        SettingActivity settings = open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sign_out).getVisibility());
        tap(settings, R.id.sign_out);
        // Accepts the confirmation dialog that sign-out shows.
        confirmDialog();

        // Local data is cleared after the confirmation rather than at once, so the test polls
        // until no folder remains.
        waitFor(() -> folders().count() == 0);
        assertEquals(0, notes().count());
        assertTrue(settings.isFinishing());
        assertFalse(AppDeviceUtil.hasLogin());
        assertNull(AppDeviceUtil.currentUser());
        // The use count stays 2: sign-out clears the account and notes but not the earned uses.
        assertEquals(2, LeftTimeCenter.getLeftTimes());
        PersonCenterActivity after = open(PersonCenterActivity.class);
        // A signed-out account centre shows "未登录" (not logged in) in place of the phone number.
        assertEquals("未登录", text(after, R.id.textview_info0));
    }
}
