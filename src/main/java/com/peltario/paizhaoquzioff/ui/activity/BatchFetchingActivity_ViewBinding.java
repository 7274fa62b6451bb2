/*
 * Binds BatchFetchingActivity's layout views to its fields and routes clicks from five of them to
 * the activity's single onViewClicked method. The constructor looks up every id under the source
 * view; ButterKnife's Utils throws IllegalStateException if a required view is missing or of the
 * wrong type. Clickable views are also kept here so unbind can detach their listeners. unbind
 * clears all bound fields and listeners and works once only, throwing on a second call.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class BatchFetchingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses it as its guard.
     */
    private BatchFetchingActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View batchBtRightView;
    private View batchIvBackView;
    private View batchBtAddView;
    private View batchBtOkView;
    private View batchIvBack1View;

    @UiThread
    public BatchFetchingActivity_ViewBinding(BatchFetchingActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchFetchingActivity_ViewBinding(final BatchFetchingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.batch_bt_right, "field 'batchBtRight' and method 'onViewClicked'");
        target.batchBtRight = Utils.castView(view,
                R.id.batch_bt_right, "field 'batchBtRight'", TextView.class);
        batchBtRightView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances, so a quick double tap, even on two different bound views, reaches
        // onViewClicked only once until the main thread resets the flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same handler, which must tell them apart by the
                // view passed in, e.g. by its id.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up and cast to their declared type.
        target.batchRv = Utils.findRequiredViewAsType(source, R.id.batch_rv, "field 'batchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.batch_iv_back, "field 'batchIvBack' and method 'onViewClicked'");
        target.batchIvBack = Utils.castView(view,
                R.id.batch_iv_back, "field 'batchIvBack'", ImageView.class);
        batchIvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.batch_bt_add, "field 'batchBtAdd' and method 'onViewClicked'");
        target.batchBtAdd = Utils.castView(view,
                R.id.batch_bt_add, "field 'batchBtAdd'", TextView.class);
        batchBtAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.batch_bt_ok, "field 'batchBtOk' and method 'onViewClicked'");
        target.batchBtOk = Utils.castView(view,
                R.id.batch_bt_ok, "field 'batchBtOk'", TextView.class);
        batchBtOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.batchRlResultview = Utils.findRequiredViewAsType(source,
                R.id.batch_rl_resultview, "field 'batchRlResultview'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.batch_iv_back1, "field 'batchIvBack1' and method 'onViewClicked'");
        target.batchIvBack1 = Utils.castView(view,
                R.id.batch_iv_back1, "field 'batchIvBack1'", ImageView.class);
        batchIvBack1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.batchIvResultimg = Utils.findRequiredViewAsType(source,
                R.id.batch_iv_resultimg, "field 'batchIvResultimg'", LargeImageView.class);
        target.batchIvGone = Utils.findRequiredViewAsType(source,
                R.id.batch_iv_gone, "field 'batchIvGone'", ImageView.class);
        // The field and id names are used exactly as spelled; they must match the activity field
        // and the layout id.
        target.barchTvInfo = Utils.findRequiredViewAsType(source, R.id.barch_tv_info, "field 'barchTvInfo'", TextView.class);
        target.activityMain = Utils.findRequiredViewAsType(source,
                R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
        target.batchTvShuoming = Utils.findRequiredViewAsType(source,
                R.id.batch_tv_shuoming, "field 'batchTvShuoming'", TextView.class);
        target.batchLlResultimg = Utils.findRequiredViewAsType(source,
                R.id.batch_ll_resultimg, "field 'batchLlResultimg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchFetchingActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding no longer refers to the activity.
        this.target = null;

        target.batchBtRight = null;
        target.batchRv = null;
        target.batchIvBack = null;
        target.batchBtAdd = null;
        target.batchBtOk = null;
        target.batchRlResultview = null;
        target.batchIvBack1 = null;
        target.batchIvResultimg = null;
        target.batchIvGone = null;
        target.barchTvInfo = null;
        target.activityMain = null;
        target.batchTvShuoming = null;
        target.batchLlResultimg = null;

        // Detaching the listeners stops these views from keeping the anonymous listeners, and
        // through them the activity, reachable.
        batchBtRightView.setOnClickListener(null);
        batchBtRightView = null;
        batchIvBackView.setOnClickListener(null);
        batchIvBackView = null;
        batchBtAddView.setOnClickListener(null);
        batchBtAddView = null;
        batchBtOkView.setOnClickListener(null);
        batchBtOkView = null;
        batchIvBack1View.setOnClickListener(null);
        batchIvBack1View = null;
    }
}
