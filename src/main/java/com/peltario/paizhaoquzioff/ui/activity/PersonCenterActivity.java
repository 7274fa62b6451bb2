/*
 * Shows the profile screen: avatar, nickname and membership label, plus entries to history,
 * settings, log-in and the membership screen. Identity moves through a chain: getUserInfo fetches
 * the user on a worker thread, stores the raw JSON under "PELTARIO_UINFO", and refreshUI later
 * reads that stored JSON back to fill the views. WeChat sign-in runs weChatLogin, then a
 * "WECHAT_LOGIN" broadcast carrying a code, then getWeixinAuth for an access token, then getAuth
 * for the user, and ends in getUserInfo. The openId and userId fields carry identity between these
 * steps, and needUpdateUi decides whether onResume redraws or leaves it to a reload already
 * started.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.StorageBean;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.modelBean.WeixinAccessBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.view.GlideCircleTransform;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Every click on its own views goes through the single onClick below, which switches on the view
 * id.
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_setting;

    private LinearLayout ll_history;

    private View back;

    private ImageView avator;

    private TextView signInTips;

    private ChangeStateBroadCast stateBroadCast;

    private IWXAPI wxApi;

    private UserBean userBean;

    private Context mContext;

    /**
     * onPause sets this to true and onActivityResult sets it to false before starting a reload, so
     * onResume redraws only when no fetch that redraws by itself is already running.
     */
    private boolean needUpdateUi = true;

    private PopupWindow popupWindow;

    private TextView tx_vip_des;

    /**
     * Login requests use this code; onActivityResult reads "user_id" or "wechat_flag" from results
     * that carry it.
     */
    private static int REQUEST_LOGIN_DATA = 123;

    /**
     * Refreshed from preferences on each logged-in redraw and set by getAuth; the logged-out
     * redraw sets it to "".
     */
    private String openId;

    /**
     * Filled only when no openId is stored, or from a login result; getUserInfo receives both ids.
     */
    private String userId;

    /**
     * Set by getAuth when the server reports is_channel_benefit_first == 1, and read on the next
     * logged-in redraw, which opens the bonus popup.
     */
    private boolean needToShowChannnelBonus = false;

    private boolean isJumpToInvite = false, isJumpToLogin = false, isJumpToVIP = false;

    /**
     * Shows a sign-in toast in initView and, after the user is logged in, opens the VIP screen
     * once from runOnMainThread.
     */
    private boolean isShowVIPLoginTips = false;

    private LinearLayout ll_member_center;

    /**
     * Written only by checkVIPState: true when the stored user has at least one paid service.
     */
    private boolean isVip;
    /**
     * Created fresh on each showChannelHongbao run; both popup buttons dismiss it through this
     * field.
     */
    private PopupWindow popVIP;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        Intent intent = getIntent();
        if (intent != null) {
            isJumpToInvite = intent.getBooleanExtra("jumptoinvite", false);
            // In this chained assignment both flags take the "isShowLoginTips" extra.
            isShowVIPLoginTips = isJumpToInvite = intent.getBooleanExtra("isShowLoginTips", false);
            isJumpToLogin = intent.getBooleanExtra("isJumpToLogin", false);
            isJumpToVIP = intent.getBooleanExtra("isJumpToVIP", false);
        }
        // initView must run first, because initEvent attaches listeners to the views it finds;
        // isShowVIPLoginTips must already be set, since initView reads it.
        initView();
        initEvent();

        // If both extras are set, log-in wins over the VIP screen; both screens report back
        // through onActivityResult.
        if (isJumpToLogin){
            Intent intent1 = new Intent();
            intent1.setClass(PersonCenterActivity.this, LoginActivity.class);
            startActivityForResult(intent1, REQUEST_LOGIN_DATA);
        } else if (isJumpToVIP){
            Intent intent1 = new Intent();
            intent1.setClass(PersonCenterActivity.this, VIPHuodongActivity.class);
            // Request code 1000; onActivityResult reloads when the result code is 1000, whatever
            // the request code.
            startActivityForResult(intent1, 1000);
        }
    }

    private void initView() {
        // The promotion is marked as shown every time this screen is built.
        SPUtils.put(this, "VIP_HUODONG_HAS_SHOW", true);

        back = findViewById(R.id.im_back);
        avator = findViewById(R.id.image_user_head);
        signInTips = findViewById(R.id.textview_info0);
        tx_vip_des = findViewById(R.id.tx_vip_des);
        ll_member_center = findViewById(R.id.ll_member_center);
        ll_history = findViewById(R.id.ll_history);
        ll_setting = findViewById(R.id.ll_setting);

        if (isShowVIPLoginTips) {
            PZToast.makeText(this, getString(R.string.sign_in_opetion), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
        }
    }

    private void initEvent() {
        mContext = this;
        // The app is registered with the WeChat SDK here, and weChatLogin depends on it through
        // wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // A stored openId is sent as it is; if it is empty, userId is taken from the user JSON
        // stored earlier, so exactly one of the two identifies the user.
        if (AppDeviceUtil.hasLogin()) {
            openId = (String) SPUtils.get(this, "PELTARIO_OPENID", "");
            if (StringUtils.isEmpty(openId)) {
                userId = String.valueOf(JSONObject.parseObject((String) SPUtils.get(this, "PELTARIO_UINFO", ""), UserBean.class).getUser_id());
            }
            getUserInfo(openId, userId);
        }

        IntentFilter stateFilter = new IntentFilter("WECHAT_LOGIN");
        // The null check keeps the same receiver from being registered twice.
        if (stateBroadCast == null) {
            stateBroadCast = new ChangeStateBroadCast();
            // Only a sender signed as this app (its WeChat callback screen) may hand over a log-in code.
            registerReceiver(stateBroadCast, stateFilter, getPackageName() + ".permission.WECHAT_LOGIN", null);
        }

        IntentFilter promotionFilter = new IntentFilter("enterprotioncodesuc");
        // After a successful promotion-code broadcast, the user is reloaded with the current ids.
        if (promotionBroadCast == null) {
            promotionBroadCast = new PromotionCodeBroadCast();
            registerReceiver(promotionBroadCast, promotionFilter);
        }

        back.setOnClickListener(this);
        avator.setOnClickListener(this);
        signInTips.setOnClickListener(this);
        ll_member_center.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
    }

    /**
     * 检查VIP状态
     */
    private void checkVIPState() {
        // The flag is checked only after a stored log-in; otherwise isVip keeps its previous
        // value.
        boolean weixinLogin = (boolean) SPUtils.get(this, "weixinLogin", false);
        if (weixinLogin) {
            String uInfo = (String) SPUtils.get(this, "PELTARIO_UINFO", "");
            UserBean userBean = JSONObject.parseObject(uInfo, UserBean.class);
            isVip = userBean.getPaid_service_list() != null && userBean.getPaid_service_list().size() > 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is skipped right after a result has started getUserInfo, which redraws by itself
        // 200 ms after its response.
        if (needUpdateUi) {
            refreshUI();
        }
        boolean vip_hongbao_hasshow = (boolean) SPUtils.get(this, "VIP_HUODONG_HAS_SHOW", false);

        UserBean currentUser = UserUtils.getCurrentUser();
        // A null current user counts as not flagged; a user flagged is_forever turns
        // AppDeviceUtil's Zhongshen setting off.
        boolean zhongshenVip = (currentUser != null && currentUser.isIs_forever()) ? true : false;
        if (zhongshenVip) {
            AppDeviceUtil.setZhongshenOn(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;

            // The avatar and the nickname share a case, and they open log-in only when signed out;
            // when signed in, tapping them does nothing.
            case R.id.image_user_head:
            case R.id.textview_info0:
                if (!AppDeviceUtil.hasLogin()) {
                    ReportDataManager.event("my_denglu");
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN_DATA);
                }
                break;

            case R.id.ll_history:
                ReportDataManager.event("my_biji");
                Intent intent = new Intent(PersonCenterActivity.this, RecordListActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_member_center:
                // The membership screen requires a log-in; when signed out, a warning toast is
                // shown instead.
                if (!AppDeviceUtil.hasLogin()) {
                    PZToast.makeText(this, getString(R.string.sign_in_opetion), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                } else {
                    SPUtils.put(this, "VIP_HUODONG_HAS_SHOW", true);
                    ReportDataManager.event("my_bayVIP");
                    Intent intent1 = new Intent();
                    intent1.setClass(PersonCenterActivity.this, VIPHuodongActivity.class);
                    startActivityForResult(intent1, 1000);
                }
                break;
            case R.id.ll_setting:
                ReportDataManager.event("my_shezhi");
                Intent intent1 = new Intent();
                intent1.setClass(PersonCenterActivity.this, SettingActivity.class);
                startActivity(intent1);
                break;
        }
    }

    class ChangeStateBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WECHAT_LOGIN".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // A missing "code" becomes "", and getWeixinAuth then sends that empty code to the
                // server.
                String code = bundle.getString("code", "");
                getWeixinAuth(code);
            }
        }
    }

    @Override
    public void finish() {
        // finish and onDestroy both unregister; the second attempt throws for an already
        // unregistered receiver, and the catch absorbs it.
        try {
            unregisterReceiver(stateBroadCast);
            unregisterReceiver(promotionBroadCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(stateBroadCast);
            unregisterReceiver(promotionBroadCast);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private PromotionCodeBroadCast promotionBroadCast;

    class PromotionCodeBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("enterprotioncodesuc".equals(intent.getAction())) {
                getUserInfo(openId, userId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 1000 (VIP screen) and 2222 (exchange screen) both reload the user;
        // onResume's redraw is skipped because getUserInfo redraws when done.
        if (resultCode == 1000) {
            needUpdateUi = false;
            getUserInfo(openId, userId);
        } else if (resultCode == 2222) {
            needUpdateUi = false;
            getUserInfo(openId, userId);
        } else if (requestCode == REQUEST_LOGIN_DATA && data != null) {
            String user_id = data.getExtras().getString("user_id");
            String wechat_flag = data.getExtras().getString("wechat_flag");
            if (!StringUtils.isEmpty(user_id)) {
                userId = user_id;
                getUserInfo(openId, userId);
            } else if (!StringUtils.isEmpty(wechat_flag)) {
                weChatLogin();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshUI() {
        // runOnUiThread runs the action at once when called on the main thread, which holds for
        // both onResume and the delayed handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnMainThread();
            }
        });
    }

    private void runOnMainThread() {
        if (AppDeviceUtil.hasLogin()) {
            // The views are filled from the stored JSON, not from the in-memory bean, so the last
            // successful response decides what is shown.
            String userInfo = SPUtils.get(PersonCenterActivity.this, "PELTARIO_UINFO", "").toString();
            userBean = JSONObject.parseObject(userInfo, UserBean.class);
            Gson gson = new Gson();
            Log.d("userBean_____2_result", userInfo);
            Log.d("userBean_____2_userBean", gson.toJson(userBean));
            String storageInfo = (String) SPUtils.get(PersonCenterActivity.this, "STORAGE_KEY", "");
            if (!TextUtils.isEmpty(storageInfo)) {
                StorageBean storageBean = JSONObject.parseObject(storageInfo, StorageBean.class);
            }
            // openId is refreshed here, so later reloads from broadcasts or results use the stored
            // value.
            openId = (String) SPUtils.get(PersonCenterActivity.this, "PELTARIO_OPENID", "");

            // getUserInfo sets this state from service_id. NONE hides the label, CX shows the
            // remaining count from LeftTimeCenter, PT or CX_PT shows the regular-member text, and
            // any other value shows the flagship text.
            int state = LocalStorageUtil.getVState();
            if (state == GoodsService.GOOD_NONE) {
                tx_vip_des.setVisibility(View.INVISIBLE);
            } else if (state == GoodsService.GOOD_CX) {
                String tipdesc2 = "剩余" + LeftTimeCenter.getLeftTimes() + "次";
                tx_vip_des.setVisibility(View.VISIBLE);
                tx_vip_des.setText(tipdesc2);
            } else if (state == GoodsService.GOOD_PT || state == GoodsService.GOOD_CX_PT) {
                tx_vip_des.setVisibility(View.VISIBLE);
                tx_vip_des.setText("已购买普通会员");
            } else {
                tx_vip_des.setVisibility(View.VISIBLE);
                tx_vip_des.setText("已购买旗舰会员");
            }


            // If the head-image URL is missing or fails to load, the default icon also serves as
            // the error image, and the image is cut to a circle.
            Glide.with(mContext).load(userBean.getHead_img_url()).placeholder(R.drawable.user_defuat_icon)
                            .error(R.drawable.user_defuat_icon).transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).into(avator);
            signInTips.setText(userBean.getNickname());
            if (isShowVIPLoginTips) {
                // The flag is cleared before the launch, so later redraws don't open the VIP
                // screen again.
                isShowVIPLoginTips = false;
                Intent intent = new Intent();
                intent.setClass(PersonCenterActivity.this, VIPHuodongActivity.class);
                startActivityForResult(intent, 1000);
            }
            if (needToShowChannnelBonus) {
                showChannelHongbao();
            }

        } else {
            // On log-out both ids are cleared, so reloads triggered later by broadcasts send empty
            // ids.
            openId = "";
            userId = "";
            avator.setImageResource(R.drawable.user_defuat_icon);
            signInTips.setVisibility(View.VISIBLE);
            signInTips.setText("未登录");

            tx_vip_des.setVisibility(View.INVISIBLE);
        }

        String tipdesc = "剩余" + LeftTimeCenter.getLeftTimes() + "次";
    }

    private void showChannelHongbao() {
        // The flag is cleared before the 1 s delay, so redraws during that second can't queue a
        // second popup.
        needToShowChannnelBonus = false;
        long displaydelay = 1000;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(PersonCenterActivity.this).inflate(R.layout.pop_bonus, null);
                TextView bt_exchange = view.findViewById(R.id.bt_gotoexchange);
                View bt_close = view.findViewById(R.id.bt_close);
                bt_exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popVIP.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(PersonCenterActivity.this, ExchangeMaobiActivity.class);
                        // Request 2222; when the exchange screen returns result 2222,
                        // onActivityResult reloads the user.
                        startActivityForResult(intent, 2222);
                    }
                });
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popVIP.dismiss();
                    }
                });

                // Errors from building or showing the popup are ignored, for example when the
                // activity window is gone after the 1 s delay.
                try {
                    popVIP = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popVIP.setFocusable(true);
                    popVIP.setBackgroundDrawable(new BitmapDrawable());
                    popVIP.showAtLocation((View) findViewById(R.id.activity_center), Gravity.CENTER, 0, 0);
                } catch (Exception e) {

                }
            }
        }, displaydelay);
    }

    /**
     * 微信登录
     */
    private void weChatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access, and the code that results reaches
        // ChangeStateBroadCast through the "WECHAT_LOGIN" broadcast.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    /**
     * 根据code获取微信的access_token
     *
     * @param code
     */
    private void getWeixinAuth(final String code) {
        // The non-cancellable spinner blocks input until the response arrives; it is dismissed
        // before any check, so it also closes on an empty result.
        final KProgressHUD hud = KProgressHUD.create(PersonCenterActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread, and only the UI thread touches views
                // and fields.
                final String result = GoodsService.getInstance().getWeChatInfo(code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        WeixinAccessBean weixinAccessBean = JSONObject.parseObject(result, WeixinAccessBean.class);
                        // The chain goes on only when the response has no errmsg; otherwise it
                        // stops without any message.
                        if (TextUtils.isEmpty(weixinAccessBean.getErrmsg())) {
                            getAuth(weixinAccessBean);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 根据获取到的微信access_token,拼接微信登录返回用户信息
     */
    private void getAuth(final WeixinAccessBean accessBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token and openid from the previous step identify the user for this request;
                // unlike the other requests, no spinner is shown.
                final String result = GoodsService.getInstance().getAuth(accessBean.getAccess_token(), accessBean.getOpenid());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        userBean = JSONObject.parseObject(result, UserBean.class);
                        // The bonus flag is read before the code check, and it only takes effect
                        // on the next logged-in redraw.
                        if (userBean.getIs_channel_benefit_first() == 1) {
                            needToShowChannnelBonus = true;
                        }
                        // Code 0 means success: openid, uid, raw JSON and the weixinLogin flag are
                        // stored, then the new openId triggers a full reload; any other code shows
                        // errmsg.
                        if (userBean.getCode() == 0) {
                            SPUtils.put(mContext, "PELTARIO_OPENID", accessBean.getOpenid());
                            SPUtils.put(mContext, "PELTARIO_UID", userBean.getUser_id());
                            SPUtils.put(mContext, "PELTARIO_UINFO", result);
                            SPUtils.put(mContext, "weixinLogin", true);

                            new Thread(new SynAppNoteTask(0, -1L)).start();
                            openId = accessBean.getOpenid();
                            getUserInfo(openId, userId);

                        } else {
                            PZToast.makeText(mContext, userBean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 根据openId获取用户信息
     *
     * @param openId
     */
    private void getUserInfo(final String openId, final String userId) {
        // The ids are final parameters, so changes to the fields after this call don't affect the
        // request in flight.
        final KProgressHUD hud = KProgressHUD.create(PersonCenterActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = GoodsService.getInstance().getUserInfo(openId, userId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        userBean = JSONObject.parseObject(result, UserBean.class);
                        Gson gson = new Gson();
                        if (userBean.getCode() == 0) {
                            // service_id becomes the state that runOnMainThread maps to the
                            // membership label.
                            LocalStorageUtil.setVState(userBean.getService_id());
                            SPUtils.put(mContext, "PELTARIO_UINFO", result);
                            SPUtils.put(mContext, "PELTARIO_UID", userBean.getUser_id());
                            SPUtils.put(mContext, "weixinLogin", true);

                            new Thread(new SynAppNoteTask(0, -1L)).start();

                            // The redraw is posted 200 ms later on the main looper, and it reads
                            // the values just stored.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshUI();
                                }
                            }, 200);
                        } else {
                            PZToast.makeText(mContext, userBean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next onResume redraws unless a result arrives first and clears the flag.
        needUpdateUi = true;
    }

    /**
     * 根据所用空间和剩余空间显示相应文字
     * 避免出现0m/200M这样的情况
     *
     * @param usedSpace  以经使用空间
     * @param maxStorage 最大空间，用于显示和计算
     * @return 字符串
     */
    private String getStorageMessage(long usedSpace, float maxStorage) {
        //使用空间错误或者最大空间错误
        if (usedSpace < 0 || maxStorage <= 0) {
            return this.getResources().getString(R.string.invaliddata);
        } else {
            // Sizes use binary units: 1024*1024*1024 is 1073741824 and still fits in an int.
            // Example: usedSpace 314572800 gives value_m 300, so with maxStorage 2 the text is
            // "300.00M/2.0G".
            float value_m = (float) usedSpace / (1024 * 1024);
            float value_g = (float) usedSpace / (1024 * 1024 * 1024);
            // Reaching the limit is checked first: 2147483648 bytes with maxStorage 2 gives
            // value_g 2.0, which returns the limit-reached text.
            if (value_g >= maxStorage) {
                return this.getResources().getString(R.string.reachmaxstorage);
            } else if (value_m < 1) {
                // Anything under 1 MB, including zero, is shown as 1M.
                return "1M" + "/" + maxStorage + "G";
            } else if (value_m < 500) {
                return new DecimalFormat("#.00").format(value_m) + "M" + "/" + maxStorage +"G";
            } else {
                // From 500 MB upward the used amount is shown in GB instead of MB.
                return new DecimalFormat("#.00").format(value_g) + "G" + "/" + maxStorage + "G";
            }
        }
    }

    private long getTime(List<UserBean.PaidServiceListBean> paidServiceListBeanList) {
        // A null or empty list gives 0; a single entry is returned directly without a null check.
        if (paidServiceListBeanList == null || paidServiceListBeanList.size() == 0) {
            return 0;
        } else if (paidServiceListBeanList.size() == 1) {
            return paidServiceListBeanList.get(0).getEnd_time();
        } else {
            // Null entries are skipped, and max starts at 0, so end times 100, 300, 200 give 300,
            // while all-negative times give 0.
            long max = 0;
            for (int i = 0; i < paidServiceListBeanList.size(); i++) {
                UserBean.PaidServiceListBean bean = paidServiceListBeanList.get(i);
                if (bean != null) {
                    if (bean.getEnd_time() > max) {
                        max = bean.getEnd_time();
                    }
                }
            }
            return max;
        }
    }
}
