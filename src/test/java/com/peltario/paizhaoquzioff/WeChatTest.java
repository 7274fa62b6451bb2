package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.peltario.paizhaoquzioff.modelBean.OrderListBean;
import com.peltario.paizhaoquzioff.ui.activity.ExchangeMaobiActivity;
import com.peltario.paizhaoquzioff.ui.activity.LoginActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.VIPHuodongActivity;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** With WeChat on the phone: log-in through WeChat with its first-log-in bonus, and WeChat's answer to a payment. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends Steps {

    /** WeChat is installed: its package, signed with WeChat's certificate (the one the SDK checks for). */
    @Before
    public void weChatInstalled() throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The WeChat app hands its answer to the app's wxapi screen: through the SDK's channel, as WeChat sends it (its
     * package, the answer's bundle, the message token and checksum), started directly rather than by a pending intent.
     */
    private static Activity weChatAnswers(String screen, BaseResp answer) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] sent = new Intent[1];
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + screen;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.launchMode = 0;
        assertTrue(MMessageActV2.send(weChat, args));
        return open(sent[0]);
    }

    /** From the account centre: log-in screen, "WeChat log-in"; WeChat gets the app's request and grants it. */
    private static void weChatLogIn(PersonCenterActivity center, String code) {
        LoginActivity login = tapLogIn(center);
        tap(login, R.id.login_wx);
        returnResult(center, login);
        Intent toWeChat = next(center);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = code;
        granted.state = new SendAuth.Req(toWeChat.getExtras()).state;
        assertTrue(weChatAnswers("WXEntryActivity", granted).isFinishing());
        waitFor("the WeChat user shown", () -> AppDeviceUtil.hasLogin() && !"未登录".equals(text(center, R.id.textview_info0)));
        waitFor("the log-in sync", () -> CleanDataCenter.getInstance().isCurrentUserClean);
        settle(1500);
    }

    /**
     * A WeChat user's first log-in: the account centre shows the WeChat user, whose session the server accepts, and
     * the channel bonus pops up; "go exchange" opens the coin exchange with the user's coins as the server has them.
     * Signed out and back in through WeChat as the same user, no bonus pops up.
     */
    @Test
    public void weChatLogInShowsTheUserAndTheBonusOnTheFirstLogInOnly() throws Exception {
        PersonCenterActivity center = open(PersonCenterActivity.class);
        weChatLogIn(center, "wx-code-reader-1");

        String openId = (String) SPUtils.get(center, "PELTARIO_OPENID", "");
        assertEquals("微信用户" + openId.substring(openId.length() - 4), text(center, R.id.textview_info0));
        assertEquals(0, new JSONObject(GoodsService.getInstance().getUserStorageInfo()).getInt("code"));
        assertTrue(popup().isShowing());
        tap(popup().getContentView(), R.id.bt_gotoexchange);
        ExchangeMaobiActivity exchange = open(ExchangeMaobiActivity.class,
                startedForResult(center, ExchangeMaobiActivity.class));
        tap(exchange, R.id.member_bt_buy);
        long coins = new JSONObject(GoodsService.getInstance().getUserInfo(openId, "")).getLong("maobi_num");
        assertEquals("您现有" + coins + "猫币，本次兑换需要6猫币", text(popup().getContentView(), R.id.subtitletext));

        tap(center, R.id.im_back);
        signOut();
        PopupWindow before = popup();
        PersonCenterActivity again = open(PersonCenterActivity.class);
        weChatLogIn(again, "wx-code-reader-1");

        assertEquals(openId, SPUtils.get(again, "PELTARIO_OPENID", ""));
        assertSame(before, popup());
    }

    /** The user cancels the payment in WeChat: its answer reaches the membership page, which grants nothing. */
    @Test
    public void cancelledWeChatPayLeavesUsesAndMembershipUnchanged() {
        PersonCenterActivity center = logIn("13800030001");
        tap(center, R.id.ll_member_center);
        VIPHuodongActivity vip = open(VIPHuodongActivity.class, startedForResult(center, VIPHuodongActivity.class));
        waitFor(() -> text(vip, R.id.bt_cangxian).equals("¥3 购买 尝鲜版"));
        tap(vip, R.id.bt_cangxian);
        waitFor("the order", () -> !com.peltario.paizhaoquzioff.bean.JSONObject.parseObject(
                GoodsService.getInstance().getOrderList(), OrderListBean.class).getOrder_list().isEmpty());

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(weChatAnswers("WXPayEntryActivity", cancelled).isFinishing());
        settle(500);

        assertEquals(0, LeftTimeCenter.getLeftTimes());
        assertEquals(0, LocalStorageUtil.getVState());
        assertFalse(AppDeviceUtil.isVIP());
    }
}
