/*
 * Looks up views in an InvoiceResultActivity's hierarchy and stores them in the activity's fields.
 * Through Utils, it fails fast when a required id is absent or its view has the wrong type. Four
 * of those views (cancel_action, revover, iv_share and iv_complete) get listeners that forward
 * each click to the activity's single onViewClicked. The binding keeps its own references to those
 * four views so that unbind can detach their listeners. After unbind, every activity field set
 * here is null, and a second call throws.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

/**
 * Each instance is one-shot, and the target field is the only record of whether its bindings are
 * still live.
 */
public class InvoiceResultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it both as the activity to clear and as
     * the guard against a repeated call.
     */
    private InvoiceResultActivity target;

    /**
     * Holds the revover view so unbind can clear its click listener; the next three fields do the
     * same for cancel_action, iv_share and iv_complete in that order.
     */
    private View view2131231199;

    private View view2131230820;

    private View view2131231033;

    private View view2131231011;

    @UiThread
    public InvoiceResultActivity_ViewBinding(InvoiceResultActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity; the content layout must already be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceResultActivity_ViewBinding(final InvoiceResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method for that error message; the same view is then cast into backimageView
        // and also given a listener.
        view = Utils.findRequiredView(source, R.id.cancel_action, "field 'backimageView' and method 'onViewClicked'");
        target.backimageView = Utils.castView(view, R.id.cancel_action, "field 'backimageView'", ImageView.class);
        view2131230820 = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked View itself, so onViewClicked has to branch on
                // that view's id to tell the four sources apart.
                target.onViewClicked(v);
            }
        });
        // Views that need no listener are fetched and type-checked in one call, so a layout whose
        // widget has a different class fails here rather than at first use.
        target.invoiceImageView = Utils.findRequiredViewAsType(source, R.id.image_invoice, "field 'invoiceImageView'", ImageView.class);
        // The id is spelled revover in the resources and must match exactly here, while the field
        // it fills is named recoverView.
        view = Utils.findRequiredView(source, R.id.revover, "field 'recoverView' and method 'onViewClicked'");
        target.recoverView = Utils.castView(view, R.id.revover, "field 'recoverView'", TextView.class);
        view2131231199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here the activity's fields are filled in groups, each starting with an ll_
        // LinearLayout and followed by its TextViews and a money ImageView, in the order zzs, hc,
        // czc, dinge, then pt with one text view.
        target.menuBar = Utils.findRequiredViewAsType(source, R.id.ll_menu2, "field 'menuBar'", LinearLayout.class);
        target.ll_zzs = Utils.findRequiredViewAsType(source, R.id.ll_zzs, "field 'll_zzs'", LinearLayout.class);
        target.zzs_time = Utils.findRequiredViewAsType(source, R.id.zzs_time, "field 'zzs_time'", TextView.class);
        target.zzs_type = Utils.findRequiredViewAsType(source, R.id.zzs_type, "field 'zzs_type'", TextView.class);
        target.zzs_daima = Utils.findRequiredViewAsType(source, R.id.zzs_daima, "field 'zzs_daima'", TextView.class);
        target.zzs_haoma = Utils.findRequiredViewAsType(source, R.id.zzs_haoma, "field 'zzs_haoma'", TextView.class);
        target.zzs_jine = Utils.findRequiredViewAsType(source, R.id.zzs_jine, "field 'zzs_jine'", TextView.class);
        target.zzs_shuie = Utils.findRequiredViewAsType(source, R.id.zzs_shuie, "field 'zzs_shuie'", TextView.class);
        target.zzs_shuiqian = Utils.findRequiredViewAsType(source, R.id.zzs_shuiqian, "field 'zzs_shuiqian'", TextView.class);
        target.zzs_buyer = Utils.findRequiredViewAsType(source, R.id.zzs_buyer, "field 'zzs_buyer'", TextView.class);
        target.zzs_buyer_num = Utils.findRequiredViewAsType(source, R.id.zzs_buyer_num, "field 'zzs_buyer_num'", TextView.class);
        target.zzs_seller = Utils.findRequiredViewAsType(source, R.id.zzs_seller, "field 'zzs_seller'", TextView.class);
        target.zzs_seller_num = Utils.findRequiredViewAsType(source, R.id.zzs_seller_num, "field 'zzs_seller_num'", TextView.class);
        target.zzs_money_image = Utils.findRequiredViewAsType(source, R.id.zzs_money_image, "field 'zzs_money_image'", ImageView.class);
        target.ll_hc = Utils.findRequiredViewAsType(source, R.id.ll_hc, "field 'll_hc'", LinearLayout.class);
        target.hc_checi = Utils.findRequiredViewAsType(source, R.id.hc_checi, "field 'hc_checi'", TextView.class);
        target.hc_end_station = Utils.findRequiredViewAsType(source, R.id.hc_end_station, "field 'hc_end_station'", TextView.class);
        target.hc_jine = Utils.findRequiredViewAsType(source, R.id.hc_jine, "field 'hc_jine'", TextView.class);
        target.hc_number = Utils.findRequiredViewAsType(source, R.id.hc_number, "field 'hc_number'", TextView.class);
        target.hc_start_station = Utils.findRequiredViewAsType(source, R.id.hc_start_station, "field 'hc_start_station'", TextView.class);
        target.hc_start_time = Utils.findRequiredViewAsType(source, R.id.hc_start_time, "field 'hc_start_time'", TextView.class);
        target.hc_money_image = Utils.findRequiredViewAsType(source, R.id.hc_money_image, "field 'hc_money_image'", ImageView.class);
        target.ll_czc = Utils.findRequiredViewAsType(source, R.id.ll_czc, "field 'll_czc'", LinearLayout.class);
        target.czc_daima = Utils.findRequiredViewAsType(source, R.id.czc_daima, "field 'czc_daima'", TextView.class);
        target.czc_haoma = Utils.findRequiredViewAsType(source, R.id.czc_haoma, "field 'czc_haoma'", TextView.class);
        target.czc_jine = Utils.findRequiredViewAsType(source, R.id.czc_jine, "field 'czc_jine'", TextView.class);
        target.czc_chepaihao = Utils.findRequiredViewAsType(source, R.id.czc_chepaihao, "field 'czc_chepaihao'", TextView.class);
        target.czc_star_end_time = Utils.findRequiredViewAsType(source, R.id.czc_star_end_time, "field 'czc_star_end_time'", TextView.class);
        target.czc_date = Utils.findRequiredViewAsType(source, R.id.czc_date, "field 'czc_date'", TextView.class);
        target.czc_money_image = Utils.findRequiredViewAsType(source, R.id.czc_money_image, "field 'czc_money_image'", ImageView.class);
        target.ll_dinge = Utils.findRequiredViewAsType(source, R.id.ll_dinge, "field 'll_dinge'", LinearLayout.class);
        target.dinge_daima = Utils.findRequiredViewAsType(source, R.id.dinge_daima, "field 'dinge_daima'", TextView.class);
        target.dinge_haoma = Utils.findRequiredViewAsType(source, R.id.dinge_haoma, "field 'dinge_haoma'", TextView.class);
        target.dinge_jine = Utils.findRequiredViewAsType(source, R.id.dinge_jine, "field 'dinge_jine'", TextView.class);
        target.dinge_type = Utils.findRequiredViewAsType(source, R.id.dinge_type, "field 'dinge_type'", TextView.class);
        target.dinge_money_image = Utils.findRequiredViewAsType(source, R.id.dinge_money_image, "field 'dinge_money_image'", ImageView.class);
        target.ll_pt = Utils.findRequiredViewAsType(source, R.id.ll_pt, "field 'll_pt'", LinearLayout.class);
        target.pt_text = Utils.findRequiredViewAsType(source, R.id.pt_text, "field 'pt_text'", TextView.class);
        // iv_share has no field on the activity, so the binding's own reference is the only handle
        // unbind has for removing its listener.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
        view2131231033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same as iv_share: only clicks are bound for iv_complete, and view2131231011 keeps it
        // reachable for unbind.
        view = Utils.findRequiredView(source, R.id.iv_complete, "method 'onViewClicked'");
        view2131231011 = view;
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
        InvoiceResultActivity target = this.target;
        // Reading target into a local first lets this check reject a second call with
        // IllegalStateException instead of clearing the fields again.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above trips on any later call even if
        // a line below throws.
        this.target = null;

        // Drops the activity's references to its views in the same field list the constructor
        // filled; any later use of these fields in the activity hits null.
        target.backimageView = null;
        target.invoiceImageView = null;
        target.recoverView = null;
        target.menuBar = null;
        target.ll_zzs = null;
        target.zzs_time = null;
        target.zzs_type = null;
        target.zzs_daima = null;
        target.zzs_haoma = null;
        target.zzs_jine = null;
        target.zzs_shuie = null;
        target.zzs_shuiqian = null;
        target.zzs_buyer = null;
        target.zzs_buyer_num = null;
        target.zzs_seller = null;
        target.zzs_seller_num = null;
        target.zzs_money_image = null;
        target.ll_hc = null;
        target.hc_checi = null;
        target.hc_end_station = null;
        target.hc_jine = null;
        target.hc_number = null;
        target.hc_start_station = null;
        target.hc_start_time = null;
        target.hc_money_image = null;
        target.ll_czc = null;
        target.czc_daima = null;
        target.czc_haoma = null;
        target.czc_jine = null;
        target.czc_chepaihao = null;
        target.czc_star_end_time = null;
        target.czc_date = null;
        target.czc_money_image = null;
        target.ll_dinge = null;
        target.dinge_daima = null;
        target.dinge_haoma = null;
        target.dinge_jine = null;
        target.dinge_type = null;
        target.dinge_money_image = null;
        target.ll_pt = null;
        target.pt_text = null;

        // Removing the listeners releases the anonymous classes that capture target, so these
        // views stop referencing the activity; all four fields were set in the constructor, so
        // none is null on the first unbind.
        view2131230820.setOnClickListener(null);
        view2131230820 = null;
        view2131231199.setOnClickListener(null);
        view2131231199 = null;
        view2131231033.setOnClickListener(null);
        view2131231033 = null;
        view2131231011.setOnClickListener(null);
        view2131231011 = null;
    }
}
