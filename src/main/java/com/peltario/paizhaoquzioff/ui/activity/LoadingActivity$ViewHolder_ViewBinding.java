/*
 * Fills the six view fields of a LoadingActivity.ViewHolder from one inflated guide page and
 * clears them again in unbind. No listeners are attached here; LoadingActivity sets them on the
 * holder after it is built. Every lookup is required, so the page layout must contain all six ids
 * with the listed widget types.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class LoadingActivity$ViewHolder_ViewBinding implements Unbinder {
  private LoadingActivity.ViewHolder target;

  @UiThread
  public LoadingActivity$ViewHolder_ViewBinding(LoadingActivity.ViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvUserAgree = Utils.findRequiredViewAsType(source, R.id.tv_user_agree, "field 'tvUserAgree'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvStart = null;
    target.ivState = null;
    target.tvUserAgree = null;
    target.tvPrivacyPolicy = null;
    target.llLoading = null;
  }
}
