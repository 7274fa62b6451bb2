/*
 * Binds the child views of a RecordAdapter.MultiViewHolder row. The constructor finds each
 * required child of the row view by id and stores it in the matching holder field. unbind clears
 * those fields and forgets the holder, so it can run only once per binding.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class RecordAdapter$MultiViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.MultiViewHolder target;

  @UiThread
  public RecordAdapter$MultiViewHolder_ViewBinding(RecordAdapter.MultiViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout, and it uses the quoted
    // field name in the message. Every row layout given to this holder must therefore contain all
    // six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.llMultiContent = Utils.findRequiredViewAsType(source, R.id.ll_multi_content, "field 'llMultiContent'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled, so a second call reaches the check below and
    // throws instead of clearing twice.
    RecordAdapter.MultiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvTime = null;
    target.ivStar = null;
    target.llMultiContent = null;
    target.rlContent = null;
    target.cbCheck = null;
  }
}
