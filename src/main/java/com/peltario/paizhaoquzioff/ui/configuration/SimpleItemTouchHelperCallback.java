package com.peltario.paizhaoquzioff.ui.configuration;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.peltario.paizhaoquzioff.ui.adapter.ItemTouchHelperAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter mAdapter;

    /**
     * The adapter gets every move, select and clear event. It must not be null, because these
     * calls are made without a check.
     */
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter){
        this.mAdapter = adapter;
    }
    /**
     * 是否支持长按拖动选项
     * @return true
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 是否可以滑动
     * @return false
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 获取每个viewholder的移动标志
     * 只支持上下拖动，不支持滑动。
     * @param recyclerView
     * @param viewHolder
     * @return 移动标志
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
       // 3 = 上 | 下
       return makeMovementFlags(3, 0);
    }

    /**
     * 当项目应该移动到新位置时。目标是用一个新的“target”viewholder来代替一个拖动的viewholder。
     * @param rv
     * @param source  source ViewHolder, which is being dragged by the User.
     * @param target target ViewHolder, over which the source is being dragged.
     * @return true
     */
    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source,target);
        // Every move is accepted. What actually moves is decided only by the adapter's onItemMove.
        return true;
    }

    /**
     * 当前项被选中时调用。你可以在这里做动画。
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The base handling runs first. onItemSelect fires for any non-idle state, not only for
        // dragging.
        super.onSelectedChanged(viewHolder, actionState);
        // 非空闲状态时通知选中
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            mAdapter.onItemSelect(viewHolder);
        }
    }

    /**
     * 在拖动和swipe结束时调用，并且用户的手不再触摸项目。是的时候你可以把它的动画复原。
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onItemClear is skipped while the RecyclerView is computing layout, so the adapter may
        // not get a clear for every drag.
        if (!recyclerView.isComputingLayout()) {
            mAdapter.onItemClear(viewHolder);
        }
    }

    /**
     * Left empty: swipe is turned off and the swipe flags are 0.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
