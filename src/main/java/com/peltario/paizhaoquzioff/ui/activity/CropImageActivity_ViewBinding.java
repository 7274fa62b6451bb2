/*
 * Connects the crop screen's layout to its fields. The two-argument constructor looks up the crop
 * view and the button under source, stores them on the target and gives the button a debounced
 * click that calls onViewClicked(). unbind() undoes both steps and may run only once.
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
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Binds CropImageActivity's crop view and its confirm button, whose click goes to onViewClicked().
 */
public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View btView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Searches from the window's decor view, so either id can be found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.bt, "field 'bt' and method 'onViewClicked'");
    target.bt = Utils.castView(view, R.id.bt, "field 'bt'", TextView.class);
    btView = view;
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
    CropImageActivity target = this.target;
    // target is nulled on the first call, so a second unbind() stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ = null;
    target.bt = null;

    // btView keeps its own reference to the button, so the listener can still be removed after
    // target.bt has been cleared.
    btView.setOnClickListener(null);
    btView = null;
  }
}
