/*
 * Lets the user trade a coin balance for a month plan priced at 6 coins or a year plan priced at
 * 68. Tapping a plan card sets isYear, and the buy button opens a popup whose text and consumeType
 * depend on the balance compared with that price. Confirming either spends coins through
 * payByMaobi or, when the balance is short, asks the server for a prepay order through
 * mixPayService and hands it to WeChat Pay. Both paths end in paysuccessCallback: directly for
 * coins, or through the WechatPayState broadcast receiver registered in initData and removed in
 * onDestroy. Network calls run on a plain thread behind a non-cancellable progress HUD and report
 * back through runOnUiThread.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.MaobiReponseModel;
import com.peltario.paizhaoquzioff.modelBean.PrePayBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ExchangeMaobiActivity extends Activity {
    @BindView(R.id.member_bt_buy)
    TextView member_bt_buy;
    @BindView(R.id.iv_back_img)
    ImageView bt_back;
    @BindView(R.id.month_desc)
    TextView month_desc;
    @BindView(R.id.year_desc)
    TextView year_desc;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;


    /**
     * Rebuilt on every showMaobiTip call; the cancel and close buttons only dismiss it.
     */
    private PopupWindow popBuyWindow;
    /**
     * False until the year card is tapped, so the month plan is the default choice.
     */
    private boolean isYear;
    /**
     * Parsed from stored user info in initData; showMaobiTip reads a fresh copy into a local of
     * the same name instead of using this field.
     */
    private UserBean userBean;
    private String accessToken;
    /**
     * Values 1 and 2 belong to the year plan (68 coins), 3 and 4 to the month plan (6 coins); odd
     * values mean the balance covers the price, even values mean WeChat Pay must add the rest.
     */
    private int consumeType = 0; //1 完全支付，需要消耗猫币 2 混合支付，需要补差价 3 完全支付，需要消耗猫币 4 混合支付，需要补差价
    private boolean hasPayed;



    /**
     * userId, openId and accessToken are loaded once in initData and sent with every GoodsService
     * payment call.
     */
    private int userId;
    private String openId;
    /**
     * WeChat API handle created in initData and reused by mixPayService to send the payment
     * request.
     */
    private IWXAPI apis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maobi);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because initView writes to the bound month_desc and
        // year_desc fields, which are null before binding.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering keeps a second onDestroy pass from unregistering
        // the same receiver again.
        if (stateBroadCast != null) {
            unregisterReceiver(stateBroadCast);
            stateBroadCast = null;
        }
        super.onDestroy();
    }


    /**
     * Registers the pay-result receiver first, then loads identity values from SPUtils, where a
     * missing user id falls back to 0 and a missing openId to an empty string.
     */
    private void initData() {
        stateBroadCast = new WXStateBroadCast();
        IntentFilter intentFilter = new IntentFilter("WechatPayState");

        registerReceiver(stateBroadCast,intentFilter);

        userId = (int) SPUtils.get(ExchangeMaobiActivity.this,"PELTARIO_UID",0);
        String json = (String) SPUtils.get(ExchangeMaobiActivity.this,"PELTARIO_UINFO","");
        userBean = JSONObject.parseObject(json,UserBean.class);
        openId = (String) SPUtils.get(ExchangeMaobiActivity.this,"PELTARIO_OPENID","");
        accessToken = userBean.getAccess_token();

        // The same app id is registered here and again just before each sendReq call in
        // mixPayService.
        apis = WXAPIFactory.createWXAPI(ExchangeMaobiActivity.this,"YOUR_WECHAT_APP_ID",true);
        apis.registerApp("YOUR_WECHAT_APP_ID");
    }

    private WXStateBroadCast stateBroadCast;

    /**
     * Shows the fixed prices on the two plan cards: 6 coins for the month card and 68 for the year
     * card.
     */
    private void initView() {
        month_desc.setText("6 " + getResources().getString(R.string.maobi));
        year_desc.setText("68 " + getResources().getString(R.string.maobi));
    }

    /**
     * ll1 selects the month plan and ll2 the year plan; each swaps the two card backgrounds so
     * only the chosen card is highlighted.
     */
    @OnClick({R.id.iv_back_img, R.id.ll1, R.id.ll2, R.id.member_bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_img:
                finish();
                break;
            //周期
            case R.id.ll1:
                ll1.setBackgroundResource(R.drawable.bg_blue_r16_blue_b2);
                ll2.setBackgroundResource(R.drawable.bg_white_r16_grey_b2);
                isYear = false;
                break;
            case R.id.ll2:
                ll1.setBackgroundResource(R.drawable.bg_white_r16_grey_b2);
                ll2.setBackgroundResource(R.drawable.bg_blue_r16_blue_b2);
                isYear = true;
                break;
            case R.id.member_bt_buy:
                //打开支付界面
                showMaobiTip();
                break;
            default:
                break;
        }
    }

    /**
     * Decides from the current balance and the chosen plan whether coins alone can pay, sets
     * consumeType, and shows a confirmation popup whose button starts the matching payment path.
     * When no current user is found, nothing is shown.
     */
    private void showMaobiTip() {
        final UserBean userBean = AppDeviceUtil.getCurrentUser(ExchangeMaobiActivity.this);
        String title;
        String subTitle;
        String buyOrPay = "";
        if (userBean != null) {
            // A negative balance only shows a warning; no popup appears and consumeType keeps its
            // previous value.
            if(userBean.getMaobi_num() < 0){
                PZToast.makeWarningText(ExchangeMaobiActivity.this,getResources().getString(R.string.invaluemaobi)).show();
                ///当是负数的时候也就是坏账的时候就不管
                return;
            }
            // Kept final so the button listener can pass the balance read at popup time to
            // mixPayService.
            final long number = userBean.getMaobi_num();
            if (isYear) {
                //年：判断现有猫币是否大于68
                if (userBean.getMaobi_num() >= 68) {
                    // With 68 or more coins on the year plan the button confirms a coin-only
                    // purchase; for example a balance of 70 gives type 1.
                    consumeType = 1;
                    //完全支付，直接执行
                    title = getResources().getString(R.string.maobienough);
                    subTitle = getResources().getString(R.string.youget) + userBean.getMaobi_num() + getResources().getString(R.string.maobi) + getResources().getString(R.string.thistimeyouexchange) + "68" +getResources().getString(R.string.maobi);
                    buyOrPay = getResources().getString(R.string.confirmandbuy);
                } else {
                    // A year-plan balance of 20 gives keepPay = 68 - 20 = 48, so the button reads
                    // the make-up text followed by ￥48.
                    consumeType = 2;
                    //混合支付，需要补款
                    title = getResources().getString(R.string.notenoughmaobi);
                    subTitle = getResources().getString(R.string.youget) + userBean.getMaobi_num() + getResources().getString(R.string.maobi) + getResources().getString(R.string.thistimeyouexchange) +"68" + getResources().getString(R.string.maobi);
                    long keepPay = (68 - userBean.getMaobi_num());
                    buyOrPay = getResources().getString(R.string.makeup) + "￥" + keepPay + "," + getResources().getString(R.string.gotoexchange);
                }
            } else {
                //月：判断现有猫币是否大于6
                if (userBean.getMaobi_num() >= 6) {
                    // With 6 or more coins on the month plan the purchase is coin-only, such as a
                    // balance of 6 giving type 3.
                    consumeType = 3;
                    //完全支付，直接执行
                    title = getResources().getString(R.string.maobienough);
                    subTitle = getResources().getString(R.string.youget) + userBean.getMaobi_num() + getResources().getString(R.string.maobi)+ getResources().getString(R.string.thistimeyouexchange) +"6" + getResources().getString(R.string.maobi);
                    buyOrPay = getResources().getString(R.string.confirmandbuy);
                } else {
                    // A month-plan balance of 5 gives earner = 6 - 5 = 1, so the button asks for
                    // ￥1.
                    consumeType = 4;
                    //混合支付，需要补款
                    title = getResources().getString(R.string.notenoughmaobi);
                    subTitle = getResources().getString(R.string.youget) + userBean.getMaobi_num() + getResources().getString(R.string.maobi)+ getResources().getString(R.string.thistimeyouexchange) + "6" + getResources().getString(R.string.maobi);
                    long earner = (6 - userBean.getMaobi_num());
                    buyOrPay = getResources().getString(R.string.makeup)  + "￥" + earner + "," + getResources().getString(R.string.gotoexchange);
                }
            }
            // Title, subtitle and button text come from the branch above; the same layout serves
            // all four cases.
            View pop = LayoutInflater.from(ExchangeMaobiActivity.this).inflate(R.layout.pop_exchange_maobi, null);
            TextView tv_title = pop.findViewById(R.id.titletext);
            tv_title.setText(title);
            TextView tv_subtitle = pop.findViewById(R.id.subtitletext);
            tv_subtitle.setText(subTitle);
            TextView bt_govip = pop.findViewById(R.id.bt_govip);
            bt_govip.setText(buyOrPay);
            TextView btcancel = pop.findViewById(R.id.bt_cancel);
            View bt_dismiss = pop.findViewById(R.id.bt_close);

            bt_govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server plan code is 4 for the year plan and 2 for the month plan. It is
                    // read from isYear at click time, while consumeType was fixed when the popup
                    // opened.
                    int type = isYear ? 4:2;
                    if (consumeType == 1) {//猫币完全支付
                        payByMaobi(type);
                    } else if (consumeType == 2) {//猫币和支付混合支付
                        // The price argument here is the coin balance captured above, such as 20,
                        // not the make-up amount of 48 shown on the button.
                        mixPayService(type,number);
                    } else if (consumeType == 3) {
                        payByMaobi(type);
                    } else if (consumeType == 4){
                        mixPayService(type,number);
                    }
                }
            });

            btcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBuyWindow.dismiss();
                }
            });

            bt_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBuyWindow.dismiss();
                }
            });

            // A full-screen focusable window, so it covers the plan cards until it is dismissed.
            popBuyWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popBuyWindow.setFocusable(true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable();
            popBuyWindow.setBackgroundDrawable(bitmapDrawable);
            // Centered over the activity's root view maobi_main.
            popBuyWindow.showAtLocation((View) findViewById(R.id.maobi_main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Inner class, so it can call getResources and paysuccessCallback on the activity. Only the
     * WechatPayState action is handled.
     */
    class WXStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WechatPayState".equals(intent.getAction())) {

                // Errcode 0 is success; -1, -2 and a missing extra, which defaults to -1, are
                // ignored, so the activity and popup stay open.
                switch (intent.getIntExtra("errcode", -1)) {
                    case 0:
                        //支付成功
                        Toast.makeText(context,getResources().getString(R.string.member19),Toast.LENGTH_SHORT).show();
                        paysuccessCallback();
                        break;
                    case -1:
                        break;
                    case -2:
                        break;
                }
            }
        }
    }


    /**
     * Shared end point of both payment paths: it returns result code 2222 with an empty Intent to
     * the caller and closes the activity.
     */
    private void paysuccessCallback() {
        hasPayed = true;
        setResult(2222, new Intent());
        finish();
    }


    private void getUserInfo(final String wxCode) {
        final KProgressHUD hud = KProgressHUD.create(ExchangeMaobiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String userBeanStr = GoodsService.getInstance().getUserInfo(wxCode,"");
                final String storage = GoodsService.getInstance().getUserStorageInfo();
                if (!TextUtils.isEmpty(storage)) {
                    SPUtils.put(App.mContext,"STORAGE_KEY",storage);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        popBuyWindow.dismiss();
                        if (!TextUtils.isEmpty(userBeanStr)) {
                            userBean = JSONObject.parseObject(userBeanStr, UserBean.class);
                            if (userBean.getCode() == 0) {
                                SPUtils.put(App.mContext, "PELTARIO_UINFO", userBeanStr);
                            } else {
                                PZToast pzToast = PZToast.makeText(App.mContext,userBean.getErrmsg(),R.drawable.error_icon,Toast.LENGTH_SHORT);
                                pzToast.show();
                            }
                        }
                    }
                });
            }
        }).start();
    }


    //猫币兑换支付
    private void payByMaobi(final int type) {
        // The HUD cannot be cancelled, so the user waits until the background call returns and the
        // UI-thread block dismisses it.
        final KProgressHUD hud = KProgressHUD.create(ExchangeMaobiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread; its result is handled only
                // inside runOnUiThread below.
                final String result = GoodsService.getInstance().payByMaobiService(type,userId,accessToken);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        // An empty response counts as failure and shows the pay-failed toast.
                        if(TextUtils.isEmpty(result)){
                            PZToast.makeErrorText(ExchangeMaobiActivity.this,getResources().getString(R.string.payfail)).show();
                            return;
                        }

                        MaobiReponseModel responseModel = JSONObject.parseObject(result,MaobiReponseModel.class);

                        // Code 0 means the server deducted the coins. Any other code shows the
                        // failure toast, and a null parse result shows nothing.
                        if(responseModel != null){
                            if(responseModel.getCode() == 0){
                                PZToast.makeSuccessText(ExchangeMaobiActivity.this,getResources().getString(R.string.paysuccess)).show();
                                paysuccessCallback();
                            }else{
                                PZToast.makeErrorText(ExchangeMaobiActivity.this,getResources().getString(R.string.payfail)).show();
                            }
                        }
                    }
                });
            }
        }).start();
    }



    /**
     * Asks the server for a WeChat prepay order for the chosen plan and sends it to the WeChat
     * app. This method never reports success itself; that arrives only through the WechatPayState
     * broadcast.
     */
    private void mixPayService(final int type, final long price) {
        final KProgressHUD hud = KProgressHUD.create(ExchangeMaobiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = GoodsService.getInstance().mixPayService(openId, userId,type, price,accessToken);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        // On an empty response the HUD is dismissed and nothing else happens; no
                        // message is shown and the popup stays open.
                        if(TextUtils.isEmpty(result)){
                            return;
                        }

                        // The prepay fields from the server are copied one by one into the WeChat
                        // PayReq.
                        PrePayBean prePayBean = JSONObject.parseObject(result,PrePayBean.class);
                        //三方微信支付
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = prePayBean.getPartnerid();
                        request.prepayId= prePayBean.getPrepayid();
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr= prePayBean.getNoncestr();
                        // PayReq takes the timestamp as a string, so the numeric value from the
                        // bean is converted here.
                        request.timeStamp= String.valueOf(prePayBean.getTimestamp());
                        request.sign= prePayBean.getSign();

                        apis.registerApp("YOUR_WECHAT_APP_ID");

                        // Hands the request to the WeChat app; the activity keeps running while
                        // the user pays.
                        apis.sendReq(request);
                    }
                });
            }
        }).start();
    }

}
