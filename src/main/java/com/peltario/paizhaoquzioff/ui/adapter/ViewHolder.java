/*
 * Caches a list row's child views in a SparseArray kept as the row view's tag, so each found id
 * needs findViewById only once per row. The tag must not hold anything else, or the cast throws
 * ClassCastException.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 优化ListView的ViewHolder
 */
public class ViewHolder {
    /**
     * @param view  convertView
     * @param id    控件ID
     * @param <T>   控件
     * @return 控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // 控件缓存保存在view的tag中
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        //容错
        if (viewSparseArray == null){
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }
        //获取控件
        View childView = viewSparseArray.get(id);
        // A null entry means either a first lookup or an earlier lookup that found nothing, so
        // findViewById runs again.
        if (childView == null){
            childView = view.findViewById(id);
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }
}
