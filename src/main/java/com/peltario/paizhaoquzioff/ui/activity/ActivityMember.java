/*
 * Shows the membership purchase screen: it fetches the plan list on a worker thread, fills the
 * monthly (service id 2) and yearly (service id 4) price cards, and shows the membership expiry
 * taken from the cached user info. Tapping buy requests a prepay order for the selected plan and
 * sends it to WeChat as a PayReq. The payment outcome comes back later as a "WechatPayState"
 * broadcast, which reloads the user and sets isPay so that finish returns result 1000. Network
 * results are applied on the UI thread through runOnUiThread. They share serviceListBeans,
 * userBean, isYear and isPay. initData must run before the first callback because it sets mContext
 * and userBean.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.PrePayBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.modelBean.VipServiceBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Locale;

public class ActivityMember extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.member_iv_crown)
    ImageView memberIvCrown;
    @BindView(R.id.member_tv_info)
    TextView memberTvInfo;
    @BindView(R.id.member_tv_time)
    TextView memberTvTime;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.hs_service)
    LinearLayout hsService;
    @BindView(R.id.member_bt_pact)
    TextView memberBtPact;
    @BindView(R.id.member_bt_buy)
    TextView memberBtBuy;
    @BindView(R.id.month_price)
    TextView monthPrice;
    @BindView(R.id.month_desc)
    TextView monthDesc;
    @BindView(R.id.year_price)
    TextView yearPrice;
    @BindView(R.id.year_desc)
    TextView yearDesc;

    /**
     * Created in initData and reused by payService to hand the payment request to WeChat.
     */
    private IWXAPI apis;
    private int type = 1;
    private String openId;
    private String accessToken;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Stays null until getService succeeds, which is why refreshUI checks it before calling
     * initView.
     */
    private List<VipServiceBean.ServiceListBean> serviceListBeans;
    /**
     * Parsed from cached JSON in initData and replaced by getUserInfo after a payment; its paid
     * service list decides the member or non-member display.
     */
    private UserBean userBean;
    private int userId;
    private Context mContext;
    private ChangeStateBroadCast stateBroadCast;
    /**
     * Set only when the pay broadcast reports errcode 0; finish reads it to decide whether to
     * return result code 1000.
     */
    private boolean isPay=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // Binding must happen before getService, whose UI-thread callback writes prices into the
        // bound views.
        ButterKnife.bind(this);
        initData();
        getService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering stops a later call from unregistering the same
        // receiver twice.
        if (stateBroadCast!=null){
            unregisterReceiver(stateBroadCast);
            stateBroadCast = null;
        }
    }

    /**
     * False selects the monthly plan (id 2), which is the default; true selects the yearly plan
     * (id 4). Set by ll1/ll2 clicks and read by the buy button.
     */
    private boolean isYear = false;

    /**
     * Registers the pay-result receiver and loads the user id, cached user JSON and open id from
     * SPUtils; accessToken comes from the parsed user, not from its own preference key.
     */
    private void initData() {
        mContext = this;
        stateBroadCast = new ChangeStateBroadCast();
        IntentFilter filter = new IntentFilter("WechatPayState");
        registerReceiver(stateBroadCast, filter);
        userId = (int) SPUtils.get(this, "PELTARIO_UID", 0);
        String userStr = (String) SPUtils.get(this, "PELTARIO_UINFO", "");
        userBean = JSONObject.parseObject(userStr, UserBean.class);
        openId = (String) SPUtils.get(this, "PELTARIO_OPENID", "");
        accessToken = userBean.getAccess_token();
        // The same app id is used here, in both registerApp calls and as PayReq.appId in
        // payService.
        apis = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        apis.registerApp("YOUR_WECHAT_APP_ID");


    }

    /**
     * Matches plans by service id, so ids other than 2 and 4 are ignored. The per-day text divides
     * the price by 30 or 365 and rounds it to two decimals: a price of 30 gives ￥1.00, and 198
     * over 365 gives ￥0.54.
     */
    private void initView() {
        for (int i = 0; i < serviceListBeans.size(); i++) {
            if (serviceListBeans.get(i).getService_id() == 2) {
                monthPrice.setText("￥" + serviceListBeans.get(i).getPrice());
                monthDesc.setText("￥" + String.format("%.2f", serviceListBeans.get(i).getPrice() / 30.0) + "/" + getResources().getString(R.string.member18) + "(30" + getResources().getString(R.string.member18) + ")");
            }
            if (serviceListBeans.get(i).getService_id() == 4) {
                yearPrice.setText("￥" + serviceListBeans.get(i).getPrice());
                yearDesc.setText("￥" + String.format("%.2f", serviceListBeans.get(i).getPrice() / 365.0) + "/" + getResources().getString(R.string.member18) + "(365" + getResources().getString(R.string.member18) + ")");
            }
        }
        // 非会员
        if (getTime(userBean.getPaid_service_list()) == 0){
            // Reached when getTime returned 0, meaning there are no paid services; the crown, info
            // and expiry views are hidden.
            memberBtBuy.setText(getResources().getString(R.string.member5));
            memberTvInfo.setVisibility(View.GONE);
            memberTvTime.setVisibility(View.GONE);
            memberIvCrown.setVisibility(View.GONE);
        }else{
            // Member case: the expiry row shows the latest end time from getTime, formatted by
            // DataUtils.getDateString.
            memberBtBuy.setText(getResources().getString(R.string.member17));
            memberTvInfo.setVisibility(View.VISIBLE);
            memberTvTime.setVisibility(View.VISIBLE);
            memberIvCrown.setVisibility(View.VISIBLE);
            memberTvTime.setText(getResources().getString(R.string.member20)+DataUtils.getDateString(getTime(userBean.getPaid_service_list())));
        }
    }

    /**
     * Called from both network callbacks; it skips drawing until the plan list has arrived,
     * because initView iterates over it.
     */
    private void refreshUI(){
        if (serviceListBeans!=null){
            initView();
        }
    }

    /**
     * Fetches plans for the device country code off the UI thread. The non-cancellable spinner is
     * dismissed before the empty check, so it closes on every outcome; a non-zero code shows the
     * server's errmsg in a toast instead.
     */
    private void getService(){
        // 开启提示信息
        final KProgressHUD hud = KProgressHUD.create(ActivityMember.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = GoodsService.getInstance().getGoodsList(Locale.getDefault().getCountry());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭提示信息
                        hud.dismiss();
                        if (TextUtils.isEmpty(info)){
                            // todo 错误处理
                            return;
                        }
                        VipServiceBean vipServiceBean = JSONObject.parseObject(info, VipServiceBean.class);
                        if (vipServiceBean.getCode() == 0){
                            serviceListBeans= vipServiceBean.getService_list();
                            refreshUI();
                        }else{
                            PZToast.makeText(mContext,vipServiceBean.getErrmsg(),R.drawable.error_icon,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Requests a prepay order for the given service id with the stored openId, userId and
     * accessToken, then builds a PayReq from the response. An empty response ends the attempt with
     * no message. The pay result does not return here but arrives as a WechatPayState broadcast.
     */
    private void payService(final int serviceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = GoodsService.getInstance().payService(openId, userId, serviceId, accessToken);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(content)){
                            // todo 错误处理
                            return;
                        }

                        PrePayBean prePayBean = JSONObject.parseObject(content, PrePayBean.class);
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = prePayBean.getPartnerid();
                        request.prepayId = prePayBean.getPrepayid();
                        // Fixed package value that the WeChat pay SDK expects for app payments.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = prePayBean.getNoncestr();
                        // PayReq takes the timestamp as a string, so the numeric value is
                        // converted.
                        request.timeStamp = String.valueOf(prePayBean.getTimestamp());
                        request.sign = prePayBean.getSign();
                        apis.registerApp("YOUR_WECHAT_APP_ID");
                        apis.sendReq(request);
                    }
                });
            }
        }).start();
    }


    /**
     * ll1 and ll2 form a two-way plan selector: the tapped card gets the blue background, the
     * other gets the grey one, and isYear records the choice.
     */
    @OnClick({R.id.iv_back, R.id.ll1, R.id.ll2, R.id.member_bt_pact, R.id.member_bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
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
            case R.id.member_bt_pact:
                WebViewActivity.start(this,"http://www.app.example/agreement.html",getString(R.string.user_agreement2));
                break;
            // Maps the selection to the same service ids that initView uses for the price cards.
            case R.id.member_bt_buy:
                if (isYear) {
                    payService(4);
                } else {
                    payService(2);
                }

                break;
        }
    }

    /**
     * Result code 1000 is set only after a successful payment broadcast; otherwise the caller
     * receives no explicit result.
     */
    @Override
    public void finish() {
        if (isPay){
            setResult(1000);
        }
        super.finish();
    }

    /**
     * Reloads the user from the server. On code 0 it caches the raw JSON under PELTARIO_UINFO and
     * redraws so the new expiry shows. userBean is replaced even when the code is non-zero.
     */
    private void getUserInfo(final String code) {
        // 开启提示信息
        final KProgressHUD hud = KProgressHUD.create(ActivityMember.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = GoodsService.getInstance().getUserInfo(code, "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭提示信息
                        hud.dismiss();
                        if (TextUtils.isEmpty(info)) {
                            // todo 错误处理
                            return;
                        }
                        userBean = JSONObject.parseObject(info, UserBean.class);
                        if (userBean.getCode() == 0) {
                            SPUtils.put(mContext,"PELTARIO_UINFO",info);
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
     * Returns the latest end_time among the paid services, or 0 for a null or empty list, which
     * initView treats as non-member. A single entry is returned directly. Otherwise null entries
     * are skipped and the maximum is kept: end times 100 and 250 give 250.
     */
    private long getTime(List<UserBean.PaidServiceListBean> paidServiceListBeanList) {
        if (paidServiceListBeanList==null||paidServiceListBeanList.size() == 0) {
            return 0;
        } else if (paidServiceListBeanList.size() == 1) {
            return paidServiceListBeanList.get(0).getEnd_time();
        } else {
            long timeLong=0;
            for (int j = 0; j < paidServiceListBeanList.size(); j++) {
                UserBean.PaidServiceListBean paidServiceListBean = paidServiceListBeanList.get(j);
                if (paidServiceListBean!=null&&paidServiceListBean.getEnd_time()>timeLong){
                    timeLong=paidServiceListBean.getEnd_time();
                }
            }
            return timeLong;
        }
    }


    /**
     * Inner class, so it can read openId and start getUserInfo on the activity; any action other
     * than WechatPayState is ignored.
     */
    class ChangeStateBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"WECHAT_LOGIN".equals(action) && "WechatPayState".equals(action)) {
                // A missing errcode defaults to -1 and, like every non-zero code, falls to the
                // default branch and does nothing.
                int errCode = intent.getIntExtra("errcode", -1);
                switch (errCode) {
                    // payment succeeded
                    case 0:
                        Toast.makeText(context, getResources().getString(R.string.member19), Toast.LENGTH_SHORT).show();
                        // Refreshes the user so the new expiry date replaces the cached one.
                        getUserInfo(openId);
                        isPay = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
