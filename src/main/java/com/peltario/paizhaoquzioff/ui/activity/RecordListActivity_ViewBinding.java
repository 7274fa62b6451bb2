/*
 * Wires RecordListActivity's views to its fields and click handling. The two-argument constructor
 * looks up each required view under the given root and casts it to the field's declared type. For
 * clickable views it installs a DebouncingOnClickListener that forwards every click to the one
 * target.onViewClicked method, which must tell the views apart by their ids. References to the
 * clickable views are also kept in the numbered private fields so that unbind can detach their
 * listeners later. unbind clears the activity's fields and those listeners, and may run only once.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RecordListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private RecordListActivity target;

  /**
   * Each numbered View field below holds one clickable view only so that unbind can remove its
   * listener; nothing else reads them.
   */
  private View view2131230820;

  private View view2131231365;

  private View view2131231364;

  private View view2131230914;

  private View view2131231359;

  private View view2131231086;

  private View view2131231028;

  private View view2131231078;

  private View view2131231088;

  private View view2131231082;

  private View view2131231064;

  @UiThread
  public RecordListActivity_ViewBinding(RecordListActivity target) {
    // Searches the window's decor view, so this must run after the activity's content view is set,
    // or the required lookups fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordListActivity_ViewBinding(final RecordListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string is used only in that
    // error message; castView then checks that the view really is an ImageView.
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'cancelAction' and method 'onViewClicked'");
    target.cancelAction = Utils.castView(view, R.id.cancel_action, "field 'cancelAction'", ImageView.class);
    view2131230820 = view;
    // A debouncing listener filters rapid repeat taps, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_folder_name, "field 'tvFolderName' and method 'onViewClicked'");
    target.tvFolderName = Utils.castView(view, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
    view2131231365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_folder_manager, "field 'tvFolderManager' and method 'onViewClicked'");
    target.tvFolderManager = Utils.castView(view, R.id.tv_folder_manager, "field 'tvFolderManager'", TextView.class);
    view2131231364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // searchView gets a field but no click listener, so it needs no numbered field.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step for views that only
    // need a field.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // rvRecordList must be a SwipeMenuRecyclerView, while folderListView only needs to be a plain
    // RecyclerView.
    target.rvRecordList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvRecordList'", SwipeMenuRecyclerView.class);
    target.folderListView = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderListView'", RecyclerView.class);
    target.llFolder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'llFolder'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_new, "field 'ivNew' and method 'onViewClicked'");
    target.ivNew = Utils.castView(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
    view2131231028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLv = Utils.findRequiredViewAsType(source, R.id.bottom_lv, "field 'bottomLv'", RelativeLayout.class);
    target.ivDeleteEt = Utils.findRequiredViewAsType(source, R.id.iv_delete_et, "field 'ivDeleteEt'", ImageView.class);
    // The merge, share, move and delete actions get click listeners but no activity field; the
    // numbered field is the only reference kept to each of them.
    view = Utils.findRequiredView(source, R.id.ll_merge, "method 'onViewClicked'");
    view2131231078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    view2131231088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_move, "method 'onViewClicked'");
    view2131231082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    view2131231064 = view;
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
    RecordListActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree.
    target.cancelAction = null;
    target.tvFolderName = null;
    target.tvFolderManager = null;
    target.searchView = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rlSearch = null;
    target.rvRecordList = null;
    target.folderListView = null;
    target.llFolder = null;
    target.llEmpty = null;
    target.llSearch = null;
    target.rlTop = null;
    target.rlContent = null;
    target.ivNew = null;
    target.bottomLv = null;
    target.ivDeleteEt = null;

    // Removing each listener drops the anonymous listener, which captured the activity through
    // target; the numbered field is then cleared as well.
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131231365.setOnClickListener(null);
    view2131231365 = null;
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231028.setOnClickListener(null);
    view2131231028 = null;
    view2131231078.setOnClickListener(null);
    view2131231078 = null;
    view2131231088.setOnClickListener(null);
    view2131231088 = null;
    view2131231082.setOnClickListener(null);
    view2131231082 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
  }
}
