/*
 * Connects ExchangeMaobiActivity's annotated view fields to views found in a source view and
 * routes taps on the buy button, back image and both plan cards to its onViewClicked. Each
 * clickable view is also kept in a private field so unbind can remove its listener and null every
 * reference.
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

public class ExchangeMaobiActivity_ViewBinding implements Unbinder {
  private ExchangeMaobiActivity target;

  private View memberBtBuyView;
  private View backImgView;
  private View ll1View;
  private View ll2View;

  @UiThread
  public ExchangeMaobiActivity_ViewBinding(ExchangeMaobiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeMaobiActivity_ViewBinding(final ExchangeMaobiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // member_bt_buy, iv_back_img, ll1 and ll2 must exist there.
    view = Utils.findRequiredView(source, R.id.member_bt_buy, "field 'member_bt_buy' and method 'onViewClicked'");
    target.member_bt_buy = Utils.castView(view, R.id.member_bt_buy, "field 'member_bt_buy'", TextView.class);
    memberBtBuyView = view;
    // Debounced listeners drop repeated taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_img, "field 'bt_back' and method 'onViewClicked'");
    target.bt_back = Utils.castView(view, R.id.iv_back_img, "field 'bt_back'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // month_desc and year_desc are only text targets, so no listener or stored view is needed.
    target.month_desc = Utils.findRequiredViewAsType(source, R.id.month_desc, "field 'month_desc'", TextView.class);
    target.year_desc = Utils.findRequiredViewAsType(source, R.id.year_desc, "field 'year_desc'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeMaobiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_bt_buy = null;
    target.bt_back = null;
    target.month_desc = null;
    target.year_desc = null;
    target.ll1 = null;
    target.ll2 = null;

    memberBtBuyView.setOnClickListener(null);
    memberBtBuyView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
  }
}
