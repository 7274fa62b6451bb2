/*
 * Binds the storage-reward screen's layout. The two-argument constructor assigns eleven size
 * TextViews and two cell layouts to the target. It then gives twelve views a debounced listener
 * that forwards the clicked view to onViewClicked(View), so that method must tell the cells apart
 * by view id. Only the haoping cell is both a target field and clickable; the other eleven
 * clickable views are referenced only here. unbind() nulls the thirteen target fields, then
 * removes and drops the twelve listeners, and may run only once.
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

/**
 * Binds GetStorageActivity's reward-size texts and cells; every task cell and the back button
 * click goes to onViewClicked(View).
 */
public class GetStorageActivity_ViewBinding implements Unbinder {
  private GetStorageActivity target;

  private View haopingCellView;
  private View guanzhuWeiboCellView;
  private View tuijianQqzoneCellView;
  private View tuijianWeiboCellView;
  private View yaoqingQqfriendCellView;
  private View yaoqingWechatCellView;
  private View yaoqingWeibofriendCellView;
  private View guanzhuGongzhonghaoCellView;
  private View tuijianTimelineCellView;
  private View bindPhoneCellView;
  private View bindEmailCellView;
  private View ivBackView;

  @UiThread
  public GetStorageActivity_ViewBinding(GetStorageActivity target) {
    // Searches from the window's decor view, so every cell of the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetStorageActivity_ViewBinding(final GetStorageActivity target, View source) {
    this.target = target;

    View view;
    // Each *_cell_size id is looked up as a TextView. A missing id or a wrong view type throws an
    // IllegalStateException whose message names the field.
    target.guanzhuWeiboTextView = Utils.findRequiredViewAsType(source, R.id.guanzhu_weibo_cell_size, "field 'guanzhuWeiboTextView'", TextView.class);
    target.tuijianTimelineTextView = Utils.findRequiredViewAsType(source, R.id.tuijian_timeline_cell_size, "field 'tuijianTimelineTextView'", TextView.class);
    target.tuijianQzoneTextView = Utils.findRequiredViewAsType(source, R.id.tuijian_qqzone_cell_size, "field 'tuijianQzoneTextView'", TextView.class);
    target.tuijianWeiboTextView = Utils.findRequiredViewAsType(source, R.id.tuijian_weibo_cell_size, "field 'tuijianWeiboTextView'", TextView.class);
    target.yaoqingQQfriendTextView = Utils.findRequiredViewAsType(source, R.id.yaoqing_qqfriend_cell_size, "field 'yaoqingQQfriendTextView'", TextView.class);
    target.yaoqingWechatFriendTextView = Utils.findRequiredViewAsType(source, R.id.yaoqing_wechat_cell_size, "field 'yaoqingWechatFriendTextView'", TextView.class);
    target.yaoqingWeiboFriendTextView = Utils.findRequiredViewAsType(source, R.id.yaoqing_weibofriend_cell_size, "field 'yaoqingWeiboFriendTextView'", TextView.class);
    target.haopingTextView = Utils.findRequiredViewAsType(source, R.id.haoping_cell_size, "field 'haopingTextView'", TextView.class);
    target.gongzhonghaoTextView = Utils.findRequiredViewAsType(source, R.id.guanzhu_gongzhonghao_cell_size, "field 'gongzhonghaoTextView'", TextView.class);
    target.bind_phone_cell_size = Utils.findRequiredViewAsType(source, R.id.bind_phone_cell_size, "field 'bind_phone_cell_size'", TextView.class);
    target.bind_email_cell_size = Utils.findRequiredViewAsType(source, R.id.bind_email_cell_size, "field 'bind_email_cell_size'", TextView.class);
    // The only clickable cell that is also kept on the target, cast to RelativeLayout. Its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.haoping_cell, "field 'haoping_cell_layout' and method 'onViewClicked'");
    target.haoping_cell_layout = Utils.castView(view, R.id.haoping_cell, "field 'haoping_cell_layout'", RelativeLayout.class);
    haopingCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only. No listener is set on this layout here.
    target.haoping_left_cell_layout = Utils.findRequiredViewAsType(source, R.id.haoping_left_cell, "field 'haoping_left_cell_layout'", RelativeLayout.class);
    // From here on, cells are looked up only for their clicks, so the description names just the
    // method and the target gets no field.
    view = Utils.findRequiredView(source, R.id.guanzhu_weibo_cell, "method 'onViewClicked'");
    guanzhuWeiboCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuijian_qqzone_cell, "method 'onViewClicked'");
    tuijianQqzoneCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuijian_weibo_cell, "method 'onViewClicked'");
    tuijianWeiboCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoqing_qqfriend_cell, "method 'onViewClicked'");
    yaoqingQqfriendCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoqing_wechat_cell, "method 'onViewClicked'");
    yaoqingWechatCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoqing_weibofriend_cell, "method 'onViewClicked'");
    yaoqingWeibofriendCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guanzhu_gongzhonghao_cell, "method 'onViewClicked'");
    guanzhuGongzhonghaoCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuijian_timeline_cell, "method 'onViewClicked'");
    tuijianTimelineCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same handler again. onViewClicked receives the whole cell view, not the size TextView
    // inside it.
    view = Utils.findRequiredView(source, R.id.bind_phone_cell, "method 'onViewClicked'");
    bindPhoneCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_email_cell, "method 'onViewClicked'");
    bindEmailCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button shares onViewClicked with the cells instead of having a handler of its own.
    // That method must handle the iv_back id as well.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    GetStorageActivity target = this.target;
    // target is nulled on the first call, so a second unbind() stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of the target is null, so activity code that runs after unbind
    // must not use them.
    target.guanzhuWeiboTextView = null;
    target.tuijianTimelineTextView = null;
    target.tuijianQzoneTextView = null;
    target.tuijianWeiboTextView = null;
    target.yaoqingQQfriendTextView = null;
    target.yaoqingWechatFriendTextView = null;
    target.yaoqingWeiboFriendTextView = null;
    target.haopingTextView = null;
    target.gongzhonghaoTextView = null;
    target.bind_phone_cell_size = null;
    target.bind_email_cell_size = null;
    target.haoping_cell_layout = null;
    target.haoping_left_cell_layout = null;

    // Each listener holds the target, and these twelve view references exist only in this object.
    // Clearing the listeners through them releases the activity from its views.
    haopingCellView.setOnClickListener(null);
    haopingCellView = null;
    guanzhuWeiboCellView.setOnClickListener(null);
    guanzhuWeiboCellView = null;
    tuijianQqzoneCellView.setOnClickListener(null);
    tuijianQqzoneCellView = null;
    tuijianWeiboCellView.setOnClickListener(null);
    tuijianWeiboCellView = null;
    yaoqingQqfriendCellView.setOnClickListener(null);
    yaoqingQqfriendCellView = null;
    yaoqingWechatCellView.setOnClickListener(null);
    yaoqingWechatCellView = null;
    yaoqingWeibofriendCellView.setOnClickListener(null);
    yaoqingWeibofriendCellView = null;
    guanzhuGongzhonghaoCellView.setOnClickListener(null);
    guanzhuGongzhonghaoCellView = null;
    tuijianTimelineCellView.setOnClickListener(null);
    tuijianTimelineCellView = null;
    bindPhoneCellView.setOnClickListener(null);
    bindPhoneCellView = null;
    bindEmailCellView.setOnClickListener(null);
    bindEmailCellView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
