/*
 * Binds UserFolderActivity's three view fields by id from a source view, which defaults to the
 * window's decor view, and clears them again on unbind. Each lookup is required, so a missing view
 * or a view of the wrong type fails at bind time, and the error names the field.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class UserFolderActivity_ViewBinding implements Unbinder {
  private UserFolderActivity target;

  @UiThread
  public UserFolderActivity_ViewBinding(UserFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFolderActivity_ViewBinding(UserFolderActivity target, View source) {
    this.target = target;

    target.cancelAction = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelAction'", ImageView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.folderList = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFolderActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelAction = null;
    target.tvEdit = null;
    target.folderList = null;
  }
}
