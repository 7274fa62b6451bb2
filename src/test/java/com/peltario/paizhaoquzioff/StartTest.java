package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.WebViewActivity;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The first-run guide and consent, and the promo splash (LoadingActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends CameraSteps {

    /** The guide offers the privacy policy, "start" opens the camera, and the next launch skips the guide. */
    @Test
    public void guideShownOnceThenStraightToCamera() {
        phone();
        Activity loading = launch().get();
        View page = lastGuidePage(loading);

        tap(page, R.id.tv_privacy_policy);
        Intent privacy = next(loading);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://www.app.example/privacy.html", privacy.getStringExtra("open_url"));

        tap(page, R.id.tv_start);
        assertEquals(CameraActivity.class.getName(), nextName(loading));
        assertTrue(loading.isFinishing());

        Activity again = launch().get();
        assertEquals(CameraActivity.class.getName(), nextName(again));
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.viewGroup)).getChildCount());
    }

    /** Once the camera screen has read the server's launch config, launches after the second show the promo. */
    @Test
    public void secondLaunchShowsThePromoAndLeadsToLogIn() {
        toCamera();
        waitFor("the launch config", LocalStorageUtil::shouldShowADByServer);
        start(launch().get());

        Activity loading = launch().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.jumptext).getVisibility());
        tap(loading, R.id.splash_img);
        Intent me = next(loading);
        assertEquals(PersonCenterActivity.class.getName(), me.getComponent().getClassName());
        assertTrue(me.getBooleanExtra("isShowLoginTips", false));
        assertEquals(CameraActivity.class.getName(), nextName(loading));
        assertTrue(loading.isFinishing());
    }

    /** Without consent the guide does not let the user in, and says why. */
    @Test
    public void untickedConsentKeepsTheUserOnTheGuide() {
        phone();
        Activity loading = launch().get();
        View page = lastGuidePage(loading);

        tap(page, R.id.iv_state);
        tap(page, R.id.tv_start);

        assertNull(next(loading));
        assertTrue(toastText().contains(loading.getString(R.string.agree_info_0)));
    }
}
