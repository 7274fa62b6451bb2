/*
 * Fills RecordActivity's @BindView fields with the views matching their ids, and sets them back to
 * null on unbind. The one-argument constructor searches from the window's decor view; the
 * two-argument one searches from any given root. Each lookup is required, so a missing id or a
 * view of the wrong type throws, and the message names the field. No listeners are installed here,
 * because RecordActivity attaches its own in setEvent.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;
import com.zhhl.xrichtext.RichTextView;

@SuppressWarnings("all")
public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // The decor view is searched, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted field name appears in that message.
    target.cancelAction = Utils.findRequiredViewAsType(source,  R.id.cancel_action,  "field 'cancelAction'", ImageView.class);
    target.ivCopy = Utils.findRequiredViewAsType(source,  R.id.iv_copy,  "field 'ivCopy'", ImageView.class);
    target.ivTrans = Utils.findRequiredViewAsType(source,  R.id.iv_trans,  "field 'ivTrans'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source,  R.id.iv_edit,  "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source,  R.id.iv_delete,  "field 'ivDelete'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source,  R.id.iv_share,  "field 'ivShare'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source,  R.id.tv_folder_name,  "field 'tvFolderName'", TextView.class);
    target.llFolder = Utils.findRequiredViewAsType(source,  R.id.ll_folder,  "field 'llFolder'", LinearLayout.class);
    target.tvLastEditTime = Utils.findRequiredViewAsType(source,  R.id.tv_last_edit_time,  "field 'tvLastEditTime'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source,  R.id.iv_star,  "field 'ivStar'", ImageView.class);
    target.rlState = Utils.findRequiredViewAsType(source,  R.id.rl_state,  "field 'rlState'", RelativeLayout.class);
    target.etRecordName = Utils.findRequiredViewAsType(source,  R.id.et_record_name,  "field 'etRecordName'", TextView.class);
    target.etNewContent = Utils.findRequiredViewAsType(source,  R.id.et_new_content,  "field 'etNewContent'", RichTextView.class);
    target.ivMoreFunc = Utils.findRequiredViewAsType(source,  R.id.iv_more_func,  "field 'ivMoreFunc'", ImageView.class);
    target.llMoreFunc = Utils.findRequiredViewAsType(source,  R.id.ll_more_func,  "field 'llMoreFunc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once; target is cleared first, so a second call finds null and throws.
    RecordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
	}
    this.target = null;

      // Setting the fields to null drops the activity's references to its views.
      target.cancelAction = null;
      target.ivCopy = null;
      target.ivTrans = null;
      target.ivEdit = null;
      target.ivDelete = null;
      target.ivShare = null;
      target.tvFolderName = null;
      target.llFolder = null;
      target.tvLastEditTime = null;
      target.ivStar = null;
      target.rlState = null;
      target.etRecordName = null;
      target.etNewContent = null;
      target.ivMoreFunc = null;
      target.llMoreFunc = null;
  }
}
