package com.peltario.paizhaoquzioff.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

//抽象类，如果想要实现这个拖拽功能，那么adapter必须继承这个类
public abstract class BaseDrapAdapter extends BaseAdapter {
    /**
     * 是否要求使用拷贝的item ViewHolder
     * @return
     */
    public boolean isUseCopyView(){
        // Default false: the drag uses the item's own view unless a subclass overrides this to
        // return true and also supplies copyView.
        return false;
    }

    /**
     * 移动Item
     * @param fromPostion 从
     * @param movePostion 移动到的位置
     */
    public abstract void onDataModelMove(int fromPostion, int movePostion);

    /**
     * 提供给使用者来用于拷贝的ViewHolder，在拿起时候就会有一个孤零零的VIew，在不断晃动
     * 当view非空的时候，将会调用这个，然后给这个对话框设置各种背景，点击回调等等，
     * 否则就用item本身的view来进行使用
     * @param position 要获取的位置
     * @param convertView 因为我们在getView中一定会对converView 进行复用,这里需要传入。
     * @param parent     父亲View
     * @return null 表示使用原始的 item itemViewHolder,
     *          如果返回非空，那么就用这个View来作为占位的View
     *<p>
     * 一般，当{@link #isUseCopyView()}返回true的时候，就用给个view，一般将item的布局稍微修改，方便代码重用即可
     */
    public View copyView(int position, View convertView, ViewGroup parent){
        // Returning null keeps the original item view as the floating placeholder.
        return null;
    };

}
