/*
 * Connects the annotated fields and back-button handler of OrderDetailActivity to views in a
 * layout hierarchy. This is the wiring that ButterKnife.bind sets up in the activity. The
 * constructor finds each view by id and assigns it to the activity's package-private fields.
 * unbind reverses this by nulling those fields and detaching the click listener, and a second
 * unbind throws.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    /**
     * Kept so unbind can remove the click listener from the back button.
     */
    private View view2131231142;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // With no explicit root, views are searched for in the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the id is missing or the view is not a
        // TextView. The quoted text names the field in that failure's message.
        target.orderdetailTvName = Utils.findRequiredViewAsType(source, R.id.orderdetail_tv_name, "field 'orderdetailTvName'", TextView.class);
        target.orderdetailTvPrice = Utils.findRequiredViewAsType(source, R.id.orderdetail_tv_price, "field 'orderdetailTvPrice'", TextView.class);
        target.orderdetailTvInfo = Utils.findRequiredViewAsType(source, R.id.orderdetail_tv_info, "field 'orderdetailTvInfo'", TextView.class);
        target.orderdetailTvRealprice = Utils.findRequiredViewAsType(source, R.id.orderdetail_tv_realprice, "field 'orderdetailTvRealprice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.orderdetail_bt_back, "method 'onViewClicked'");
        view2131231142 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderdetailTvName = null;
        target.orderdetailTvPrice = null;
        target.orderdetailTvInfo = null;
        target.orderdetailTvRealprice = null;

        view2131231142.setOnClickListener(null);
        view2131231142 = null;
    }
}
