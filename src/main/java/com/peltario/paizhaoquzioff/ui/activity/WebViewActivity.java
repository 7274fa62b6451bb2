/*
 * Shows a single web page under a title bar with a back control. start() puts the url and the
 * title in the Intent. onCreate colors the status bar, reads both extras, loads the url, and keeps
 * later link navigation inside the same WebView. onDestroy blanks, detaches and destroys the
 * WebView before the Activity itself is torn down.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

public class WebViewActivity extends Activity {

    // 主标题
    private TextView mTitleView;
    // 后退按钮
    private LinearLayout mBackLayout;
    // 网页加载的载体
    private WebView mWebView;

    private static final String OPEN_URL = "open_url";
    private static final String TITLE = "title";
    private static final String WITH_NAVIGATE = "with_navigate";



    /**
     * 开启一个webview
     * @param url 网址
     * @param title 标题
     */
    public static void start(Context context, String url, String title) {
        // A null context or an empty url starts nothing; a null title is still passed on and
        // leaves the title view empty.
        if(null == context || TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(OPEN_URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置状态栏颜色
        setStatusBarColor();
        // The status bar is colored before super.onCreate and before the layout is set.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);

        setContentView(R.layout.activity_webview);

        mTitleView = findViewById(R.id.web_title);
        mTitleView.setText(title);

        // The light-status-bar flag draws dark icons on the grey bar; it takes effect only on API
        // 23 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mWebView = findViewById(R.id.web_view);

        mBackLayout = findViewById(R.id.web_back_setting);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
                return;
            }
        });


        String openUrl = intent.getStringExtra(OPEN_URL);


        // Lets media in the page start playing without a tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.loadUrl(openUrl);
        // Loading the url in the same view and returning true keeps clicked links inside this
        // WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    protected void onDestroy() {
        // step1. 先清理所有数据
        if (mWebView != null) {
            // Blanking the page and clearing history stop the current content; the view is then
            // removed from its parent before destroy(), and the field is nulled so no later code
            // touches the destroyed view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // step2. 最后再调用super, 用以消毁Activity
        super.onDestroy();
    }

    /**
     * On API 21 and later the window's status bar color is set directly; earlier versions add a
     * plain view of status-bar height in the same grey to the decor view.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#595959"));
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.
                    LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(Color.parseColor("#595959"));
            decorView.addView(statusBarView, lp);
        }
    }
}
