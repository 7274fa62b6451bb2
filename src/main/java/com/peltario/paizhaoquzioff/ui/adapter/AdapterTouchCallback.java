package com.peltario.paizhaoquzioff.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.peltario.paizhaoquzioff.ui.configuration.SimpleItemTouchHelperCallback;

/**
 * Long-press drag for the batch grid. It is SimpleItemTouchHelperCallback (long-press drag on, swipe
 * off) with an ItemMoveListener that works on adapter positions instead of ViewHolders, and with
 * drag allowed in all four directions because the batch list is a grid.
 */
public class AdapterTouchCallback extends SimpleItemTouchHelperCallback {

    public AdapterTouchCallback(final ItemMoveListener listener) {
        super(new ItemTouchHelperAdapter() {
            @Override
            public void onItemMove(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                listener.onItemMove(fromViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
            }

            @Override
            public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
                listener.onItemRemove(viewHolder.getAdapterPosition());
            }

            @Override
            public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
            }

            @Override
            public void onItemClear(RecyclerView.ViewHolder viewHolder) {
            }
        });
    }

    /**
     * 网格布局：上下左右都可以拖动，不支持滑动删除
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * Positions are adapter positions; onItemMove moves the row and reports whether it did.
     */
    public interface ItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);

        boolean onItemRemove(int position);
    }
}
