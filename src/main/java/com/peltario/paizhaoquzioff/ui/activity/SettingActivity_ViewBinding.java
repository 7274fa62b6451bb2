package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ui.view.SwitchButton;

/**
 * Binds SettingActivity's fields and click handlers. Every view given a listener is also kept in
 * its own field here, so unbind can detach that listener later.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131230974;

  private View view2131230738;

  private View view2131231188;

  private View view2131230928;

  private View view2131231167;

  private View view2131230942;

  private View view2131230995;

  private View view2131231263;

  private View view2131231286;

  private View view2131231411;

  private View view2131231225;

  private View view2131231224;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Views are looked up under the window's decor view, so this only finds layout views once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is fetched once and reused for both the typed field and the listener, so
    // the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.howtouse, "field 'howToUse' and method 'onViewClicked'");
    target.howToUse = Utils.castView(view, R.id.howtouse, "field 'howToUse'", RelativeLayout.class);
    view2131230974 = view;
    // Every click goes to the single onViewClicked, so that method has to tell the sending views
    // apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'AboutAs' and method 'onViewClicked'");
    target.AboutAs = Utils.castView(view, R.id.about_us, "field 'AboutAs'", RelativeLayout.class);
    view2131230738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.questions, "field 'questions' and method 'onViewClicked'");
    target.questions = Utils.castView(view, R.id.questions, "field 'questions'", RelativeLayout.class);
    view2131231188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faq_link, "field 'faq_link' and method 'onViewClicked'");
    target.faq_link = Utils.castView(view, R.id.faq_link, "field 'faq_link'", RelativeLayout.class);
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_and_clause, "field 'privacyAndClause' and method 'onViewClicked'");
    target.privacyAndClause = Utils.castView(view, R.id.privacy_and_clause, "field 'privacyAndClause'", RelativeLayout.class);
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fivestarcell, "field 'fivestarcell' and method 'onViewClicked'");
    target.fivestarcell = Utils.castView(view, R.id.fivestarcell, "field 'fivestarcell'", RelativeLayout.class);
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitation, "field 'invitation' and method 'onViewClicked'");
    target.invitation = Utils.castView(view, R.id.invitation, "field 'invitation'", RelativeLayout.class);
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // startFromImageBtn gets no listener, so it has no view field here and nothing to detach in
    // unbind.
    target.startFromImageBtn = Utils.findRequiredViewAsType(source, R.id.setting_start_image, "field 'startFromImageBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.setting_back, "field 'backLayout'", LinearLayout.class);
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out, "field 'signOut' and method 'onViewClicked'");
    target.signOut = Utils.castView(view, R.id.sign_out, "field 'signOut'", TextView.class);
    view2131231286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // version and howtouseTextView are only assigned to the activity; unbind clears them but has
    // no listener to remove.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.howtouseTextView = Utils.findRequiredViewAsType(source, R.id.howtouseTextView, "field 'howtouseTextView'", TextView.class);
    // These three views get a listener but no field on the activity, so the view fields here are
    // their only references for detaching.
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    view2131231411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weibo, "method 'onViewClicked'");
    view2131231225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_web, "method 'onViewClicked'");
    view2131231224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind always throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the bound views.
    target.howToUse = null;
    target.AboutAs = null;
    target.questions = null;
    target.faq_link = null;
    target.privacyAndClause = null;
    target.fivestarcell = null;
    target.invitation = null;
    target.startFromImageBtn = null;
    target.backLayout = null;
    target.signOut = null;
    target.version = null;
    target.howtouseTextView = null;

    // Each anonymous listener captures the final target, so a view still holding its listener
    // would keep the activity reachable after unbind.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230738.setOnClickListener(null);
    view2131230738 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
    view2131231286.setOnClickListener(null);
    view2131231286 = null;
    view2131231411.setOnClickListener(null);
    view2131231411 = null;
    view2131231225.setOnClickListener(null);
    view2131231225 = null;
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
  }
}
