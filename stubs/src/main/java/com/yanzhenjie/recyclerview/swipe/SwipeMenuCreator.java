// Stand-in for SwipeRecyclerView's (forked) SwipeMenuCreator: fills an item's left and right swipe menus.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
