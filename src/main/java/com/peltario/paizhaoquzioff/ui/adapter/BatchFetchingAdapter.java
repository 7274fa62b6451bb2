/*
 * Adapts a list of BatchFetchingBean items to a RecyclerView grid that can be edited and reordered
 * by dragging. Each row shows the item's image and an overlay for its status. The host implements
 * IBatchTouch and gets back drag-start, retry, edit and delete requests. The adapter stores the
 * caller's list reference, so the reordering in onItemMove changes the host's list in place.
 * setIsEdit switches every row between status overlays and a delete button.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.BatchFetchingBean;
import com.peltario.paizhaoquzioff.ui.view.LongClickUtils;

import java.util.Collections;
import java.util.List;

public class BatchFetchingAdapter extends RecyclerView.Adapter<BatchFetchingAdapter.ItemTouchHelperViewHolder> implements AdapterTouchCallback.ItemMoveListener {


    /**
     * Host callback target; every click and long-press in a row is forwarded here.
     */
    private IBatchTouch mActivity;
    private List<BatchFetchingBean> mList;
    /**
     * When true, rows show only the delete button and no status overlay.
     */
    private boolean isEdit = false;

    public BatchFetchingAdapter(IBatchTouch mActivity, List<BatchFetchingBean> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public ItemTouchHelperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batchfetching, parent, false);
        return new ItemTouchHelperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemTouchHelperViewHolder holder, final int position) {
        // The cropped bitmap is preferred; the original is shown only while getCropBit() is null.
        BatchFetchingBean bean = mList.get(position);
        if (bean.getCropBit() == null){
            holder.img.setImageBitmap(bean.getOrgBit());
        } else {
            holder.img.setImageBitmap(bean.getCropBit());
        }
        // Holders are recycled, so any running animation and every overlay from a previous item is
        // cleared before the state for this item is applied.
        holder.llAni.clearAnimation();
        holder.llAni.setVisibility(View.GONE);
        holder.llYes.setVisibility(View.GONE);
        holder.llNo.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        // A long press on the image asks the host to start a drag; returning false does not mark
        // the event as consumed.
        LongClickUtils.setLongClick(new Handler(), holder.img, 500, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mActivity.onStartDrag();
                return false;
            }
        });

        if (isEdit){
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            // Status 1 shows an animated overlay, 2 shows llYes and 3 shows llNo; any other value
            // leaves all three hidden.
            switch (bean.getStatus()){
                case 1:
                    holder.llAni.setVisibility(View.VISIBLE);
                    // Scales only on Y from 0 to full height with the pivot at the top edge, so
                    // the overlay grows downward over 5 s and then repeats.
                    ScaleAnimation animation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(5000);
                    animation.setRepeatCount(Animation.INFINITE);
                    holder.llAni.startAnimation(animation);
                    break;
                case 2:
                    holder.llYes.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.llNo.setVisibility(View.VISIBLE);
                    break;
            }
        }

        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live adapter position is read at click time, not the bound position, so a
                // click still targets the right item after drags. NO_POSITION occurs while the row
                // is being removed or a layout is pending, and such clicks are dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mActivity.tryAgain(holder.getAdapterPosition());
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mActivity.delete(holder.getAdapterPosition());
                }
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mActivity.edit(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Uses adjacent swaps so the items in between shift by one. Example: moving 1 to 3 does
        // swap(1,2) then swap(2,3), so the old item 1 ends at index 3 and the old items 2 and 3
        // move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Swipe removal is refused; the list is left unchanged.
        return false;
    }

    class ItemTouchHelperViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView img;
        ImageView delete;
        LinearLayout llAni;
        LinearLayout llYes;
        LinearLayout llNo;
        TextView bt;

        public ItemTouchHelperViewHolder(View view) {
            super(view);

            this.view = view;

            img = view.findViewById(R.id.img);
            delete = view.findViewById(R.id.delete);
            llAni = ViewHolder.get(view, R.id.ll_ani);
            llYes = ViewHolder.get(view, R.id.ll_yes);
            llNo = ViewHolder.get(view, R.id.ll_no);
            bt = ViewHolder.get(view, R.id.bt);
        }

    }

    public interface IBatchTouch{
        void onStartDrag();
        void tryAgain(int position);
        void edit(int position);
        void delete(int position);
    }

    /**
     * Rebinds every row so that the delete buttons and status overlays follow the new mode.
     */
    public void setIsEdit(boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
