// Stand-in for SwipeRecyclerView's (forked) SwipeMenu: the buttons of one side of an item's swipe menu, in order.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }
}
