// Stand-in for SwipeRecyclerView's touch.OnItemMoveListener: drag-to-reorder and swipe-to-dismiss callbacks.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
