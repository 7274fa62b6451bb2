/*
 * Wires the ListView field and back-button click handler of OrderListActivity to views found under
 * a root view, and undoes that wiring in unbind. The one-argument constructor uses the activity
 * window's decor view as the root. unbind clears the target first, so a repeated call throws
 * rather than acting on stale fields.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class OrderListActivity_ViewBinding implements Unbinder {
    private OrderListActivity target;

    /**
     * Held only so unbind can detach the back button's listener.
     */
    private View view2131231147;

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails at bind time if the layout lacks this id or the view is not a ListView.
        target.orderlistLv = Utils.findRequiredViewAsType(source, R.id.orderlist_lv, "field 'orderlistLv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.orderlist_bt_back, "method 'onViewClicked'");
        view2131231147 = view;
        // A debounced listener forwards a back-button tap to onViewClicked.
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
        OrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the field removes the activity's reference to the ListView once bindings are
        // cleared.
        target.orderlistLv = null;

        view2131231147.setOnClickListener(null);
        view2131231147 = null;
    }
}
