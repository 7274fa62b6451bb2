/*
 * Shows a list of languages in a RecyclerView that mixes heading rows and selectable rows.
 * getItemViewType treats a row as a heading when its model's code is "-1", onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. A selectable row shows its check
 * mark only when its code matches the code given to setCurrentCode. A tap hands that row's model
 * to the listener from setItemClickListener, so the listener has to be set before any selectable
 * row is tapped.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.LanguageModel;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * The caller's list itself is kept, so later changes to it appear only after a notify call.
     */
    private ArrayList<LanguageModel> languageModels;
    private ItemClickListener itemClickListener;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Code of the language to mark. It is compared with TextUtils.equals, so a null value matches
     * only a model whose code is also null.
     */
    private String currentCode;
    public LanguageAdapter(ArrayList<LanguageModel> languageModels, Context context) {
        this.context = context;
        this.languageModels = languageModels;
        notifyDataSetChanged();

    }

    /**
     * Redraws every row, because both the newly marked row and the previously marked row have to
     * change.
     */
    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_NORMAL gets the heading layout, which has no check mark
        // and no click handling.
        if (viewType == TYPE_NORMAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, null);
            MViewHolder mViewHolder = new MViewHolder(view);
            return mViewHolder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_title, null);
            MTViewHolder mViewHolder = new MTViewHolder(view);
            return mViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            MViewHolder mViewHolder = (MViewHolder) holder;
            mViewHolder.language.setText(languageModels.get(position).name);
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it showed last. INVISIBLE, rather than GONE, keeps the mark's space so names
            // stay aligned.
            if (TextUtils.equals(currentCode, languageModels.get(position).code)){
                mViewHolder.checkbox.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.checkbox.setVisibility(View.INVISIBLE);
            }
            // The click handler reads the model back from the tag, so the listener receives the
            // model this holder is bound to now.
            mViewHolder.language.setTag(languageModels.get(position));
            mViewHolder.language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClickListener((LanguageModel) view.getTag());
                }
            });
        }else {
            MTViewHolder mtViewHolder = (MTViewHolder) holder;
            mtViewHolder.language.setText(languageModels.get(position).name);
        }
    }

    @Override
    public int getItemCount() {
        return languageModels != null ?languageModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every model needs a non-null code, since equals is called on it for each position.
        if (languageModels.get(position).code.equals("-1")){
            return TYPE_TITLE;
        }else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Holder for selectable rows: the name text and the check mark image.
     */
    class MViewHolder extends RecyclerView.ViewHolder{
        TextView language;
        ImageView checkbox;
        View layout;
        MViewHolder(View view){
            super(view);
            language = view.findViewById(R.id.language);
            checkbox = view.findViewById(R.id.checkbox);
            layout = view.findViewById(R.id.language_layout);
        }
    }

    /**
     * Holder for heading rows, whose text is the model's name.
     */
    class MTViewHolder extends RecyclerView.ViewHolder {
        TextView language;
        View layout;
        MTViewHolder(View view){
            super(view);
            language = view.findViewById(R.id.tv_title);
            layout = view.findViewById(R.id.language_layout);
        }
    }

    /**
     * Called with the model of the tapped selectable row.
     */
    public interface ItemClickListener{
        void onItemClickListener(LanguageModel languageModel);
    }
}
