// Stand-in for the forked SwipeRecyclerView's SwipeMenuDisplayListener: told when a swipe menu opens and closes.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuDisplayListener {
    void isShow();

    void isHide();
}
