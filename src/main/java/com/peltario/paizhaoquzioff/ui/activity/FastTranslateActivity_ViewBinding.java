/*
 * Wires the fast-translate screen's layout to its fields. The two-argument constructor looks up
 * seven views under source and assigns them to the target. It gives four of them a debounced
 * listener that passes the clicked view to onViewClicked(View), which has to tell them apart by
 * view id. unbind() clears the fields and listeners and may run only once.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

/**
 * Binds FastTranslateActivity's views; back, save, language and mode-toggle clicks all go to
 * onViewClicked(View).
 */
public class FastTranslateActivity_ViewBinding implements Unbinder {
  private FastTranslateActivity target;

  private View changeTranslateModeView;
  private View ivBackView;
  private View curLanView;
  private View saveimageView;

  @UiThread
  public FastTranslateActivity_ViewBinding(FastTranslateActivity target) {
    // Searches from the window's decor view, so any view of the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastTranslateActivity_ViewBinding(final FastTranslateActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the description string becomes the exception's message. castView fails
    // the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.change_translate_mode, "field 'changeImageView' and method 'onViewClicked'");
    target.changeImageView = Utils.castView(view, R.id.change_translate_mode, "field 'changeImageView'", ImageView.class);
    changeTranslateModeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cur_lan, "field 'targetTranslateTextView' and method 'onViewClicked'");
    target.targetTranslateTextView = Utils.castView(view, R.id.cur_lan, "field 'targetTranslateTextView'", TextView.class);
    curLanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The result area, progress bar and scan line are bound as fields only and get no listener.
    target.resultImageRootView = Utils.findRequiredViewAsType(source, R.id.result_image_root, "field 'resultImageRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.saveimage, "field 'saveImage' and method 'onViewClicked'");
    target.saveImage = Utils.castView(view, R.id.saveimage, "field 'saveImage'", ImageView.class);
    saveimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scan_line = Utils.findRequiredViewAsType(source, R.id.scan_line, "field 'scan_line'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastTranslateActivity target = this.target;
    // target was nulled by the first call, so a second unbind() stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeImageView = null;
    target.backBtn = null;
    target.targetTranslateTextView = null;
    target.resultImageRootView = null;
    target.saveImage = null;
    target.progressBar = null;
    target.scan_line = null;

    // The four clickable views are held in their own fields, so their listeners can be removed
    // even though the target's fields are already null.
    changeTranslateModeView.setOnClickListener(null);
    changeTranslateModeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    curLanView.setOnClickListener(null);
    curLanView = null;
    saveimageView.setOnClickListener(null);
    saveimageView = null;
  }
}
