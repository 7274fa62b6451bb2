/*
 * Connects LoginActivity's layout views to its fields and routes clicks on four of them to
 * onViewClicked. The constructor looks up each view by id in source, casts it to the field's type
 * and stores it in the target; the text and edit fields with no click handling are only assigned.
 * The four clickable views are also kept in fields here so unbind can detach their listeners.
 * Clicks pass through DebouncingOnClickListener before they reach onViewClicked.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view2131231007;
    private View view2131230809;
    private View view2131230951;
    private View view2131231097;

    /**
     * Uses the activity's decor view as the root, so the layout must already be set, as onCreate
     * does before ButterKnife.bind.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", ImageView.class);
        view2131231007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onViewClicked'");
        target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", TextView.class);
        view2131230809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view takes no clicks, so it is looked up and cast in one step and no reference is
        // kept for unbind.
        target.other_txview = Utils.findRequiredViewAsType(source, R.id.other_txview, "field 'other_txview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.getverifycode, "field 'getverifycodeBtn' and method 'onViewClicked'");
        target.getverifycodeBtn = Utils.castView(view, R.id.getverifycode, "field 'getverifycodeBtn'", TextView.class);
        view2131230951 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWechat' and method 'onViewClicked'");
        target.loginWechat = Utils.castView(view, R.id.login_wx, "field 'loginWechat'", ImageView.class);
        view2131231097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.phoneormailEditText = Utils.findRequiredViewAsType(source, R.id.phoneormailtext, "field 'phoneormailEditText'", EditText.class);
        target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.verifytext, "field 'verifyEditText'", EditText.class);
    }

    /**
     * Can run only once: a second call finds target null and throws. It clears every field it set
     * in the target, then removes the four click listeners so the views stop calling back into the
     * activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.loginBtn = null;
        target.other_txview = null;
        target.getverifycodeBtn = null;
        target.loginWechat = null;
        target.phoneormailEditText = null;
        target.verifyEditText = null;

        view2131231007.setOnClickListener(null);
        view2131231007 = null;
        view2131230809.setOnClickListener(null);
        view2131230809 = null;
        view2131230951.setOnClickListener(null);
        view2131230951 = null;
        view2131231097.setOnClickListener(null);
        view2131231097 = null;
    }
}
