package com.peltario.paizhaoquzioff;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.zhhl.xrichtext.RichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.peltario.paizhaoquzioff.UserSteps.logIn;
import static com.peltario.paizhaoquzioff.UserSteps.openPersonCenter;
import static com.peltario.paizhaoquzioff.UserSteps.tap;
import static com.peltario.paizhaoquzioff.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J24 the account centre, J31 settings and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @org.junit.Before
    public void freshProcess() {
        TestHost.startServer();
        UserSteps.freshProcess();
    }


    private static String started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static long localNotes() {
        return App.getInstance().getDaoSession().getHistoryBeanDao().count();
    }

    private static long localFolders() {
        return App.getInstance().getDaoSession().getFolderBeanDao().count();
    }

    @Test
    public void accountCentreShowsTheUserAndOpensItsEntries() {
        PersonCenterActivity center = logIn("13800030001");

        assertEquals("138****0001", ((TextView) center.findViewById(R.id.textview_info0)).getText().toString());
        assertEquals(View.INVISIBLE, center.findViewById(R.id.tx_vip_des).getVisibility());
        tap(center.findViewById(R.id.ll_history));
        assertEquals(RecordListActivity.class.getName(), started(center));
        tap(center.findViewById(R.id.ll_member_center));
        assertEquals(VIPHuodongActivity.class.getName(), started(center));
        tap(center.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), started(center));
        tap(center.findViewById(R.id.textview_info0));
        assertNull(started(center));
    }

    @Test
    public void startFromGallerySwitchOpensTheGalleryWhenTheCameraStarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(settings.findViewById(R.id.setting_start_image));

        TestHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        boolean galleryOpened = false;
        for (Intent next; (next = Shadows.shadowOf(camera).getNextStartedActivity()) != null; ) {
            galleryOpened |= next.getComponent() != null
                    && next.getComponent().getClassName().equals(ImageSelectorActivity.class.getName());
        }
        assertTrue(galleryOpened);
    }

    @Test
    public void settingsOpenTheirPagesAndTheFeedbackChoices() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.sign_out).getVisibility());

        tap(settings.findViewById(R.id.privacy_and_clause));
        Intent page = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.appmaker.example/privacy.html", page.getStringExtra("open_url"));

        tap(settings.findViewById(R.id.questions));
        PopupWindow feedback = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(feedback.isShowing());
        tap(feedback.getContentView().findViewById(R.id.question_email));
        assertEquals("mailto:feedback@appmaker.example", Shadows.shadowOf(settings).getNextStartedActivity().getDataString());
        tap(feedback.getContentView().findViewById(R.id.question_qq));
        assertEquals(QQInvitationActivity.class.getName(), started(settings));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void signOutClearsTheLogInAndLocalDataButKeepsTheUses() {
        LeftTimesActivity earn = Robolectric.buildActivity(LeftTimesActivity.class).setup().get();
        tap(earn.findViewById(R.id.qq_zone));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, LeftTimeCenter.getLeftTimes());
        PersonCenterActivity center = logIn("13800030002");
        tap(center.findViewById(R.id.ll_history));
        RecordListActivity history = Robolectric.buildActivity(RecordListActivity.class,
                Shadows.shadowOf(center).getNextStartedActivity()).setup().get();
        tap(history.findViewById(R.id.iv_new));
        RecordEditActivity note = Robolectric.buildActivity(RecordEditActivity.class,
                Shadows.shadowOf(history).getNextStartedActivity()).setup().get();
        ((RichTextEditor) note.findViewById(R.id.et_new_content)).getLastEditIndex().setText("Milk and bread");
        note.onBackPressed();
        assertEquals(1, localNotes());
        assertTrue(localFolders() > 0);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sign_out).getVisibility());
        tap(settings.findViewById(R.id.sign_out));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));

        waitFor(() -> localFolders() == 0);
        assertEquals(0, localNotes());
        assertTrue(settings.isFinishing());
        assertFalse(AppDeviceUtil.hasLogin());
        assertNull(AppDeviceUtil.currentUser());
        assertEquals(2, LeftTimeCenter.getLeftTimes());
        PersonCenterActivity after = openPersonCenter();
        assertEquals("未登录", ((TextView) after.findViewById(R.id.textview_info0)).getText().toString());
    }
}
