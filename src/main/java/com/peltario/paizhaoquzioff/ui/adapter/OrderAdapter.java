/*
 * Fills an adapter-backed list with purchasable service entries, using the list field held by
 * BasicAdapter. getView reuses the row view when one is passed in and looks up its children
 * through ViewHolder.get. It then picks an icon and a subtitle from the item's service type and
 * sets the name and price text.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.modelBean.OrderBean;

public class OrderAdapter  extends BasicAdapter<OrderBean> {
    private Context context;


    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero rows until BasicAdapter holds a list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderBean item = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);

        }

        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView price =  ViewHolder.get(convertView, R.id.price);
        ImageView img = ViewHolder.get(convertView, R.id.orderlist_img);
        TextView tvdetail = ViewHolder.get(convertView,R.id.orderlist_subtitle);
        // Service type selects an icon and subtitle pair: 1 gives the month pair, 2 and 5 share
        // the year pair, 3 gives the forever pair and 6 the three-year pair.
        if (item.getService_type() == 1) {
            img.setImageResource(R.drawable.icon_monthvip);
            tvdetail.setText(context.getResources().getString(R.string.amonthdes));
        } else if (item.getService_type() == 2 || item.getService_type() == 5) {
            img.setImageResource(R.drawable.icon_yearvip);
            tvdetail.setText(context.getResources().getString(R.string.ayeardes));
        } else if (item.getService_type() == 3){
            img.setImageResource(R.drawable.icon_dingdan_forever);
            tvdetail.setText(context.getResources().getString(R.string.yongjiudes));
        } else if (item.getService_type() == 6){
            img.setImageResource(R.drawable.icon_threeyears);
            tvdetail.setText(context.getResources().getString(R.string.threeyeardes));
        }
        // Name and price text are set for every row, whatever its service type.
        name.setText(item.getService_name());
        price.setText(item.getShowPayText());
        return convertView;
    }



}
