// Stand-in for the forked SwipeRecyclerView's SwipeMenuRecyclerView: a RecyclerView whose rows get the swipe
// menu built by the SwipeMenuCreator (the right menu, opened by swiping the row left), with menu clicks, open/close
// reports, drag callbacks through ItemTouchHelper and "load more" at the end of the list.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** Direction reported for the right menu. */
    public static final int RIGHT_DIRECTION = -1;

    private final int mTouchSlop;
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private SwipeMenuDisplayListener mSwipeDisplayListener;
    private OnItemMoveListener mOnItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    private boolean mLongPressDragEnabled;
    private boolean mSwipeShowEnabled = true;
    /** Adapter position of the row whose menu is open. */
    private int mOldTouchedPosition = NO_POSITION;
    private SwipeMenuLayout mOpenLayout;
    private MenuAdapter mMenuAdapter;

    private LoadMoreListener mLoadMoreListener;
    private boolean mUseLoadMore;
    private boolean mHasMore;
    private boolean mLoading;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setSwipeDisplayListener(SwipeMenuDisplayListener listener) {
        mSwipeDisplayListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    /** While false, swiping a row does not open its menu. */
    public void setItemViewSwipeShowEnabled(boolean enabled) {
        mSwipeShowEnabled = enabled;
    }

    /** Moves the open menu to the row now at this adapter position (after the row moved). */
    public void setmOldTouchedPosition(int position) {
        mOldTouchedPosition = position;
    }

    /**
     * Always 0 in this stub, which has no header views; in the library it counts the views added
     * with addHeaderView.
     */
    public int getHeaderItemCount() {
        return 0;
    }

    /**
     * Only turns on the end-of-list check; the library also adds its default loading footer view,
     * which is not made here.
     */
    public void useDefaultLoadMore() {
        mUseLoadMore = true;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * Clears the loading flag and stores hasMore, which decides whether a later scroll to the end
     * calls the listener; dataEmpty is ignored, as there is no footer here to show the empty or
     * no-more state the library's footer shows.
     */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
    }

    private void checkLoadMore() {
        if (!mUseLoadMore || !mHasMore || mLoading || mLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        // Only a LinearLayoutManager (GridLayoutManager included, as its subclass) is checked, so
        // a StaggeredGridLayoutManager list never loads more in this stub, unlike the library.
        if (getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            mLoading = true;
            // Posted: the listener changes the data, which is not allowed during a layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mMenuAdapter != null) {
            mMenuAdapter.release();
        }
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = super.onInterceptTouchEvent(e);
        // A touch outside the open row only closes its menu.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mOpenLayout != null
                && findChildViewUnder(e.getX(), e.getY()) != mOpenLayout) {
            mOpenLayout.close();
            return true;
        }
        return intercept;
    }

    /** Wraps the app's adapter: each row view is put in a SwipeMenuLayout with the row's menu behind it. */
    private class MenuAdapter extends Adapter<MenuHolder> {

        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        MenuAdapter(Adapter inner) {
            mInner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder inner = mInner.createViewHolder(parent, viewType);
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            if (mSwipeMenuCreator != null) {
                mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
            // Only the right menu is used: whatever the creator puts in leftMenu is dropped, so
            // swiping a row right never opens a menu here, while the library shows the left menu
            // then.
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), inner.itemView, rightMenu.getMenuItems());
            MenuHolder holder = new MenuHolder(layout, inner);
            layout.mHolder = holder;
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            mInner.bindViewHolder(holder.mInner, position);
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            if (mOpenLayout != null && position == mOldTouchedPosition && mOpenLayout != layout) {
                // The open row is now shown by this view.
                mOpenLayout.setOffset(0);
                mOpenLayout = layout;
                layout.requestLayout();
            } else if (mOpenLayout == layout && position != mOldTouchedPosition) {
                // The open row's view is reused for another row.
                layout.close();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount();
        }
    }

    private static class MenuHolder extends ViewHolder {
        final ViewHolder mInner;

        MenuHolder(View itemView, ViewHolder inner) {
            super(itemView);
            mInner = inner;
        }
    }

    /** A row: the menu buttons at the right, under the row's own view, which slides left to show them. */
    class SwipeMenuLayout extends FrameLayout {

        private final View mContentView;
        private final LinearLayout mMenuView;
        private MenuHolder mHolder;
        private float mDownX;
        private float mDownY;
        private float mStartOffset;
        private boolean mDragging;

        SwipeMenuLayout(Context context, View contentView, List<SwipeMenuItem> items) {
            super(context);
            mContentView = contentView;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                View button = items.get(i).createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSwipeMenuItemClickListener != null) {
                            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuLayout.this,
                                    RIGHT_DIRECTION, index, mHolder.getAdapterPosition()));
                        }
                    }
                });
                mMenuView.addView(button);
            }
            mMenuView.setVisibility(INVISIBLE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        boolean isOpen() {
            return mOpenLayout == this;
        }

        private int menuWidth() {
            return mMenuView.getWidth() > 0 ? mMenuView.getWidth() : mMenuView.getMeasuredWidth();
        }

        /**
         * The offset is applied at once with no animation; the library scrolls the menu open and
         * shut smoothly.
         */
        void setOffset(float offset) {
            mContentView.setTranslationX(offset);
            mMenuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }

        void open() {
            SwipeMenuLayout previous = mOpenLayout;
            if (previous != null && previous != this) {
                previous.setOffset(0);
            }
            mOpenLayout = this;
            mOldTouchedPosition = mHolder.getAdapterPosition();
            setOffset(-menuWidth());
            if (previous == null && mSwipeDisplayListener != null) {
                mSwipeDisplayListener.isShow();
            }
        }

        void close() {
            setOffset(0);
            if (mOpenLayout == this) {
                mOpenLayout = null;
                if (mSwipeDisplayListener != null) {
                    mSwipeDisplayListener.isHide();
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!mDragging) {
                setOffset(isOpen() ? -menuWidth() : 0);
            }
        }

        /** Starts dragging the row on a mostly horizontal move: to the left, or either way when open. */
        private boolean startDrag(MotionEvent ev) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (mSwipeShowEnabled && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (dx < 0 || isOpen())) {
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return mDragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mStartOffset = mContentView.getTranslationX();
                    mDragging = false;
                    // While the menu is open a tap on the row itself closes the menu.
                    return isOpen() && ev.getX() < getWidth() + mStartOffset;
                case MotionEvent.ACTION_MOVE:
                    return startDrag(ev);
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragging || startDrag(ev)) {
                        float offset = Math.max(-menuWidth(), Math.min(0, mStartOffset + ev.getX() - mDownX));
                        setOffset(offset);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        // Open or closed is decided only by whether the row passed half the menu
                        // width; fling speed is not taken into account, unlike the library.
                        if (mContentView.getTranslationX() < -menuWidth() / 2f) {
                            open();
                        } else {
                            close();
                        }
                    } else if (isOpen()) {
                        close();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /** Drag to reorder (long press, when enabled); reports to the move and state listeners. */
    private class DragCallback extends ItemTouchHelper.Callback {

        private ViewHolder mSelected;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Always drag up and down and never swipe, whatever the layout manager; the library
            // chooses the flags from the layout manager and lets rows be swiped away when swiping
            // is enabled.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Fixed false with no setter, so onSwiped is never reached in this stub; the library
            // returns the value set through setItemViewSwipeEnabled.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(viewHolder, target);
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if (mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The idle report carries the holder that was dragged.
            if (viewHolder != null) {
                mSelected = viewHolder;
            }
            if (mOnItemStateChangedListener != null && mSelected != null) {
                mOnItemStateChangedListener.onSelectedChanged(mSelected, actionState);
            }
        }
    }
}
