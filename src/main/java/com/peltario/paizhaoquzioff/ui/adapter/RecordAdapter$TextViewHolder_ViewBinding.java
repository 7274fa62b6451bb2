package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.annotation.am;
import android.support.annotation.i;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.peltario.paizhaoquzioff.R;

public class RecordAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private RecordAdapter.TextViewHolder target;

  @am
  public RecordAdapter$TextViewHolder_ViewBinding(RecordAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = e.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlContent = e.b(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.ivStar = e.b(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.tvTime = e.b(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = e.b(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.cbCheck = e.b(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
  }

  @Override
  @i
  public void unbind() {
    // unbind may run only once; a second call throws IllegalStateException. Nulling the fields
    // drops the holder's references to its views.
    RecordAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlContent = null;
    target.ivStar = null;
    target.tvTime = null;
    target.tvContent = null;
    target.cbCheck = null;
  }
}
