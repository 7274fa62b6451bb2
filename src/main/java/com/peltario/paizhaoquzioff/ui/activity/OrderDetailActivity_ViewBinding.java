package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.am;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.e;

import com.peltario.paizhaoquzioff.R;

/**
 * Binds OrderDetailActivity's four order TextViews and its back-button click, and clears them all
 * again in unbind.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    private View view2131231142;

    @am
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // When no source view is given, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @am
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.orderdetailTvName = e.b(source, R.id.orderdetail_tv_name, "field 'orderdetailTvName'", TextView.class);
        target.orderdetailTvPrice = e.b(source, R.id.orderdetail_tv_price, "field 'orderdetailTvPrice'", TextView.class);
        target.orderdetailTvInfo = e.b(source, R.id.orderdetail_tv_info, "field 'orderdetailTvInfo'", TextView.class);
        target.orderdetailTvRealprice = e.b(source, R.id.orderdetail_tv_realprice, "field 'orderdetailTvRealprice'", TextView.class);
        view = e.a(source, R.id.orderdetail_bt_back, "method 'onViewClicked'");
        view2131231142 = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @i
    public void unbind() {
        OrderDetailActivity target = this.target;
        // unbind may run only once. A second call throws, because the first one set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderdetailTvName = null;
        target.orderdetailTvPrice = null;
        target.orderdetailTvInfo = null;
        target.orderdetailTvRealprice = null;

        // The anonymous listener captures the activity, so detaching it stops the back button from
        // holding the activity.
        view2131231142.setOnClickListener(null);
        view2131231142 = null;
    }
}
