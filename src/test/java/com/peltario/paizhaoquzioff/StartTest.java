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
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J1 first-run guide and consent, J2 the promo splash (LoadingActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** J1: the guide offers the privacy policy, "start" opens the camera, and the next launch skips the guide. */
    @Test
    public void guideShownOnceThenStraightToCamera() {
        CameraSteps.phone();
        Activity loading = CameraSteps.launch().get();
        View page = CameraSteps.lastGuidePage(loading);

        CameraSteps.tap(page.findViewById(R.id.tv_privacy_policy));
        Intent privacy = CameraSteps.next(loading);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://www.app.example/privacy.html", privacy.getStringExtra("open_url"));

        CameraSteps.tap(page.findViewById(R.id.tv_start));
        assertEquals(CameraActivity.class.getName(),
                CameraSteps.next(loading).getComponent().getClassName());
        assertTrue(loading.isFinishing());

        Activity again = CameraSteps.launch().get();
        assertEquals(CameraActivity.class.getName(),
                CameraSteps.next(again).getComponent().getClassName());
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.viewGroup)).getChildCount());
    }

    /** J2: once the camera screen has read the server's launch config, launches after the second show the promo. */
    @Test
    public void secondLaunchShowsThePromoAndLeadsToLogIn() {
        CameraSteps.toCamera();
        CameraSteps.waitFor("the launch config", LocalStorageUtil::shouldShowADByServer);
        CameraSteps.start(CameraSteps.launch().get());

        Activity loading = CameraSteps.launch().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.jumptext).getVisibility());
        CameraSteps.tap(loading.findViewById(R.id.splash_img));
        Intent me = CameraSteps.next(loading);
        assertEquals(PersonCenterActivity.class.getName(), me.getComponent().getClassName());
        assertTrue(me.getBooleanExtra("isShowLoginTips", false));
        assertEquals(CameraActivity.class.getName(), CameraSteps.next(loading).getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    /** Without consent the guide does not let the user in, and says why. */
    @Test
    public void untickedConsentKeepsTheUserOnTheGuide() {
        CameraSteps.phone();
        Activity loading = CameraSteps.launch().get();
        View page = CameraSteps.lastGuidePage(loading);

        CameraSteps.tap(page.findViewById(R.id.iv_state));
        CameraSteps.tap(page.findViewById(R.id.tv_start));

        assertNull(CameraSteps.next(loading));
        assertTrue(CameraSteps.toastText().contains(loading.getString(R.string.agree_info_0)));
    }
}
