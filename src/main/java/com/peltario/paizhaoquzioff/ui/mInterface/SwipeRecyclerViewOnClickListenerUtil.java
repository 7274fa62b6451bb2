/*
 * Builds the menu creator and listeners for a yanzhenjie SwipeMenuRecyclerView, and routes menu
 * events to one PaizhaoquziItemClickListener. The creator adds five buttons to the right menu in
 * the order up, down, share, move, delete. The click listener maps menu positions 0 to 4 back to
 * those same actions, so the creator and the switch must change together. The display listener
 * forwards show and hide, and the state listener recolours a row while it is dragged. The item
 * listener must be set before any menu click or show/hide event, since those callbacks call it
 * with no null check.
 */
package com.peltario.paizhaoquzioff.ui.mInterface;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.peltario.paizhaoquzioff.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuDisplayListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

/**
 *启用上、下、删除、移动、分享 事件监听
 */

public class SwipeRecyclerViewOnClickListenerUtil {
    /**
     * Read when an event fires, not when a listener is built, so listeners already handed out pick
     * up a later setter call.
     */
    private PaizhaoquziItemClickListener paizhaoquziItemClickListener;

    public void setPaizhaoquziItemClickListener(PaizhaoquziItemClickListener paizhaoquziItemClickListener) {
        this.paizhaoquziItemClickListener = paizhaoquziItemClickListener;
    }

        /**
         * 注册Item子类的Menu的Click点击事件。
         * 当Item的菜单项被点击的时候调用
         */
        public SwipeMenuItemClickListener getSwipeMenuItemClickListener(){
            return new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
                    // This adapter position is the index passed to each item listener method
                    // below.
                    int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position
                    int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView中的Button的position。
                    // Clicks reported for any other direction fall through with no action, and the
                    // menu stays open.
                    if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                        switch (menuPosition) {
                            // Up and down leave the menu open after notifying, while share, move
                            // and delete close it afterwards.
                            case 0:
                                //点击上层菜单
                                paizhaoquziItemClickListener.up(adapterPosition);
                                break;
                            case 1:
                                //点击下层菜单
                                paizhaoquziItemClickListener.down(adapterPosition);
                                break;
                            case 2:
                                //点击分享菜单
                                paizhaoquziItemClickListener.share(adapterPosition);
                                // Example: tapping the third right button on row 7 gives
                                // menuPosition 2, so share(7) runs and then the menu closes.
                                menuBridge.closeMenu();
                                break;
                            case 3:
                                //点击移动菜单
                                paizhaoquziItemClickListener.move(adapterPosition);
                                menuBridge.closeMenu();
                                break;
                            case 4:
                                //点击删除菜单
                                paizhaoquziItemClickListener.delete(adapterPosition);
                                menuBridge.closeMenu();
                                break;
                            // Positions past 4 match no button the creator adds and are ignored.
                            default:
                                break;
                        }
                    }
                }
            };
        }

    /**
     * 右边菜单展开或收起监听
     * @return
     */
    public SwipeMenuDisplayListener getSwipeMenuDisplayListener(){
        // Forwards each show and hide of the menu straight to the item listener.
        return new SwipeMenuDisplayListener() {
            @Override
            public void isShow() {//显示
                paizhaoquziItemClickListener.isShow();
            }

            @Override
            public void isHide() {//关闭
                paizhaoquziItemClickListener.isHide();
            }
        };
    }

    /**
     *展开可滑动的选项
     * @param context
     * @return
     */
    public SwipeMenuCreator getSwipeMenuCreator(final Context context){
        // viewType is ignored, so every row type gets the same five right-side buttons.
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // getDimensionPixelSize turns dimen40 into whole pixels, and every button uses
                // this width, so the open menu is five widths wide.
                int width = context.getResources().getDimensionPixelSize(R.dimen.dimen40);
                // 高度 -1 即 MATCH_PARENT，保持和Item一样高

                SwipeMenuItem upItem = new SwipeMenuItem(context).setImage(R.drawable.item_up)
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
                        .setText(context.getResources().getString(R.string.moveup))
                        .setTextColor(ContextCompat.getColor(context,R.color.color_777))
                        .setTextSize(8)
                        .setWidth(width).setHeight(-1);
                // Only swipeRightMenu gets items and swipeLeftMenu stays empty. This matches the
                // click handler, which acts only on RIGHT_DIRECTION. Adding to the left menu would
                // need a matching branch there.
                swipeRightMenu.addMenuItem(upItem);
                // 各种文字和图标属性设置。
                SwipeMenuItem downItem = new SwipeMenuItem(context).setImage(R.drawable.item_down)
                        .setText(context.getResources().getString(R.string.movedown))
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
                        .setTextColor(ContextCompat.getColor(context,R.color.color_777))
                        .setTextSize(8)
                        .setWidth(width).setHeight(-1);
                // Second item added, so this button reports position 1 and triggers down.
                swipeRightMenu.addMenuItem(downItem);
                // 添加菜单到右侧。

                SwipeMenuItem shareItem = new SwipeMenuItem(context).setImage(R.drawable.item_share)
                        .setText(context.getResources().getString(R.string.share))
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
                        .setTextColor(ContextCompat.getColor(context,R.color.color_777))
                        .setTextSize(8)
                        .setWidth(width).setHeight(-1);
                // Third item added, position 2, handled as share.
                swipeRightMenu.addMenuItem(shareItem);
                // 添加 菜单项。

                SwipeMenuItem moveItem = new SwipeMenuItem(context).setImage(R.drawable.item_move)
                        .setText(context.getResources().getString(R.string.move))
                        .setTextColor(ContextCompat.getColor(context,R.color.color_777))
                        .setTextSize(8)
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
                        .setWidth(width).setHeight(-1);
                // Fourth item added, position 3, handled as move.
                swipeRightMenu.addMenuItem(moveItem);
                // 添加 菜单项。

                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setImage(R.drawable.item_delete)
                        .setText(context.getResources().getString(R.string.delete))
                        .setTextColor(ContextCompat.getColor(context,R.color.color_777))
                        .setTextSize(8)
                        .setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
                        .setWidth(width).setHeight(-1);
                // Fifth item added, position 4, handled as delete. A button added after it would
                // report position 5 and hit the switch's default case.
                swipeRightMenu.addMenuItem(deleteItem);
                // 添加 菜单项。
            }
        };
    }

    /**
     * Item的拖拽/侧滑删除时，手指状态发生变化监听。
     * @return
     */
    public OnItemStateChangedListener getOnItemStateChangedListener() {
        // Changes only the row background: drag paints it color_f5, the same colour as the menu
        // buttons, and idle sets colorWhite. Swipe state matches neither branch and leaves it
        // unchanged.
        return new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 拖拽的时候背景就透明了，这里我们可以添加一个特殊颜色。
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_f5));
                }else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorWhite));
                }
            }
        };
    }
}
