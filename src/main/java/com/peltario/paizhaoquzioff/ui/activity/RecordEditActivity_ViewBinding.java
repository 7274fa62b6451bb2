/*
 * Binds RecordEditActivity's view fields by id. For four views (cancel_action, iv_trim, iv_and_pic
 * and revover) it also installs click listeners that all forward to target.onViewClicked. Those
 * four views are also kept in fields of this binding, so unbind can detach their listeners after
 * the activity's fields are cleared. The layout holds both an editable body (RichTextEditor) and a
 * read-only one (RichTextView), each bound to its own field. As in the other binding, every lookup
 * is required and throws on a missing id or wrong type.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;
import com.zhhl.xrichtext.RichTextEditor;
import com.zhhl.xrichtext.RichTextView;

@SuppressWarnings("all")
public class RecordEditActivity_ViewBinding implements Unbinder {
  private RecordEditActivity target;

  /**
   * These four fields exist only so unbind can remove the listeners; they hold the same views as
   * the matching target fields.
   */
  private View cancelActionView;
  private View ivTrimView;
  private View ivAndPicView;
  private View revoverTextView;

  @UiThread
  public RecordEditActivity_ViewBinding(RecordEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordEditActivity_ViewBinding(final RecordEditActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure shows which binding needs
    // the view.
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'cancelAction' and method 'onViewClicked'");
    // castView checks the view found above against ImageView and throws with the field name on a
    // mismatch.
    target.cancelAction = Utils.castView(view,  R.id.cancel_action,  "field 'cancelAction'", ImageView.class);
    cancelActionView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted to
    // the main thread has run, so a fast double tap reaches onViewClicked once. All four views
    // share that one method, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trim, "field 'ivTrim' and method 'onViewClicked'");
    target.ivTrim = Utils.castView(view,  R.id.iv_trim,  "field 'ivTrim'", ImageView.class);
    ivTrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound without listeners, so their clicks are handled, if at all, by
    // the activity.
    target.ivUndo = Utils.findRequiredViewAsType(source,  R.id.iv_undo,  "field 'ivUndo'", ImageView.class);
    target.ivSkin = Utils.findRequiredViewAsType(source,  R.id.iv_skin,  "field 'ivSkin'", ImageView.class);
    target.ivOngo = Utils.findRequiredViewAsType(source,  R.id.iv_ongo,  "field 'ivOngo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_and_pic, "field 'ivAndPic' and method 'onViewClicked'");
    target.ivAndPic = Utils.castView(view,  R.id.iv_and_pic,  "field 'ivAndPic'", ImageView.class);
    ivAndPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivComplete = Utils.findRequiredViewAsType(source,  R.id.iv_complete,  "field 'ivComplete'", ImageView.class);
    // The editable body; the read-only RichTextView for the same layout is bound separately to
    // rtxNewContent.
    target.etNewContent = Utils.findRequiredViewAsType(source,  R.id.et_new_content,  "field 'etNewContent'", RichTextEditor.class);
    target.llFolder = Utils.findRequiredViewAsType(source,  R.id.ll_folder,  "field 'llFolder'", LinearLayout.class);
    target.tvLastEditTime = Utils.findRequiredViewAsType(source,  R.id.tv_last_edit_time,  "field 'tvLastEditTime'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source,  R.id.iv_star,  "field 'ivStar'", ImageView.class);
    target.rlState = Utils.findRequiredViewAsType(source,  R.id.rl_state,  "field 'rlState'", RelativeLayout.class);
    // Here the title is an EditText, while RecordActivity binds the same id as a TextView.
    target.etRecordName = Utils.findRequiredViewAsType(source,  R.id.et_record_name,  "field 'etRecordName'", EditText.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source,  R.id.tv_folder_name,  "field 'tvFolderName'", TextView.class);
    target.llMenu1 = Utils.findRequiredViewAsType(source,  R.id.ll_menu1,  "field 'llMenu1'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source,  R.id.iv_copy,  "field 'ivCopy'", ImageView.class);
    target.ivTrans = Utils.findRequiredViewAsType(source,  R.id.iv_trans,  "field 'ivTrans'", ImageView.class);
    target.llMoreFunc = Utils.findRequiredViewAsType(source,  R.id.ll_more_func,  "field 'llMoreFunc'", LinearLayout.class);
    target.ivMoreFunc = Utils.findRequiredViewAsType(source,  R.id.iv_more_func,  "field 'ivMoreFunc'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source,  R.id.iv_edit,  "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source,  R.id.iv_delete,  "field 'ivDelete'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source,  R.id.iv_share,  "field 'ivShare'", ImageView.class);
    target.llMenu2 = Utils.findRequiredViewAsType(source,  R.id.ll_menu2,  "field 'llMenu2'", LinearLayout.class);
    target.rlContent1 = Utils.findRequiredViewAsType(source,  R.id.rl_content1,  "field 'rlContent1'", RelativeLayout.class);
    target.txRecordName = Utils.findRequiredViewAsType(source,  R.id.tx_record_name,  "field 'txRecordName'", TextView.class);
    target.rtxNewContent = Utils.findRequiredViewAsType(source,  R.id.rtx_new_content,  "field 'rtxNewContent'", RichTextView.class);
    target.rlContent2 = Utils.findRequiredViewAsType(source,  R.id.rl_content2,  "field 'rlContent2'", RelativeLayout.class);
    // Bound without a class, so it stays a plain View and no type check is made.
    target.actionView = Utils.findRequiredView(source, R.id.actionView, "field 'actionView'");
    target.cameraBack = Utils.findRequiredViewAsType(source,  R.id.camera_back,  "field 'cameraBack'", ImageView.class);
    target.skinBg = Utils.findRequiredView(source, R.id.skin_bg, "field 'skinBg'");
    target.revoverTitle = Utils.findRequiredView(source, R.id.revover_title, "field 'revoverTitle'");
    // The field name differs from the id: id revover fills revoverText, kept as a plain View with
    // a click listener.
    view = Utils.findRequiredView(source, R.id.revover, "field 'revoverText' and method 'onViewClicked'");
    target.revoverText = view;
    revoverTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id rl_top is bound to a field with a different name, rl_top_layout.
    target.rl_top_layout = Utils.findRequiredViewAsType(source,  R.id.rl_top,  "field 'rl_top_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordEditActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
	}
    this.target = null;
    // The target fields are cleared first; the listeners are removed below through this binding's
    // own view fields, which are still set.
    target.cancelAction = null;
    target.ivTrim = null;
    target.ivUndo = null;
    target.ivSkin = null;
    target.ivOngo = null;
    target.ivAndPic = null;
    target.ivComplete = null;
    target.etNewContent = null;
    target.llFolder = null;
    target.tvLastEditTime = null;
    target.ivStar = null;
    target.rlState = null;
    target.etRecordName = null;
    target.tvFolderName = null;
    target.llMenu1 = null;
    target.ivCopy = null;
    target.ivTrans = null;
    target.llMoreFunc = null;
    target.ivMoreFunc = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.ivShare = null;
    target.llMenu2 = null;
    target.rlContent1 = null;
    target.txRecordName = null;
    target.rtxNewContent = null;
    target.rlContent2 = null;
    target.actionView = null;
    target.cameraBack = null;
    target.skinBg = null;
    target.revoverTitle = null;
    target.revoverText = null;
    target.rl_top_layout = null;

    // Removing each listener drops its captured reference to the activity, and then the saved view
    // is released.
    cancelActionView.setOnClickListener(null);
    cancelActionView = null;
    ivTrimView.setOnClickListener(null);
    ivTrimView = null;
    ivAndPicView.setOnClickListener(null);
    ivAndPicView = null;
    revoverTextView.setOnClickListener(null);
    revoverTextView = null;
  }
}
