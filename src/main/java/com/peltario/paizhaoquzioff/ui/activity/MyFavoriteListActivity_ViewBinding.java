/*
 * Assigns MyFavoriteListActivity's list view from the layout and sends taps on the back button,
 * through DebouncingOnClickListener, to onViewClicked. The back button view is kept only so unbind
 * can remove its listener. unbind clears the list field and throws if it is called a second time.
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

public class MyFavoriteListActivity_ViewBinding implements Unbinder {
    private MyFavoriteListActivity target;

    private View view2131231007;

    /**
     * Uses the decor view as the root, so the content view must already be set.
     */
    @UiThread
    public MyFavoriteListActivity_ViewBinding(MyFavoriteListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFavoriteListActivity_ViewBinding(final MyFavoriteListActivity target, View source) {
        this.target = target;

        View view;
        target.drLv = Utils.findRequiredViewAsType(source, R.id.dr_lv, "field 'drLv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131231007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFavoriteListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drLv = null;

        view2131231007.setOnClickListener(null);
        view2131231007 = null;
    }
}
