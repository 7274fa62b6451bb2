/*
 * Launch screen that shows a splash image and then goes either straight to CameraActivity or to a
 * three-page guide in a ViewPager. onCreate reads the stored version and first-run flags and picks
 * between two splashes: an ad splash that is clickable, shows a countdown skip label and waits 5
 * s, or a plain splash that waits 1.5 s. Both paths end in handleDelay, which runs only once. On a
 * returning launch it opens CameraActivity; otherwise it builds the guide pages, the dot
 * indicators and the adapter. The start button on the last page saves flags so that later launches
 * skip the guide.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a1990.common.commonutils.TimeUtil;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.UserBean;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 导引页面
 */
public class LoadingActivity extends AppCompatActivity {

    /**
     * One dot indicator per guide page, indexed like pageViews; onPageSelected repaints them.
     */
    private ImageView[] imageViews;
    //装gudieGroup里的图片视图
    private ImageView imageView;
    //引导图片资源
    private ArrayList<View> pageViews;
    private ViewGroup group;
    private FrameLayout start;
    private ViewPager viewPager;
    private ImageView splash_img;
    /**
     * Drives the countdown task. It is cancelled only from inside the task, once the count drops
     * below zero.
     */
    Timer timer = new Timer();
    private TextView jumptextView;
    //app版本号
    private String version, oldVersion;
    //app第一次运行时在sharedpreference中时记录为false
    private boolean hasLoaded;
    //判断用户是否同意《用户协议》
    private boolean isAgreeUserPolicy = true;

    //从6开始倒计时
    private int recLen = 6;

    /**
     * 创建计时
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the decrement and the label
            // update are posted to the UI thread, and recLen is only touched there.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    jumptextView.setText("跳过 " + recLen);
                    // Starting from 6 with a 1 s period, the ticks show 5, 4, 3, 2, 1, 0; the
                    // seventh tick sets -1, cancels the timer and hides the label.
                    if (recLen < 0) {
                        timer.cancel();
                        jumptextView.setVisibility(View.GONE);//倒计时到0隐藏字体
                    }
                }
            });
        }
    };
    //华为首发启动图
    private ImageView shoufa_img;
    /**
     * Set by clickVipHuodong so that a later handleDelay does not open CameraActivity a second
     * time.
     */
    private boolean hasClickVIPHuodong;
    private boolean hasInvokeDelayMethod;//防止handleDelay 被调用两次：延时调用和点击跳过按钮
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to start the statistics service is only logged, and launch continues either
        // way.
        try {
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.3.1");
            StatConfig.setInstallChannel(this, AppDeviceUtil.getChannel(this));
            Log.d("MTA", "MTA初始化成功");
        }catch (MtaSDkException e){
            Log.d("MTA", "MTA初始化失败"+e);
        }

        // handleDelay compares this value with the stored VERSION, so changing it shows the guide
        // again even when SHOW_LOADING is true. For example, a stored VERSION of "1" (the default)
        // with SHOW_LOADING true still shows the guide.
        version = "2";
        oldVersion = (String) SPUtils.get(LoadingActivity.this, "VERSION", "1");
        hasLoaded = (Boolean) SPUtils.get(LoadingActivity.this, "SHOW_LOADING", false);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        boolean vip = false;//用户是否是会员标志位
        // The stored user info is parsed only when the weixinLogin flag is set. A user counts as a
        // member when the paid service list is non-null and non-empty.
        if ((boolean) SPUtils.get(this,"weixinLogin",false)) {
            UserBean userBean =JSONObject.parseObject((String) SPUtils.get(LoadingActivity.this, "PELTARIO_UINFO", ""), UserBean.class);
            if (userBean.getPaid_service_list() != null && userBean.getPaid_service_list().size() > 0){
                vip = true;
            }
        }
        boolean isShowAdv = LocalStorageUtil.shouldShowADByServer();
         
