// Stand-in for SwipeRecyclerView's (forked) SwipeMenuBridge: which menu button of which item was tapped.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView.SwipeMenuLayout mLayout;
    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView.SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        mLayout = layout;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    /** -1 for the right menu, 1 for the left one. */
    public int getDirection() {
        return mDirection;
    }

    /** Index of the button in its menu. */
    public int getPosition() {
        return mPosition;
    }

    /** Adapter position of the item. */
    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mLayout.close();
    }
}
