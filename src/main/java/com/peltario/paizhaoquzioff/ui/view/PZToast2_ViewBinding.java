package com.peltario.paizhaoquzioff.ui.view;

import android.support.annotation.am;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.peltario.paizhaoquzioff.R;

/**
 * Fills the ivIcon and dialogContent fields of one PZToast2 from its inflated view.
 */
public class PZToast2_ViewBinding implements Unbinder {
    private PZToast2 target;

    @am
    public PZToast2_ViewBinding(PZToast2 target, View source) {
        this.target = target;

        target.ivIcon = e.b(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.dialogContent = e.b(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        PZToast2 target = this.target;
        // The first unbind clears target, so unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.dialogContent = null;
    }
}
