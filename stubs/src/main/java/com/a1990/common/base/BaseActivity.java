// Stand-in for the private "common" module's BaseActivity (com.a1990.common), written from its one caller
// (UserFolderActivity): the subclass gives its layout id and its two init steps; this class runs them in order.
package com.a1990.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        // The content view is set before the subclass's onCreate goes on, so it can bind its views.
        setContentView(getLayoutId());
        initPresenter();
        initView();
    }

    /** Layout of the screen. */
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initPresenter();

    /** Hook for the status-bar colour; the default leaves the theme's colour. */
    protected void setStatusBarColor() {
    }
}
