/*
 * Assigns the two bound view fields of a PZToast from the given source view, and clears them again
 * when unbind is called.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class PZToast_ViewBinding implements Unbinder {
    private PZToast target;

    @UiThread
    public PZToast_ViewBinding(PZToast target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name is only used in that error message.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PZToast target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.dialogContent = null;
    }
}
