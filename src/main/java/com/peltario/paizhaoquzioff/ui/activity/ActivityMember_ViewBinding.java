/*
 * Connects ActivityMember's view fields and click handler to its inflated layout, and undoes this
 * in unbind. The constructor finds each view by id and assigns it to the matching activity field.
 * For the five clickable views it also keeps a private reference and installs a listener that
 * forwards to onViewClicked. Those references let unbind detach the listeners after the activity's
 * fields have been nulled.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class ActivityMember_ViewBinding implements Unbinder {
    private ActivityMember target;

    private View ivBackView;
    private View ll1View;
    private View ll2View;
    private View memberBtPactView;
    private View memberBtBuyView;

    /**
     * Uses the window's decor view as the search root, so setContentView must already have run.
     */
    @UiThread
    public ActivityMember_ViewBinding(ActivityMember activityMember) {
        this(activityMember, activityMember.getWindow().getDecorView());
    }

    /**
     * Each lookup uses ButterKnife's required-view helpers, which fail with the quoted field
     * description if the id is absent from source or the view has the wrong type.
     */
    @UiThread
    public ActivityMember_ViewBinding(final ActivityMember target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
               target.onViewClicked(p0);
            }
        });
        // Views with no click binding are found and cast in one call, and no reference to them is
        // kept here.
        target.memberIvCrown = Utils.findRequiredViewAsType(source, R.id.member_iv_crown, "field 'memberIvCrown'", ImageView.class);
        target.memberTvInfo = Utils.findRequiredViewAsType(source, R.id.member_tv_info, "field 'memberTvInfo'", TextView.class);
        target.memberTvTime = Utils.findRequiredViewAsType(source, R.id.member_tv_time, "field 'memberTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onViewClicked'");
        target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
        ll1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'onViewClicked'");
        target.ll2 = Utils.castView(view, R.id.ll2, "field 'll2'", LinearLayout.class);
        ll2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // hsService is bound like the others but gets no click listener.
        target.hsService = Utils.findRequiredViewAsType(source, R.id.hs_service, "field 'hsService'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.member_bt_pact, "field 'memberBtPact' and method 'onViewClicked'");
        target.memberBtPact = Utils.castView(view, R.id.member_bt_pact, "field 'memberBtPact'", TextView.class);
        memberBtPactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.member_bt_buy, "field 'memberBtBuy' and method 'onViewClicked'");
        target.memberBtBuy = Utils.castView(view, R.id.member_bt_buy, "field 'memberBtBuy'", TextView.class);
        memberBtBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.monthPrice = Utils.findRequiredViewAsType(source, R.id.month_price, "field 'monthPrice'", TextView.class);
        target.monthDesc = Utils.findRequiredViewAsType(source, R.id.month_desc, "field 'monthDesc'", TextView.class);
        target.yearPrice = Utils.findRequiredViewAsType(source, R.id.year_price, "field 'yearPrice'", TextView.class);
        target.yearDesc = Utils.findRequiredViewAsType(source, R.id.year_desc, "field 'yearDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMember target = this.target;
        // A second call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.ivBack = null;
        target.memberIvCrown = null;
        target.memberTvInfo = null;
        target.memberTvTime = null;
        target.ll1 = null;
        target.ll2 = null;
        target.hsService = null;
        target.memberBtPact = null;
        target.memberBtBuy = null;
        target.monthPrice = null;
        target.monthDesc = null;
        target.yearPrice = null;
        target.yearDesc = null;

        // Listeners are removed through the stored references, because the activity's fields were
        // just cleared and can no longer reach the views.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ll1View.setOnClickListener(null);
        ll1View = null;
        ll2View.setOnClickListener(null);
        ll2View = null;
        memberBtPactView.setOnClickListener(null);
        memberBtPactView = null;
        memberBtBuyView.setOnClickListener(null);
        memberBtBuyView = null;
    }
}
