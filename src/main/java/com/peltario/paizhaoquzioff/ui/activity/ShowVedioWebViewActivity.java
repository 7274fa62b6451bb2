/*
 * Plays a fixed video page in a WebView behind a three-second spinner, with a back button that
 * finishes the activity. onCreate reads the address from the intent, enables autoplay without a
 * user gesture, sets a cache-first mode, keeps link navigation inside the WebView and starts
 * delayExcute. After 3000 ms the posted runnable shows the WebView, clears the container
 * background and dismisses the spinner. onDestroy cancels that pending runnable, dismisses the
 * spinner and tears down the WebView.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

//打开微信朋友圈视频

public class ShowVedioWebViewActivity extends Activity {

    private static final String OPEN_URL = "open_url";

    private WebView mWebView;
    private LinearLayout mBackLayout;
    private RelativeLayout videolayout;
    private Handler mHandler;
    private KProgressHUD mHud;

    /**
     * Always passes the same fixed video address under OPEN_URL.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowVedioWebViewActivity.class);
        intent.putExtra(OPEN_URL, "http://media.example/WeChatSight520.mp4");
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarColor();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_webview_no_navigate);

        videolayout = findViewById(R.id.showvideo);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mWebView = findViewById(R.id.web_view);

        mBackLayout = findViewById(R.id.web_back_setting);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = intent.getStringExtra(OPEN_URL);

        // Lets the video start playing without a tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setAppCacheEnabled(true);    //设置可以缓存数据

        // Serves cached content whenever it exists, even if stale, and goes to the network only
        // otherwise.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置此利于在当前页面加载h5页面
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
        //启动一个定时的方法 延时调用 超时之后显示隐藏到该dialog
        delayExcute();
    }


    /**
     * The reveal is time-based and not tied to page load, so the WebView stays as the layout left
     * it for the full 3000 ms, even when the page is ready sooner.
     */
    private void delayExcute() {

        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();
        mHud = hud;

        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mWebView becomes null in onDestroy, hence the checks.
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                if (videolayout != null) {
                    videolayout.setBackgroundResource(0);
                }
                hud.dismiss();
            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops the delayed reveal so it cannot run after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHud != null) {
            mHud.dismiss();
        }
        if (mWebView != null) {
            // Blanks the page so playback stops, then detaches the WebView from its parent before
            // destroy() releases it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#595959"));
        } else {
            ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(Color.parseColor("#595959"));
            decorViewGroup.addView(statusBarView, layoutParams);
        }
    }
}
