/*
 * Runs the settings screen: views are bound with ButterKnife, a switch stores whether the app
 * starts by recognizing a gallery image, the sign-out row appears only while the stored login flag
 * is true, and a footer shows app name, version name and build number. Most rows go through
 * onViewClicked, which opens web pages, the store listing, a share chooser, the feedback popup or
 * the sign-out dialog. The popup's own buttons reach onClick instead, and the window is dimmed to
 * half alpha while the popup is open and restored when it is dismissed. Confirming sign-out clears
 * two local database tables on a background thread and resets the stored user values before
 * finishing.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.CleanDataCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.SwitchButton;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.SystemIntentUtil;

import java.util.HashSet;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.setting_back)
    LinearLayout backLayout;
    @BindView(R.id.privacy_and_clause)
    RelativeLayout privacyAndClause;
    @BindView(R.id.howtouse)
    RelativeLayout howToUse;
    @BindView(R.id.fivestarcell)
    RelativeLayout fivestarcell;

    @BindView(R.id.about_us)
    RelativeLayout AboutAs;
    @BindView(R.id.invitation)
    RelativeLayout invitation;
    @BindView(R.id.questions)
    RelativeLayout questions;
    @BindView(R.id.faq_link)
    RelativeLayout faq_link;
    @BindView(R.id.sign_out)
    TextView signOut;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.howtouseTextView)
    TextView howtouseTextView;
    @BindView(R.id.setting_start_image)
    SwitchButton startFromImageBtn;

    /**
     * Read once in onCreate; it only decides whether the sign-out row is visible.
     */
    private boolean isLogin;
    /**
     * Kept for the dialog listener, where this would refer to the anonymous class.
     */
    private Context mContext;

    /**
     * Single feedback popup; showBottomWindow checks it so a second one is not opened while it is
     * showing.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Colors the status bar before the layout is set; the light-status-bar flag below asks for
        // dark status icons on that light color.
        setStatusBarColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);

        //打开App是否从系统相册的图片识别开始开关设置
        startFromImageBtn.setOpenColor(Color.parseColor("#059FF5"));
        // The switch writes the stored flag on each change, and the stored value, off by default,
        // sets its starting state below.
        startFromImageBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                SPUtils.put(SettingActivity.this, "startFromImage", true);

            }

            @Override
            public void toggleToOff(View view) {
                SPUtils.put(SettingActivity.this, "startFromImage", false);
            }
        });
        boolean start = (boolean) SPUtils.get(this, "startFromImage", false);
        startFromImageBtn.toggleSwitch(start);

        mContext = this;
        //微信登录逻辑
        isLogin = (boolean) SPUtils.get(this, "weixinLogin", false);
        if (isLogin) {
            signOut.setVisibility(View.VISIBLE);
        } else {
            signOut.setVisibility(View.GONE);
        }

        // Greys the how-to-use label once it has been tapped; onResume repeats this so the change
        // shows after returning from the video page.
        checkClickToUseStyle();
        // For version name 1.2 and build 12 the footer reads "© <app name> version 1.2 (build
        // 12)".
        String appinfo = "© " + AppDeviceUtil.getAppName(App.mContext) +
                " version " + AppDeviceUtil.getVerName(App.mContext) + " (build " + AppDeviceUtil.getVersionCode(App.mContext) + ")";
        version.setText(appinfo);
    }

    private void checkClickToUseStyle() {
        boolean showHowToUse = (boolean) SPUtils.get(this, "HAVE_CLICKED_HOW_TO_USE", false);
        if (showHowToUse) {
            howtouseTextView.setTextColor(ContextCompat.getColor(this, R.color.content_grey));
        } else {
            howtouseTextView.setTextColor(ContextCompat.getColor(this, R.color.color_1ea9f6));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkClickToUseStyle();
    }

    /**
     * ButterKnife routes every listed id to this method, and each id has its own case in the
     * switch.
     */
    @OnClick({R.id.setting_back, R.id.privacy_and_clause, R.id.howtouse, R.id.fivestarcell, R.id.about_us, R.id.invitation, R.id.questions, R.id.sign_out, R.id.faq_link, R.id.user_agreement, R.id.rl_web, R.id.rl_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.privacy_and_clause:
                WebViewActivity.start(view.getContext(), "http://www.appmaker.example/privacy.html", getResources().getString(R.string.privacy_policy1));
                break;
            case R.id.howtouse:
                ReportDataManager.event("sz_shiyong");
                // The flag is set before leaving so onResume greys the label when the user comes
                // back.
                SPUtils.put(SettingActivity.this, "HAVE_CLICKED_HOW_TO_USE", true);
                ShowVedioWebViewActivity.start(this);
                break;
            //五星
            case R.id.fivestarcell:
                ReportDataManager.event("sz_wuxing");
                try {
                    // Opens the store listing for this package; when no app handles market URIs,
                    // startActivity throws and a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.about_us:
                WebViewActivity.start(this, "http://www.appmaker.example/app/about.html", getString(R.string.about_us));
                break;
            case R.id.invitation:
                ReportDataManager.event("sz_yaoqing");
                // Shares a fixed link as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.appmaker.example");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            case R.id.questions:
                ReportDataManager.event("sz_wentifankui");
                // The popup is anchored to the feedback row and the window is then dimmed;
                // poponDismissListener restores full alpha on dismiss.
                showBottomWindow(questions);
                backgroundAlpha(0.5f);
                break;
            case R.id.sign_out:
                final PZDialog dialog2 = new PZDialog(this, getString(R.string.sign_out_tips), getString(R.string.confirm), getString(R.string.cancel));
                dialog2.show();
                dialog2.setClicklistener(new PZDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The database wipe only starts a thread and is not awaited, so finish can
                        // run before the rows are gone. The cached folder id set and the clean
                        // flag are reset along with the stored login flag, state and user identity
                        // values.
                        ReportDataManager.event("sz_tuichu");
                        clearAllSqlData();
                        CachCenter.getInstance().setFolderIdSet(new HashSet<>());
                        CleanDataCenter.getInstance().isCurrentUserClean = false;
                        dialog2.dismiss();
                        SPUtils.put(mContext, "weixinLogin", false);
                        signOut.setVisibility(View.GONE);
                        LocalStorageUtil.setVState(0);
                        SPUtils.put(mContext, "PELTARIO_OPENID", "");
                        SPUtils.put(mContext, "PELTARIO_UID", 0);
                        SPUtils.put(mContext, "PELTARIO_UINFO", "");
                        finish();
                    }

                    @Override
                    public void doCancel() {
                        dialog2.dismiss();
                    }
                });
                break;
            case R.id.faq_link:
                WebViewActivity.start(view.getContext(), "http://www.appmaker.example/faq.html", "");
                break;
            case R.id.user_agreement:
                WebViewActivity.start(view.getContext(), "http://www.appmaker.example/agreement2.html", getResources().getString(R.string.user_agreement1));
                break;

            case R.id.rl_web:
                // Passes a string resource to StringUtils.copyString instead of opening a page.
                StringUtils.copyString(getResources().getString(R.string.website_peltario), view.getContext());
                break;
            case R.id.rl_weibo:
                StringUtils.copyString(getResources().getString(R.string.weibo_peltario), view.getContext());
                break;

        }
    }

    /**
     * Inflates the feedback layout into a full-width popup at the bottom of the screen, with the y
     * offset taken from the anchor's on-screen top. It returns early if a popup is already
     * showing.
     */
    private void showBottomWindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        //利用layoutInflater获得View
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.question_popwindow, null);
        //这里需要设置参数的高和宽
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background lets outside taps and back dismiss the focusable popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        //设置回调的监听,全部初始化后开始设置
        setButtonListeners(layout);
        //设置popupWindow的回调
        popupWindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * The three popup buttons use this activity as listener, so their taps arrive in onClick, not
     * in onViewClicked.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView qq = layout.findViewById(R.id.question_qq);
        TextView email = layout.findViewById(R.id.question_email);
        TextView cancel = layout.findViewById(R.id.question_cancel);

        qq.setOnClickListener(this);
        email.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    //popupWindow 回调
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The QQ and cancel buttons dismiss the popup; the email button hands the address to
            // SystemIntentUtil.sendEmail and leaves the popup open.
            case R.id.question_qq:
                startActivity(new Intent(this, QQInvitationActivity.class));
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.question_email:
                SystemIntentUtil.sendEmail(v.getContext(), "feedback@appmaker.example");
                break;
            case R.id.question_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup is open, 1.0 on dismiss.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void setStatusBarColor() {
        // From Lollipop on, the window colors the status bar directly; earlier versions get a
        // colored view of status-bar height added to the decor view.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#f6f6f6"));
        }else {
            ViewGroup group = (ViewGroup)getWindow().getDecorView();
            View view = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this));
            view.setBackgroundColor(Color.parseColor("#f6f6f6"));

            group.addView(view, layoutParams);
        }



    }

    /**
     * Deletes every row from the history and folder tables through the shared DAO session on a new
     * thread, off the main thread; the caller is not told when it completes.
     */
    private void clearAllSqlData(){
        //清除数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getDaoSession().getHistoryBeanDao().deleteAll();

                App.getInstance().getDaoSession().getFolderBeanDao().deleteAll();
            }
        }).start();
    }

}
