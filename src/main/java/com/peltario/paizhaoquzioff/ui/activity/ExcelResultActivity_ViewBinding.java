/*
 * Binds the activity's views and click handlers for ButterKnife. The constructor looks up each
 * required view, stores typed references in the activity's fields, and sends clicks from the five
 * buttons to onViewClicked through debouncing listeners, keeping its own reference to each of
 * those five views. unbind reverses this: it clears the activity's fields, detaches the listeners,
 * and can run only once.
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

import com.bin.david.form.core.SmartTable;
import com.peltario.paizhaoquzioff.R;

public class ExcelResultActivity_ViewBinding implements Unbinder {
  private ExcelResultActivity target;

  private View cancelActionView;
  private View revoverView;
  private View editView;
  private View shareView;
  private View deleteView;

  @UiThread
  public ExcelResultActivity_ViewBinding(ExcelResultActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExcelResultActivity_ViewBinding(final ExcelResultActivity target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout makes the lookup throw, with a message naming the
    // field and method, so every id here must exist in activity_excel.
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'backimageView' and method 'onViewClicked'");
    target.backimageView = Utils.castView(view, R.id.cancel_action, "field 'backimageView'", ImageView.class);
    cancelActionView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.excelImageView = Utils.findRequiredViewAsType(source, R.id.image_excel, "field 'excelImageView'", ImageView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", SmartTable.class);
    view = Utils.findRequiredView(source, R.id.revover, "field 'recoverView' and method 'onViewClicked'");
    target.recoverView = Utils.castView(view, R.id.revover, "field 'recoverView'", TextView.class);
    revoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.ll_menu2, "field 'menuBar'", LinearLayout.class);
    // The edit, share and delete buttons have no fields. Only their views are kept, so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelResultActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimageView = null;
    target.excelImageView = null;
    target.table = null;
    target.recoverView = null;
    target.menuBar = null;

    cancelActionView.setOnClickListener(null);
    cancelActionView = null;
    revoverView.setOnClickListener(null);
    revoverView = null;
    editView.setOnClickListener(null);
    editView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
