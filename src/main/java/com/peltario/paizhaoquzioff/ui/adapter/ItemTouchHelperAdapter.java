package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for moving, dismissing, selecting and clearing list items.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(RecyclerView.v fromViewHolder, RecyclerView.v targetViewHolder);
    void onItemDissmiss(RecyclerView.v viewHolder);
    void onItemSelect(RecyclerView.v viewHolder);
    void onItemClear(RecyclerView.v viewHolder);
}
