package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J1 first-run guide and consent (LoadingActivity). J2, the promo splash, cannot be reached: its condition needs the
 * SHOW_AD_By_Server flag, which nothing in the app ever writes (LocalStorageUtil.setShowADByServer has no caller, and
 * the launch config the app fetches carries only recognition tokens).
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
