/*
 * Connects the six view fields of SharePicActivity.ViewHolder to child views of a given source
 * view by id, and later clears them. The constructor fills every field through
 * Utils.findRequiredViewAsType, which throws if an id is absent or the view has another type, so
 * the inflated layout must contain all six views. unbind may run once per binding: it drops its
 * own target reference first, so a second call finds null and throws.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;
import com.zhhl.xrichtext.RichTextView;

public class SharePicActivity$ViewHolder_ViewBinding implements Unbinder {
  private SharePicActivity.ViewHolder target;

  @UiThread
  public SharePicActivity$ViewHolder_ViewBinding(SharePicActivity.ViewHolder target, View source) {
    this.target = target;

    target.txRecordName = Utils.findRequiredViewAsType(source, R.id.tx_record_name, "field 'txRecordName'", TextView.class);
    target.mPhotographDes = Utils.findRequiredViewAsType(source, R.id.tv_photograph_des, "field 'mPhotographDes'", TextView.class);
    target.rtxNewContent = Utils.findRequiredViewAsType(source, R.id.rtx_new_content, "field 'rtxNewContent'", RichTextView.class);
    target.rlContent2 = Utils.findRequiredViewAsType(source, R.id.rl_content2, "field 'rlContent2'", RelativeLayout.class);
    target.mShareLl = Utils.findRequiredViewAsType(source, R.id.ll_share_bg, "field 'mShareLl'", LinearLayout.class);
    target.sendTpisLayout = Utils.findRequiredViewAsType(source, R.id.send_by_tips, "field 'sendTpisLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePicActivity.ViewHolder target = this.target;
    // A repeated unbind ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txRecordName = null;
    target.mPhotographDes = null;
    target.rtxNewContent = null;
    target.rlContent2 = null;
    target.mShareLl = null;
    target.sendTpisLayout = null;
  }
}
