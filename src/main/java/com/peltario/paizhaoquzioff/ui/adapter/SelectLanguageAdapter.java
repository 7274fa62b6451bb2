/*
 * Lists languages through an ArrayAdapter. The row whose code equals the chosen code gets a check
 * mark and a tinted background. Rows come from setDatas rather than from the ArrayAdapter's own
 * storage, so getCount is overridden to match. getView reuses the convert view together with the
 * holder kept in its tag. setSelectedCode does not notify, so the mark moves only on the next
 * redraw or setDatas call.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.LanguageModel;

import java.util.List;

public class SelectLanguageAdapter extends ArrayAdapter<LanguageModel> {
    private List<LanguageModel> mLanguageList;
    private Context mContext;
    private String mSelectedCode;
    /**
     * resource goes to the ArrayAdapter constructor, but getView inflates its own row layout.
     */
    public SelectLanguageAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    public void setDatas(List<LanguageModel> languageList){
        mLanguageList = languageList;
        notifyDataSetChanged();
    }

    public void setSelectedCode(String languageCode){
        mSelectedCode = languageCode;
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh holder is made on each call and is replaced by the tagged one when a view is
        // reused.
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_language, null, false);
            holder.language = convertView.findViewById(R.id.language);
            holder.checkbox = convertView.findViewById(R.id.checkbox);
            holder.layout = convertView.findViewById(R.id.language_layout);
            // Storing the holder as the tag lets later reuse skip the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //实际的display内容，数据，和position强关联，注意转换，不要用错变量
        holder.language.setText(mLanguageList.get(position).name);
        // Check mark and background are set in both branches, because a reused row still carries
        // the look of the row it showed before.
        if (TextUtils.equals(mSelectedCode, mLanguageList.get(position).code)){
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_language_selected));
        }else {
            holder.checkbox.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setDatas supplies a non-null list.
        return mLanguageList == null ? 0 : mLanguageList.size();
    }

    static class ViewHolder{
        TextView language;
        ImageView checkbox;
        View layout;
    }
}
