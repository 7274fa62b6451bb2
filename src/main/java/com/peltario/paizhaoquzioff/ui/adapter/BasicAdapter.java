package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView adapters (favorites, recycle bin, orders). It holds the rows in list; the
 * subclasses read list directly and supply getCount, getItem, getItemId and getView. The context
 * is kept by each subclass itself.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

    /**
     * Null until setList is called; the subclasses count a null list as empty.
     */
    protected List<T> list;

    public BasicAdapter(Context context) {
        super();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show on the next refresh,
     * and redraws the rows.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
