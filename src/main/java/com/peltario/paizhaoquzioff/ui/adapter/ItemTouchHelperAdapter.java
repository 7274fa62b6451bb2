/*
 * Declares callbacks for row gestures: moving one holder onto another's place, dismissing a row,
 * and a row being selected or cleared.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    void onItemMove(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder targetViewHolder);
    void onItemDissmiss(RecyclerView.ViewHolder viewHolder);
    void onItemSelect(RecyclerView.ViewHolder viewHolder);
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
