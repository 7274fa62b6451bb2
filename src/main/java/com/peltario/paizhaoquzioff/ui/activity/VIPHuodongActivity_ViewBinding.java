/*
 * Connects VIPHuodongActivity's views to its fields and click handler. The constructor finds each
 * required view in the given root and casts the four bound ones into the activity's fields. It
 * gives all five views a debouncing listener that forwards to onViewClicked and keeps their
 * references for unbind. unbind nulls the fields and detaches every listener, and a second call
 * throws IllegalStateException.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class VIPHuodongActivity_ViewBinding implements Unbinder {
  private VIPHuodongActivity target;

  private View ivBackClick;
  private View btCangxianClick;
  private View btPutongClick;
  private View btQijianClick;
  private View btCannotBuyClick;

  @UiThread
  public VIPHuodongActivity_ViewBinding(VIPHuodongActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPHuodongActivity_ViewBinding(final VIPHuodongActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout; the
    // text names the field and method that depend on the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cangxian, "field 'bt_cangxian' and method 'onViewClicked'");
    target.bt_cangxian = Utils.castView(view, R.id.bt_cangxian, "field 'bt_cangxian'", TextView.class);
    btCangxianClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_putong, "field 'bt_putong' and method 'onViewClicked'");
    target.bt_putong = Utils.castView(view, R.id.bt_putong, "field 'bt_putong'", TextView.class);
    btPutongClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_qijian, "field 'bt_qijian' and method 'onViewClicked'");
    target.bt_qijian = Utils.castView(view, R.id.bt_qijian, "field 'bt_qijian'", TextView.class);
    btQijianClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cannot-buy view has no field; only its click is bound, and its reference is kept so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.bt_cannot_buy, "method 'onViewClicked'");
    btCannotBuyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target right after the check turns any later unbind call into the exception above.
    VIPHuodongActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivBack = null;
    target.bt_cangxian = null;
    target.bt_putong = null;
    target.bt_qijian = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    btCangxianClick.setOnClickListener(null);
    btCangxianClick = null;
    btPutongClick.setOnClickListener(null);
    btPutongClick = null;
    btQijianClick.setOnClickListener(null);
    btQijianClick = null;
    btCannotBuyClick.setOnClickListener(null);
    btCannotBuyClick = null;
  }
}
