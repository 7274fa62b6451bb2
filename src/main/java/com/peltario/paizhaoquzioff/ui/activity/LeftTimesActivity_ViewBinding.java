/*
 * Wires LeftTimesActivity to its layout. The constructor looks up each view by id under a root
 * view and stores the text views and two RelativeLayouts in the activity's fields. It attaches a
 * debounced click listener to nine views, and each one passes the clicked view to
 * target.onViewClicked, so the activity tells them apart by id. The clickable views are also kept
 * in private fields so that unbind can detach their listeners later. Construct this on the UI
 * thread after the layout is set, and call unbind once; a second call throws.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltario.paizhaoquzioff.R;

public class LeftTimesActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private LeftTimesActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners. The constructor
   * assigns each one at the moment it sets that view's listener.
   */
  private View view2131231203;

  private View view2131231208;

  private View view2131231002;

  private View view2131230766;

  private View view2131231428;

  private View view2131231180;

  private View view2131231182;

  private View view2131231274;

  private View view2131231223;

  @UiThread
  public LeftTimesActivity_ViewBinding(LeftTimesActivity target) {
    // Uses the window's decor view as the search root, so every id bound below must exist in the
    // activity's content once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeftTimesActivity_ViewBinding(final LeftTimesActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into the matching private field
    // before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and names
    // the field in the message. A layout change therefore fails here at bind time rather than as a
    // null later.
    target.left_time_textview = Utils.findRequiredViewAsType(source, R.id.left_time_textview, "field 'left_time_textview'", TextView.class);
    target.commemt_right_textview = Utils.findRequiredViewAsType(source, R.id.commemt_right_textview, "field 'commemt_right_textview'", TextView.class);
    target.shareFriend_rightTextView = Utils.findRequiredViewAsType(source, R.id.shareFriend_rightTextView, "field 'shareFriend_rightTextView'", TextView.class);
    target.shareTimeline_rightTextView = Utils.findRequiredViewAsType(source, R.id.shareTimeline_rightTextView, "field 'shareTimeline_rightTextView'", TextView.class);
    target.signin_textview = Utils.findRequiredViewAsType(source, R.id.signin_textview, "field 'signin_textview'", TextView.class);
    target.qqfriend_rightTextView = Utils.findRequiredViewAsType(source, R.id.qqfriend_rightTextView, "field 'qqfriend_rightTextView'", TextView.class);
    target.qqzone_rightTextView = Utils.findRequiredViewAsType(source, R.id.qqzone_rightTextView, "field 'qqzone_rightTextView'", TextView.class);
    target.weibo_rightTextView = Utils.findRequiredViewAsType(source, R.id.weibo_rightTextView, "field 'weibo_rightTextView'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rl_comment_layout' and method 'onViewClicked'");
    target.rl_comment_layout = Utils.castView(view, R.id.rl_comment, "field 'rl_comment_layout'", RelativeLayout.class);
    view2131231203 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been reset on the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dianzan, "field 'rl_dianzan' and method 'onViewClicked'");
    target.rl_dianzan = Utils.castView(view, R.id.rl_dianzan, "field 'rl_dianzan'", RelativeLayout.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dianzan_right_textview = Utils.findRequiredViewAsType(source, R.id.dianzan_right_textview, "field 'dianzan_right_textview'", TextView.class);
    // From here on the views are click targets only; no activity field refers to them, and the
    // private field is their only stored reference.
    view = Utils.findRequiredView(source, R.id.invitefriend, "method 'onViewClicked'");
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onViewClicked'");
    view2131231428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_friend, "method 'onViewClicked'");
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_zone, "method 'onViewClicked'");
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "method 'onViewClicked'");
    view2131231274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vip, "method 'onViewClicked'");
    view2131231223 = view;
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
    LeftTimesActivity target = this.target;
    // The target is read and nulled before any field is touched, so a second unbind throws at once
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views from this layout.
    target.left_time_textview = null;
    target.commemt_right_textview = null;
    target.shareFriend_rightTextView = null;
    target.shareTimeline_rightTextView = null;
    target.signin_textview = null;
    target.qqfriend_rightTextView = null;
    target.qqzone_rightTextView = null;
    target.weibo_rightTextView = null;
    target.rl_comment_layout = null;
    target.rl_dianzan = null;
    target.dianzan_right_textview = null;

    // Each listener is removed before the field is dropped, because the anonymous listener holds
    // the target and would keep the activity reachable through the view.
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131231428.setOnClickListener(null);
    view2131231428 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231274.setOnClickListener(null);
    view2131231274 = null;
    view2131231223.setOnClickListener(null);
    view2131231223 = null;
  }
}
