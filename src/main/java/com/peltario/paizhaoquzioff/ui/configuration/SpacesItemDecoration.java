/*
 * Pads each RecyclerView item by space on the left, right and bottom.
 */
package com.peltario.paizhaoquzioff.ui.configuration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView item间隔
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space; // 间隔

    public SpacesItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Only position 0 gets a top gap, so rows below sit one space apart, not two.
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
