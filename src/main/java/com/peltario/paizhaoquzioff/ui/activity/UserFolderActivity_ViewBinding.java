package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.am;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.peltario.paizhaoquzioff.R;

/**
 * Copies three views, found by layout id, into the activity's fields, and clears them again in
 * unbind().
 */
public class UserFolderActivity_ViewBinding implements Unbinder {
  private UserFolderActivity target;

  @am
  public UserFolderActivity_ViewBinding(UserFolderActivity target) {
    // Looks the views up from the window's decor view, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @am
  public UserFolderActivity_ViewBinding(UserFolderActivity target, View source) {
    this.target = target;

    target.cancelAction = e.b(source, R.id.cancel_action, "field 'cancelAction'", ImageView.class);
    target.tvEdit = e.b(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.folderList = e.b(source, R.id.folder_list, "field 'folderList'", RecyclerView.class);
  }

  @Override
  @i
  public void unbind() {
    UserFolderActivity target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelAction = null;
    target.tvEdit = null;
    target.folderList = null;
  }
}
