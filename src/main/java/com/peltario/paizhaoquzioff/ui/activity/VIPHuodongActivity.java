/*
 * Lets a user buy one of three membership tiers and shows which tiers the saved membership state
 * already covers. onCreate registers a receiver for the payment-result broadcast and loads the
 * user id, the stored user JSON and the open id from SPUtils. It then fetches the goods list on a
 * worker thread and redraws the three buttons from LocalStorageUtil.getVState(). A click picks a
 * service id from that state, and payService requests a prepay order and hands a PayReq to the
 * WeChat API, or shows a manual-purchase dialog when WeChat is absent. A payment-success or
 * redemption-code broadcast re-fetches user info, saves the new service id as the state and
 * redraws, while goodType and isPay carry the chosen product and the paid flag from the click to
 * the broadcast and to finish().
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.PrePayBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.modelBean.VipServiceBean;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Locale;

public class VIPHuodongActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; the three TextViews below are the purchase buttons
     * that refreshUI relabels, restyles and disables.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.bt_cangxian)
    TextView bt_cangxian;
    @BindView(R.id.bt_putong)
    TextView bt_putong;
    @BindView(R.id.bt_qijian)
    TextView bt_qijian;
    /**
     * Login data loaded once in initData; openId, userId and accessToken are passed to the pay
     * request, and openId and userId to the user-info request.
     */
    private int userId;
    private String openId;
    private String accessToken;
    private UserBean userBean;


    /**
     * WeChat API handle created and registered in initData; payService sends the PayReq through
     * it.
     */
    private IWXAPI apis;
    private Context mContext;
    private ChangeStateBroadCast stateBroadCast;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Set only when a payment-success broadcast arrives; finish() then returns result code 1000 to
     * the caller.
     */
    private boolean isPay = false;
    private int type = 1;
    private boolean isYongjiu = false;
    private boolean isXuding = false;
    private DuihuanCodeBroadCast duihuanCodeBroadCast;
    private boolean isDuihuan = false;
    private boolean hasSoldout = false;

    private List<VipServiceBean.ServiceListBean> serviceListBeans;

    private static PopupWindow popSucccessView;
    /**
     * Product chosen by the last click. onViewClicked resets it to GOOD_NONE on every click, and
     * the payment receiver reads it to add 30 use times only when it is GOOD_CX.
     */
    private int goodType = GoodsService.GOOD_CX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_huodong);
        ButterKnife.bind(this);

        // initData must run first: it registers the pay receiver and loads the ids that later
        // requests use. getService then fetches the goods list and draws the buttons, and
        // initEvent adds the redemption receiver.
        initData();
        getService();
        initEvent();
    }

    private void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("enterprotioncodesuc");
        // The null check keeps a second call from registering a second receiver; onDestroy
        // unregisters it and clears the field.
        if (null == duihuanCodeBroadCast) {
            duihuanCodeBroadCast = new DuihuanCodeBroadCast();
            registerReceiver(duihuanCodeBroadCast, filter);
        }
    }


    @Override
    protected void onDestroy() {
        // Both receivers are unregistered so no broadcast reaches a destroyed Activity; nulling
        // the fields makes a repeated call skip the unregister.
        super.onDestroy();
        if (stateBroadCast != null) {
            unregisterReceiver(stateBroadCast);
            stateBroadCast = null;
        }
        if (duihuanCodeBroadCast != null) {
            unregisterReceiver(duihuanCodeBroadCast);
            duihuanCodeBroadCast = null;
        }
    }

    private void initData() {
        mContext = VIPHuodongActivity.this;
        // Registered before any pay request can start, so the WechatPayState broadcast sent after
        // a payment is caught by this screen.
        stateBroadCast = new ChangeStateBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WechatPayState");
        registerReceiver(stateBroadCast, filter);

        // The casts rely on the stored values having the same types as the defaults passed here:
        // an int for the id and Strings for the user JSON and open id.
        userId = (int) SPUtils.get(this, "PELTARIO_UID", 0);
        userBean = JSONObject.parseObject((String) SPUtils.get(this, "PELTARIO_UINFO", ""), UserBean.class);
        openId = (String) SPUtils.get(this, "PELTARIO_OPENID", "");
        accessToken = userBean.getAccess_token();
        // The API is created and the app id registered here so that payService can call sendReq
        // later.
        apis = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        apis.registerApp("YOUR_WECHAT_APP_ID");
        if (null != userBean) {
            userBean.isIs_forever();
        }

    }


    /**
     * Redraws the three buttons from the saved membership state. Owned tiers get the bought style
     * and stop taking clicks, and the labels show either the full price or the top-up price of an
     * upgrade.
     */
    private void refreshUI() {
        int vState = LocalStorageUtil.getVState();

        // Every state other than GOOD_NONE disables the trial button; the ordinary states also
        // disable the ordinary button, and the flagship states disable both the flagship and the
        // ordinary buttons.
        if (vState != GoodsService.GOOD_NONE) {
            bt_cangxian.setBackground(getResources().getDrawable(R.drawable.activity_btn_buyed_shape));
            bt_cangxian.setClickable(false);
            bt_cangxian.setTextColor(getResources().getColor(R.color.color_activity_title));
            if (vState == GoodsService.GOOD_PT || vState == GoodsService.GOOD_CX_PT) {
                bt_putong.setBackground(getResources().getDrawable(R.drawable.activity_btn_buyed_shape));
                bt_putong.setClickable(false);
                bt_putong.setTextColor(getResources().getColor(R.color.color_activity_title));
            } else if (vState == GoodsService.GOOD_QJ || vState == GoodsService.GOOD_CX_QJ || vState == GoodsService.GOOD_PT_QJ
                    || vState == GoodsService.GOOD_CX_PT_QJ) {
                bt_qijian.setBackground(getResources().getDrawable(R.drawable.activity_btn_buyed_shape));
                bt_qijian.setClickable(false);
                bt_qijian.setTextColor(getResources().getColor(R.color.color_activity_title));

                bt_putong.setBackground(getResources().getDrawable(R.drawable.activity_btn_buyed_shape));
                bt_putong.setClickable(false);
                bt_putong.setTextColor(getResources().getColor(R.color.color_activity_title));
            }
        }

        String cx_text = "¥3 购买 尝鲜版";
        String pt_text = "¥18 购买 普通会员";
        String qj_text = "¥88 购买 旗舰会员";
        // Top-up prices are the full price minus what was already paid: from trial, 18-3=15 and
        // 88-3=85; from ordinary, 88-18=70. Any other non-NONE state falls to the last branch and
        // labels all three tiers as bought.
        if (vState != GoodsService.GOOD_NONE) {
            if (vState == GoodsService.GOOD_CX) {
                cx_text = "已经购买 尝鲜版";
                pt_text = "¥15 补差价购买 普通会员";
                qj_text = "¥85 补差价购买 旗舰会员";
            } else if (vState == GoodsService.GOOD_CX_PT || vState == GoodsService.GOOD_PT) {
                cx_text = "已经购买 尝鲜版";
                pt_text = "已经购买 普通会员";
                qj_text = "¥70 补差价购买 旗舰会员";
            } else {
                cx_text = "已经购买 尝鲜版";
                pt_text = "已经购买 普通会员";
                qj_text = "已经购买 旗舰会员";
            }

        }

        bt_cangxian.setText(cx_text);
        bt_putong.setText(pt_text);
        bt_qijian.setText(qj_text);


    }

    /**
     * Shows a non-cancellable spinner, fetches the goods list for the device country on a new
     * thread, and parses the result on the UI thread. Code 0 stores the list and calls refreshUI,
     * and any other code shows the server's error message. An empty result only dismisses the
     * spinner, so refreshUI is never called and the buttons keep their layout text.
     */
    private void getService() {
        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
               .setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request returns its response synchronously, so it runs on the worker thread,
                // and views are touched only inside runOnUiThread.
                final String result = GoodsService.getInstance().getGoodsList(Locale.getDefault().getCountry());
                VIPHuodongActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipServiceBean vipServiceBean = JSONObject.parseObject(result, VipServiceBean.class);
                        if (vipServiceBean.getCode() == 0) {
                            serviceListBeans = vipServiceBean.getService_list();
                            refreshUI();
                        } else {
                            PZToast.makeText(mContext, vipServiceBean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }).start();


    }

    /**
     * Starts a purchase of serviceId. With WeChat installed it fetches a prepay order on a worker
     * thread and fills a PayReq from it; the payment outcome comes back later as a WechatPayState
     * broadcast, not from this method. Without WeChat it shows a dialog whose two buttons each
     * copy a contact account to the clipboard.
     */
    private void payService(final int serviceId) {
        if (AppDeviceUtil.isWeixinAvilible(VIPHuodongActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = GoodsService.getInstance().payService(openId, userId, serviceId, accessToken);
                    VIPHuodongActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty response drops the purchase: no PayReq is sent and no
                            // message is shown.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            PrePayBean prePayBean = JSONObject.parseObject(result, PrePayBean.class);
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = prePayBean.getPartnerid();
                            req.prepayId = prePayBean.getPrepayid();
                            // Fixed package value used by the WeChat pay SDK for app payments; the
                            // other fields come straight from the prepay response, with the
                            // timestamp turned into a string.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = prePayBean.getNoncestr();
                            req.timeStamp = String.valueOf(prePayBean.getTimestamp());
                            req.sign = prePayBean.getSign();

                            apis.registerApp("YOUR_WECHAT_APP_ID");
                            apis.sendReq(req);
                        }
                    });
                }
            }).start();

        } else {
            PZDialog dialog=new PZDialog(this,"系统提醒","因特殊情況，暫時無法直接在App購買，請聯系工作人員賬號進行購買","復制微信賬號","復制支付寶賬號");
            dialog.show();
            dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("support_wechat");

                    PZToast.makeSuccessText(VIPHuodongActivity.this, "微信賬號複製成功，打開微信加好友").show();

                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("service@shop.example");

                    PZToast.makeSuccessText(VIPHuodongActivity.this, "支付寶賬號複製成功，打開支付寶加好友").show();

                }
            });

        }

    }


    /**
     * Handles the WechatPayState broadcast registered in initData. errcode 0 means success: a
     * trial purchase adds 30 use times, the user info is re-fetched so the new tier shows, and
     * isPay is set. Any other code, including the -1 default used when the extra is missing, does
     * nothing.
     */
    class ChangeStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WECHAT_LOGIN".equals(action)) {


            } else if ("WechatPayState".equals(action)) {
                int errCode = intent.getIntExtra("errcode", -1);
                switch (errCode) {
                    case 0:
                        //微信充值成功
                        if (goodType == GoodsService.GOOD_CX) {
                            LeftTimeCenter.addUseTimes(30);
                        }
                        //支付成功后重新获取用户信息刷新页面
                        VIPHuodongActivity.this.getUserInfo(openId, String.valueOf(userId));
                        isPay = true;

                        break;
                    default:
                        break;
                }

            }

        }
    }


    /**
     * Every click first resets goodType, so the back and cannot-buy clicks leave it at GOOD_NONE.
     * The service id depends on the saved state: for example, state GOOD_CX plus the ordinary
     * button pays GOOD_CX_PT, the 15 top-up that refreshUI shows, and any other state pays
     * GOOD_PT.
     */
    @OnClick({R.id.iv_back, R.id.bt_cangxian, R.id.bt_cannot_buy, R.id.bt_putong, R.id.bt_qijian})
    public void onViewClicked(View view) {
        goodType =GoodsService.GOOD_NONE;
        int vState = LocalStorageUtil.getVState();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_cangxian://购买尝鲜版
                goodType = GoodsService.GOOD_CX;
                payService(GoodsService.GOOD_CX);
                break;
            case R.id.bt_putong://购买普通会员
                if (vState == GoodsService.GOOD_CX) {
                    payService(GoodsService.GOOD_CX_PT);
                    // goodType is set after payService is called; this still works because
                    // payService only starts a thread, and the receiver reads goodType when the
                    // later broadcast arrives.
                    goodType = GoodsService.GOOD_CX_PT;
                } else {
                    payService(GoodsService.GOOD_PT);
                    goodType = GoodsService.GOOD_PT;
                }
                break;
            // A state not matched by these three branches sends no request; refreshUI has also
            // disabled the flagship button for the flagship states.
            case R.id.bt_qijian://旗舰版
                if (vState == GoodsService.GOOD_CX) {
                    payService(GoodsService.GOOD_CX_QJ);
                    goodType = GoodsService.GOOD_CX_QJ;
                } else if (vState == GoodsService.GOOD_NONE) {
                    payService(GoodsService.GOOD_QJ);
                    goodType = GoodsService.GOOD_QJ;
                } else if (vState == GoodsService.GOOD_PT || vState == GoodsService.GOOD_CX_PT) {
                    payService(GoodsService.GOOD_PT_QJ);
                    goodType = GoodsService.GOOD_PT_QJ;
                }
                break;
            case R.id.bt_cannot_buy:
                canbuyTips();

                break;


        }
    }

    /**
     * Informational dialog whose confirm and cancel buttons both only close it.
     */
    private void canbuyTips() {
        PZDialog dialog=new PZDialog(this,getString(R.string.canbuy),getString(R.string.confirm),getString(R.string.cancel));
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fire-and-forget report on a worker thread; the response is not read.
     */
    private void uploadBuyActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoodsService.getInstance().feedbackBuyActivity();
            }
        }).start();
    }

    /**
     * Result code 1000 tells the caller that a payment succeeded during this visit; otherwise the
     * caller gets the default result.
     */
    @Override
    public void finish() {
        if (isPay) {
            setResult(1000);
        }
        super.finish();
    }

    /**
     * Re-fetches the user record behind a spinner. On code 0 it saves the raw JSON under
     * PELTARIO_UINFO, the key initData reads, stores the service id as the membership state and
     * redraws, so both this screen and the next visit show the new tier. The userBean field is
     * replaced even when the code is an error.
     */
    private void getUserInfo(final String openId, final String userId) {
        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = GoodsService.getInstance().getUserInfo(openId, userId);
                VIPHuodongActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hud.dismiss();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        userBean = JSONObject.parseObject(result, UserBean.class);
                        if (userBean.getCode() == 0) {
                            SPUtils.put(mContext, "PELTARIO_UINFO", result);
                            LocalStorageUtil.setVState(userBean.getService_id());
                            refreshUI();
                        } else {
                            PZToast.makeText(mContext, userBean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Returns the latest end_time among the paid services, or 0 for a null or empty list, skipping
     * null entries in the loop. Example: end times 100, 300 and 200 give 300; a single entry
     * returns its own end time.
     */
    private long getTime(List<UserBean.PaidServiceListBean> paid_service_list) {
        if (null != paid_service_list && paid_service_list.size() != 0) {
            if (paid_service_list.size() == 1) {
                return paid_service_list.get(0).getEnd_time();
            } else {
                UserBean.PaidServiceListBean temp;
                long now_time = 0;
                for (int i = 0; i < paid_service_list.size(); i++) {
                    temp = paid_service_list.get(i);
                    if (null != temp && temp.getEnd_time() > now_time) {
                        now_time = temp.getEnd_time();
                    }
                }
                return now_time;
            }
        } else {
            return 0;
        }
    }


    /**
     * Handles the redemption-code broadcast registered in initEvent. It sets isDuihuan for any
     * action it receives, then re-fetches user info, so a redeemed tier appears on the buttons the
     * same way a paid one does.
     */
    class DuihuanCodeBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            isDuihuan = true;
            if ("enterprotioncodesuc".equals(action)) {
                getUserInfo(openId, String.valueOf(userId));
            }

        }
    }
}
