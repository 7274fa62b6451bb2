/*
 * Connects the ten view fields of a FolderAdapter.FolderViewHolder to views found by id under a
 * given root view, and clears them again. The constructor fills every field, and a missing view or
 * one of the wrong type fails at once. unbind may run once per binding: it drops the holder
 * reference first, so a second call throws.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class FolderAdapter$FolderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding filled; null after unbind, which is how a repeated unbind
     * is detected.
     */
    private FolderAdapter.FolderViewHolder target;

    @UiThread
    public FolderAdapter$FolderViewHolder_ViewBinding(FolderAdapter.FolderViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is absent or the view
        // has another type.
        target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
        target.tvFieldSize = Utils.findRequiredViewAsType(source, R.id.tv_field_size, "field 'tvFieldSize'", TextView.class);
        target.ivEditState = Utils.findRequiredViewAsType(source, R.id.iv_edit_state, "field 'ivEditState'", ImageView.class);
        target.etFolderName = Utils.findRequiredViewAsType(source, R.id.et_folder_name, "field 'etFolderName'", EditText.class);
        target.ivSelectState = Utils.findRequiredViewAsType(source, R.id.iv_select_state, "field 'ivSelectState'", ImageView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvFolderAdd = Utils.findRequiredViewAsType(source, R.id.tv_folder_add, "field 'tvFolderAdd'", TextView.class);
        target.tvFolderNew = Utils.findRequiredViewAsType(source, R.id.tv_folder_new, "field 'tvFolderNew'", TextView.class);
        target.rlNewFolder = Utils.findRequiredViewAsType(source, R.id.rl_new_folder, "field 'rlNewFolder'", RelativeLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the holder's views are released.
        FolderAdapter.FolderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the holder stop referencing the views it was bound to.
        target.tvFolderName = null;
        target.tvFieldSize = null;
        target.ivEditState = null;
        target.etFolderName = null;
        target.ivSelectState = null;
        target.rlContent = null;
        target.tvFolderAdd = null;
        target.tvFolderNew = null;
        target.rlNewFolder = null;
        target.ivDelete = null;
    }
}