        // The ad splash needs all four conditions: the switch in AppDeviceUtil on, no membership,
        // more than one recorded launch, and server permission. With a launch count of 1 the plain
        // splash is shown.
        if(AppDeviceUtil.isZhongshenOn()  && !vip && LocalStorageUtil.getAppLaunchount() >1 && isShowAdv ) {
            // The first tick comes after 1 s and then one per second, so the label counts down
            // alongside the 5 s handleDelay timeout below.
            timer.schedule(task, 1000, 1000);       // timeTask
            jumptextView = findViewById(R.id.jumptext);
            jumptextView.setVisibility(View.VISIBLE);
            jumptextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumptextView.setVisibility(View.GONE);
                    // Skipping goes through the same once-only handleDelay as the timeout, so
                    // whichever fires first decides the navigation.
                    handleDelay();
                }
            });
            splash_img = findViewById(R.id.splash_img);
            splash_img.setImageResource(R.drawable.vip_activity);
            splash_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickVipHuodong();
                }
            });
            //暂停5秒
            Handler handler = new Handler(Looper.getMainLooper());
            // Both this timeout and the skip label may call handleDelay; its flag turns the second
            // call into a no-op.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleDelay();
                }
            }, 5000);
        } else{
            splash_img = findViewById(R.id.splash_img);
            splash_img.setImageResource(R.drawable.splash_mql);
            // The extra image is shown only when isLikeHuaweiShouji holds and today's date,
            // formatted as a yyyyMMdd integer, is below the fixed cutoff. Comparing as integers
            // works because that format sorts the same way numerically.
            if(AppDeviceUtil.isLikeHuaweiShouji() && Integer.parseInt(TimeUtil.format("yyyyMMdd", System.currentTimeMillis())) < 20190810){
                shoufa_img = findViewById(R.id.shoufa_img);
                shoufa_img.setImageResource(R.drawable.huawei_shoufa);
            }
            //暂停1.5秒
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleDelay();
                }
            }, 1500);
        }

    }

    /**
     * Opens CameraActivity first and then the membership or login screen on top of it, then
     * finishes this activity, so leaving the second screen returns to the camera.
     * hasClickVIPHuodong is set first so that the pending handleDelay will not open the camera
     * again.
     */
    private void clickVipHuodong(){
        hasClickVIPHuodong = true;
        Intent intentCamera = new Intent(LoadingActivity.this, CameraActivity.class);
        startActivity(intentCamera);

        // Logged-in users go to VIPHuodongActivity; others go to PersonCenterActivity with
        // isShowLoginTips set to true.
        if(AppDeviceUtil.hasLogin()){
            Intent intent = new Intent(LoadingActivity.this, VIPHuodongActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(LoadingActivity.this, PersonCenterActivity.class);
            intent.putExtra("isShowLoginTips", true); //显示登录提示信息
            startActivity(intent);
        }
        overridePendingTransition(R.anim.window_enter, R.anim.window_alpha);
        finish();
    }
    private void handleDelay(){
        // The flag is set before any work, so the timeout and the skip click cannot both navigate.
        if(hasInvokeDelayMethod){
            return;
        }
        hasInvokeDelayMethod = true;
        //判断是第一次加载应用还是非首次
        if (hasLoaded && oldVersion.equals(version)) {    //非首次
            if (!hasClickVIPHuodong) {
                Intent intent = new Intent(LoadingActivity.this, CameraActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.window_enter, R.anim.window_alpha);
                finish();
            }
        } else {
            // In the guide branch the activity stays open, and the splash images are hidden before
            // the guide is built in the same layout.
            splash_img.setVisibility(View.GONE);
            if(null != shoufa_img){
                shoufa_img.setVisibility(View.GONE);
            }
            start = findViewById(R.id.page);
            //实例化小圆点
            group = start.findViewById(R.id.viewGroup);
            //实例化ViewPager
            viewPager = start.findViewById(R.id.guidePages);
            //获取视图填充器对象，系统中自带的布局
            LayoutInflater inflater = getLayoutInflater();
            // The three setPagerViewData calls below fill this list; its size sets the number of
            // dots and the adapter's page count.
            pageViews = new ArrayList<>();

            //通过视图填充器对象加载布局视图
            setPagerViewData(inflater, R.drawable.loading_0, getResources().getString(R.string.loading_loading_0_0), getResources().getString(R.string.loading_loading_0_1), getResources().getColor(R.color
                    .color_loading_0), false);
            setPagerViewData(inflater, R.drawable.loading_1, getResources().getString(R.string.loading_loading_1_0), getResources().getString(R.string.loading_loading_1_1), getResources().getColor(R.color
                    .color_loading_1), false);
            // Only the third page passes isLast as true, so only it shows the start button and the
            // agreement row.
            setPagerViewData(inflater, R.drawable.loading_2, getResources().getString(R.string.loading_loading_2_0), getResources().getString(R.string.loading_loading_2_1), getResources().getColor(R.color
                    .color_loading_2), true);

            //加载引导页中间的圆点，圆点要加到group中
            imageViews = new ImageView[pageViews.size()];
            // Example: three pages give three 10 dp dots with 7 dp margins on both sides, and the
            // first dot starts selected.
            for (int i = 0; i < pageViews.size(); i++) {
                imageView = new ImageView(this);
                LinearLayout.LayoutParams paddings = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10));
                paddings.setMargins(ScreenUtils.dip2px(this, 7), 0, ScreenUtils
                        .dip2px(this, 7), 0);
                imageView.setLayoutParams(paddings);
                imageViews[i] = imageView;
                if (i == 0) {
                    //小圆点初始时，第一张就要被选中
                    imageViews[i].setImageResource(R.drawable.select);
                } else {
                    imageViews[i].setImageResource(R.drawable.un_select);
                }
                group.addView(imageViews[i]);
            }

            //实例化适配器对象
            GuidePageAdapter pageAdapter = new GuidePageAdapter();
            // The adapter serves the prebuilt views from pageViews rather than inflating a view
            // per position.
            viewPager.setAdapter(pageAdapter);

            //注册适配器增加监听
            viewPager.addOnPageChangeListener(new GuidePageChangeListener());
        }

    }

    /**
     * Each call appends one page to pageViews, so call order is page order. It sets the page image
     * and wires the policy links, the start button and the agreement checkbox.
     */
    private void setPagerViewData(LayoutInflater inflater, int resId, String loadingDes, String loadingDesContent, int txtColor, boolean isLast) {
        // Inflating with viewPager as the parent but attachToRoot false gives the view proper
        // layout params without adding it; the adapter adds it later.
        View view = inflater.inflate(R.layout.fragment_loadpage, viewPager, false);
        // Declared final because the listeners below read and change its views.
        final ViewHolder holder = new ViewHolder(view);

        //设置背景图片
        holder.img.setImageResource(resId);
        if (isLast) {
            holder.tvStart.setVisibility(View.VISIBLE);
            holder.llLoading.setVisibility(View.VISIBLE);
        } else {
            holder.tvStart.setVisibility(View.GONE);
            holder.llLoading.setVisibility(View.GONE);
        }
        //设置隐私政策点击事件
        holder.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(),
                        "http://www.app.example/privacy.html",
                        getResources().getString(R.string.privacy_policy1));
            }
        });

        //设置用户协议点击事件
        holder.tvUserAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(v.getContext(),
                        "http://www.app.example/agreement.html",
                        getResources().getString(R.string.user_agreement1));
            }
        });

        //开始进入应用点击事件
        holder.tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAgreeUserPolicy starts true, so the start button works until the checkbox is
                // cleared.
                if (isAgreeUserPolicy) {
                    Intent intent = new Intent(v.getContext(), CameraActivity.class);
                    startActivity(intent);
                    // Writing VERSION "2" and SHOW_LOADING true sends the next handleDelay into
                    // the returning-launch branch; the value written must equal the version field.
                    SPUtils.put(v.getContext(), "VERSION", "2");
                    SPUtils.put(v.getContext(), "SHOW_LOADING", true);
                    finish();
                } else
                    PZToast.makeText(v.getContext(), getResources().getString(R.string.agree_info_0), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
            }
        });

        //勾选或取消勾选用户协议和隐私政策
        holder.ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is shared by the whole activity, but only the last page shows this
                // checkbox and the start button, so one page drives it.
                isAgreeUserPolicy = !isAgreeUserPolicy;
                holder.ivState.setImageResource(isAgreeUserPolicy ? R.drawable.checkbox_icon : R.drawable.un_checkbox_icon);
                if (isAgreeUserPolicy) {
                    holder.tvStart.setBackgroundResource(R.drawable.bg_loading_btn);
                    holder.tvStart.setTextColor(v.getContext().getResources().getColor(R.color.colorWhite));
                } else {
                    holder.tvStart.setBackgroundResource(R.drawable.bg_unpay);
                    holder.tvStart.setTextColor(v.getContext().getResources().getColor(R.color.color_ccc));
                }
            }
        });
        //增加到数据源中
        pageViews.add(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    //指引页面数据适配器
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes from pageViews, so the adapter must be set only after every
            // page has been added.
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // Returns the page view itself as the key, which isViewFromObject matches by identity.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    //指引页面Item改变监听
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets every dot and then marks the one at position, so exactly one dot is selected.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageResource(R.drawable.un_select);
                if (position == i) {
                    imageViews[i].setImageResource(R.drawable.select);
                }
            }

            // Index 2 is the third and last of the pages built in handleDelay, the page whose
            // start row is visible, and the dots are hidden there.
            if (position == 2) {
                group.setVisibility(View.GONE);
            } else {
                group.setVisibility(View.VISIBLE);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.tv_user_agree)
        TextView tvUserAgree;
        @BindView(R.id.tv_privacy_policy)
        TextView tvPrivacyPolicy;
        @BindView(R.id.ll_loading)
        LinearLayout llLoading;

        ViewHolder(View view) {
            // Binds from the given page view, so each guide page gets its own holder and its own
            // views.
            ButterKnife.bind(this, view);
        }
    }
}
