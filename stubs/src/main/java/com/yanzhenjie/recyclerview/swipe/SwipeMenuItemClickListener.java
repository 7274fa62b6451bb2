// Stand-in for SwipeRecyclerView's (forked) SwipeMenuItemClickListener: a tap on a swipe-menu button.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
