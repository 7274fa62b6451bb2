/*
 * Robolectric tests drive LeftTimesActivity and GetStorageActivity by tapping cells and advancing
 * the main looper's clock, so that delayed rewards come due within the test. They then check the
 * result three ways: the on-screen labels, the use count kept by LeftTimeCenter, and the storage
 * record read back from GoodsService. Logged-out tests start at zero uses.
 */
package com.peltario.paizhaoquzioff;

import android.content.Intent;

import com.peltario.paizhaoquzioff.modelBean.StorageBean;
import com.peltario.paizhaoquzioff.ui.activity.GetStorageActivity;
import com.peltario.paizhaoquzioff.ui.activity.LeftTimesActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Earning uses on LeftTimesActivity, and the storage tasks on GetStorageActivity. */
@RunWith(RobolectricTestRunner.class)
public class EarnUsesTest extends Steps {

    @Test
    public void shareRewardComesAfterTenSecondsOncePerDay() {
        // Starting from zero uses lets the share reward show as an exact change from 0 to 2.
        LeftTimesActivity screen = open(LeftTimesActivity.class);
        assertEquals("剩余使用次数：0", text(screen, R.id.left_time_textview));
        assertEquals("点击获取", text(screen, R.id.qqzone_rightTextView));

        tap(screen, R.id.qq_zone);
        // Nine seconds of looper time pay nothing and the following second pays, so the reward
        // falls at the ten-second mark.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals("剩余使用次数：0", text(screen, R.id.left_time_textview));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("剩余使用次数：2", text(screen, R.id.left_time_textview));
        assertEquals("已分享+2", text(screen, R.id.qqzone_rightTextView));

        // A second share on the same day, run well past ten seconds, leaves both the label and
        // LeftTimeCenter at 2, showing the reward is paid once a day.
        tap(screen, R.id.qq_zone);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals("剩余使用次数：2", text(screen, R.id.left_time_textview));
        assertEquals(2, LeftTimeCenter.getLeftTimes());
    }

    /** Moments rewards in the share callback too; the stand-in reports an error, so the timer pays, once. */
    @Test
    public void momentsShareThatFailsIsStillRewardedOnceByTheTimer() {
        LeftTimesActivity screen = open(LeftTimesActivity.class);

        tap(screen, R.id.share_timeline);
        // Ten seconds are enough for the timer, and a count of 2 rather than 4 shows only one
        // payment was made.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals("剩余使用次数：2", text(screen, R.id.left_time_textview));
        assertEquals("已分享+2", text(screen, R.id.shareTimeline_rightTextView));
    }

    @Test
    public void vipEntryWhenLoggedOutAsksToLogIn() {
        LeftTimesActivity screen = open(LeftTimesActivity.class);

        tap(screen, R.id.rl_vip);

        Intent intent = next(screen);
        assertEquals(PersonCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The handed-on intent is built into a real screen so that its logged-out toast can be
        // read.
        Robolectric.buildActivity(PersonCenterActivity.class, intent).setup();
        assertEquals("请先登录", toastText());
    }

    @Test
    public void storageTaskIsReportedAndShownAsClaimed() {
        logIn("13800040001");
        GetStorageActivity storage = open(GetStorageActivity.class);
        // Waiting for STORAGE_KEY to be filled ensures the screen's storage load finished before
        // the cell label is read.
        waitFor(() -> !"".equals(SPUtils.get(storage, "STORAGE_KEY", "")));
        assertEquals("+100M", text(storage, R.id.tuijian_qqzone_cell_size));

        tap(storage, R.id.tuijian_qqzone_cell);

        waitFor(() -> text(storage, R.id.tuijian_qqzone_cell_size).equals("已领取100M"));
        // The claim is checked beyond the label: the server's space_status must equal the qqzone
        // task's option.
        StorageBean server = com.peltario.paizhaoquzioff.bean.JSONObject.parseObject(
                GoodsService.getInstance().getUserStorageInfo(), StorageBean.class);
        assertEquals(GetStorageActivity.StorageTaskShow.StorageTaskShow_qqzone.getOption(), server.space_status);
    }
}
