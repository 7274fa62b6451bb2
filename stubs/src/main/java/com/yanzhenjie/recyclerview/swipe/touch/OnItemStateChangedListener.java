// Stand-in for SwipeRecyclerView's touch.OnItemStateChangedListener: an item starts or ends being dragged.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
