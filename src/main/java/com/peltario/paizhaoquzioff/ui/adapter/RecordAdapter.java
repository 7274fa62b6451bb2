/*
 * Displays saved records in a RecyclerView, as text rows for record type 0 and image rows for any
 * other type. In normal mode a tap opens the record; in edit mode a tap picks it. Each
 * HistoryBeanCheck wraps a HistoryBean with a selected flag and a 1-based pick order. index counts
 * the picks, and isSelectAll records whether every row was picked at once. setRecordBeans must run
 * before setMode or setSelectAll, which walk the list, and an OnSwipeListener must be set before
 * taps in edit mode. A non-empty search string highlights titles and text and is passed on to the
 * editor screen.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.HistoryBeanCheck;
import com.peltario.paizhaoquzioff.ui.activity.ExcelResultActivity;
import com.peltario.paizhaoquzioff.ui.activity.InvoiceResultActivity;
import com.peltario.paizhaoquzioff.ui.activity.RecordEditActivity;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = 0;
    /**
     * These two values only need to differ: getItemViewType returns one of them and
     * onCreateViewHolder switches on both.
     */
    private static final int TYPE_MULTI = 3;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Read when a row is bound and when it is tapped. It decides whether check boxes show and
     * whether a tap opens or picks a record.
     */
    private int mode = MODE_NORMAL;
    private Context mContext;
    private List<HistoryBeanCheck> recordBeans;
    private OnSwipeListener onSwipeListener;
    private boolean isSelectAll = false;
    private String searchStr;
    /**
     * Number of rows picked so far; the next pick gets index + 1 as its order.
     */
    private int index = 0;
    /**
     * One params object, sized once in the constructor, is shared by every thumbnail.
     */
    private LinearLayout.LayoutParams multiLayoutParams;


    public RecordAdapter(Context context) {
        this.mContext = context;
        // Width is a third of the screen minus a 20 dp margin, and height is 63% of that. Example:
        // on a 1080 px screen where dip2px(context, 20) is 60, (1080 - 60) / 3 = 340 px, and 340 *
        // 63 / 100 = 214 px.
        int imgWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context,20))/3 ;
        int imgHeight = ((imgWidth*63)/100);
        multiLayoutParams = new LinearLayout.LayoutParams(imgWidth,imgHeight);
    }

    /**
     * Changing mode clears every pick, the counter and select-all, so each mode starts with
     * nothing selected.
     */
    public void setMode(int mode) {
        this.mode = mode;
        index = 0;
        isSelectAll = false;

        notifyDataSetChanged();
        // Walks recordBeans, so a list must have been set first.
        for (HistoryBeanCheck recordBean : recordBeans) {
            recordBean.setSelect(false);
        }
        notifyItemRangeChanged(0, recordBeans.size());
    }

    /**
     * Selecting all numbers the rows 1 to n in list order and sets index to n. Clearing resets
     * every order and index to 0.
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        if (isSelectAll) {
            for (int i = 0; i < recordBeans.size(); i++) {
                recordBeans.get(i).setSelect(true);
                recordBeans.get(i).setSelectIndex(i+ 1);
            }
            index = recordBeans.size();
        } else {
            for (int i = 0; i < recordBeans.size(); i++) {
                recordBeans.get(i).setSelect(false);
                recordBeans.get(i).setSelectIndex(0);
            }
            index = 0;
        }
        this.notifyDataSetChanged();
        notifyItemRangeChanged(0, recordBeans.size());
    }

    /**
     * Clears the search string and the pick counter. The select flags inside the new list are not
     * changed.
     */
    public void setRecordBeans(List<HistoryBeanCheck> recordBeans) {
        this.recordBeans = recordBeans;
        searchStr = "";
        index = 0;
        notifyDataSetChanged();
    }

    /**
     * Unlike the one-argument form, this keeps index as it was.
     */
    public void setRecordBeans(List<HistoryBeanCheck> recordBeans ,String searchStr) {
        this.recordBeans = recordBeans;
        this.searchStr = searchStr;
        notifyDataSetChanged();
    }


    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two types handled below.
        View view = null;
        switch (viewType) {
            case TYPE_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_text_record, null);
                TextViewHolder textViewHolder = new TextViewHolder(view);
                return textViewHolder;
            case TYPE_MULTI:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_multi_record, null);
                MultiViewHolder multiViewHolder = new MultiViewHolder(view);
                return multiViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        HistoryBeanCheck recordBeanCheck = recordBeans.get(position);
        // The current position is written into the model on every bind.
        recordBeans.get(position).setPostion(position);
        final HistoryBean historyBean = recordBeanCheck.getHistoryBean();

        switch (type) {
            case TYPE_TEXT:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.ivStar.setVisibility(historyBean.getStar() == 1 ? View.VISIBLE : View.GONE);
                // Without a search string, an empty description shows the placeholder text. With
                // one, the description goes through StringUtils.getSearchWord together with the
                // search string.
                if (TextUtils.isEmpty(searchStr)) {
                    String description = historyBean.getDescription();

                    //描述
                    if (StringUtils.isEmpty(description)) {
                        textViewHolder.tvContent.setText(R.string.emptycontent);
                    } else {
                        textViewHolder.tvContent.setText(description);
                    }
                }else {

                    textViewHolder.tvContent.setText(StringUtils.getSearchWord(historyBean.getDescription(),searchStr));
                }

                //时间
                textViewHolder.tvTime.setText(DataUtils.getRecordTime(historyBean.getTime()));
                setTitle(historyBean, textViewHolder.tvTitle);
                // The listener captures this bind's position and bean, and it reads mode only when
                // tapped.
                textViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == MODE_NORMAL) {
                            startRecordActivity(historyBean);
                        } else {
                            itemClickWhenEdit(position);
                        }
                    }
                });
                //选中控制
                setSelectState(position, recordBeanCheck, textViewHolder.cbCheck);
                break;
            case TYPE_MULTI:
                MultiViewHolder multiViewHolder = (MultiViewHolder) holder;
                multiViewHolder.ivStar.setVisibility(historyBean.getStar() == 1 ? View.VISIBLE : View.GONE);
                multiViewHolder.tvTime.setText(DataUtils.getRecordTime(historyBean.getTime()));
                setTitle( historyBean, multiViewHolder.tvTitle);
                multiViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == MODE_NORMAL) {
                            startRecordActivity(historyBean);
                        } else {
                            itemClickWhenEdit(position);
                        }
                    }
                });
                //图片
                String[] imgPaths = historyBean.getImgPath().split(";");
                int imgCount = imgPaths.length > 3 ? 3 : imgPaths.length;
                // A recycled holder still holds the previous row's thumbnails, so the container is
                // emptied before new ones are added.
                multiViewHolder.llMultiContent.removeAllViews();

                for (int i = 0; i < imgCount; i++) {
                    ImageView img = new ImageView(mContext);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setPadding(ScreenUtils.dip2px(mContext,5), ScreenUtils.dip2px(mContext,5),
                            ScreenUtils.dip2px(mContext,5), ScreenUtils.dip2px(mContext,5));
                    img.setLayoutParams(multiLayoutParams);
                    // Glide first loads a half-size version and shows the placeholder until an
                    // image arrives.
                    Glide.with(mContext).load((imgPaths[i])).thumbnail(0.5f).placeholder(R.drawable.image_placeholder2).centerCrop().dontAnimate().into(img);
                    multiViewHolder.llMultiContent.addView(img);
                }
                //选中控制
                setSelectState(position, recordBeanCheck, multiViewHolder.cbCheck);
                break;
        }
    }

    /**
     * In normal mode the box is hidden. In edit mode it is shown: checked and numbered when the
     * row is picked, unchecked and blank otherwise.
     */
    private void setSelectState(int position, HistoryBeanCheck recordBeanCheck, CheckBox cbCheck) {
        if (mode == MODE_NORMAL) {
            cbCheck.setVisibility(View.GONE);
        } else {
            if (recordBeanCheck.isSelect()) {
                cbCheck.setChecked(true);
                // After select all, the number is position + 1, which is the same order
                // setSelectAll assigned.
                if (isSelectAll) {
                    cbCheck.setText(String.valueOf(position + 1));
                } else {
                    cbCheck.setText(String.valueOf(recordBeanCheck.getSelectIndex()));
                }
                // Numbers of three or more digits, such as "100", use text size 8 so they fit;
                // shorter ones use 12.
                if (cbCheck.getText().length()>2){
                    cbCheck.setTextSize(8);
                }else {
                    cbCheck.setTextSize(12);
                }
            } else {
                cbCheck.setChecked(false);
                cbCheck.setText("");
            }
            cbCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the shown title from the bean's title, then the first 12 characters of the
     * description, then a fixed string chosen by record type. Example: with no title, a
     * 20-character description shows its first 12 characters.
     */
    private void setTitle(HistoryBean historyBean, TextView textView) {
        String mTitle ;
        if (TextUtils.isEmpty(historyBean.getTitle())) {
           if (!TextUtils.isEmpty(historyBean.getDescription())){
               if (historyBean.getDescription().length()>12){
                   mTitle= historyBean.getDescription().substring(0,12);
               }else {
                   mTitle = historyBean.getDescription();
               }

           }else {
               if (historyBean.getRecordType() == 0) {
                   mTitle = mContext.getResources().getString(R.string.emptyTitle);
               } else {
                   mTitle = mContext.getResources().getString(R.string.picture);
               }
           }
        } else {
            mTitle = historyBean.getTitle();
        }
        if (TextUtils.isEmpty(searchStr)){
            textView.setText(mTitle);
        }else {
            textView.setText(StringUtils.getSearchWord(mTitle,searchStr));
        }
    }

    /**
     * Toggles a pick in edit mode and keeps the pick orders numbered 1 to index with no gaps.
     */
    private void itemClickWhenEdit(int position) {
        HistoryBeanCheck recordBeanCheck = recordBeans.get(position);
        boolean select = recordBeanCheck.isSelect();
        // A new pick is refused with a toast when the listener already reports 9 selected.
        // Unpicking is always allowed.
        if (!select && onSwipeListener.getSelectSize() == 9){
            PZToast.makeText(mContext,mContext.getResources().getString(R.string.recoder_detele_tips), R.drawable.warning_icon,Toast.LENGTH_SHORT).show();
            return;
        }
        recordBeanCheck.setSelect(!select);
       // A new pick takes the next order number.
       if (!select){
           index++;
           recordBeanCheck.setSelectIndex(index);
        }else {
           // Any unpick ends select-all, so checkboxes show each row's stored order again.
           if (isSelectAll){
               isSelectAll = false;
           }
           index--;
           int currentRemoveIndex = recordBeanCheck.getSelectIndex();
           recordBeanCheck.setSelectIndex(0);
           // Orders above the removed one each move down by one. Example: A=1, B=2, C=3; unpicking
           // B leaves A=1, C=2 and index 2.
           for (int i = 0; i < recordBeans.size(); i++) {
               HistoryBeanCheck beanCheck = recordBeans.get(i);
               int preIndex = beanCheck.getSelectIndex();
               if (preIndex > currentRemoveIndex) {
                   beanCheck.setSelectIndex(--preIndex);
               }
           }
        }
        this.notifyDataSetChanged();
        // The listener gets the new pick count and the tapped position.
        onSwipeListener.onItemManagerClickListener(index, position);
    }

    /**
     * Chooses the screen by record kind. sys_flag 3 opens ExcelResultActivity and invoice records
     * open InvoiceResultActivity. All others open RecordEditActivity with the ids in a Bundle,
     * flag 3, and the search word when one is set.
     */
    private void startRecordActivity(HistoryBean historyBean) {
        Intent intent = new Intent();
        if (historyBean.getSys_flag() == 3) {
            intent.setClass(mContext, ExcelResultActivity.class);
            intent.putExtra("recordId", historyBean.getId());
            intent.putExtra("serverId", historyBean.getSvr_note_id());
        } else {
            if (historyBean.isInvoice()) {
                intent.setClass(mContext, InvoiceResultActivity.class);
                intent.putExtra("recordId", historyBean.getId());
                intent.putExtra("serverId", historyBean.getSvr_note_id());
            } else {
                intent.setClass(mContext, RecordEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("recordId", historyBean.getId());
                bundle.putLong("serverId", historyBean.getSvr_note_id());
                bundle.putInt("flag", 3);
                if (!TextUtils.isEmpty(searchStr)){
                    bundle.putString("searchWord",searchStr);
                }
                intent.putExtras(bundle);
            }
        }


        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return recordBeans != null ? recordBeans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Record type 0 means a text row; every other value uses the image row.
        HistoryBean recordBean = recordBeans.get(position).getHistoryBean();
        if (recordBean.getRecordType() == 0) {
            return TYPE_TEXT;
        } else {
            return TYPE_MULTI;
        }
    }

    /**
     * getSelectSize is checked before each new pick, and onItemManagerClickListener receives the
     * pick count and position after each toggle.
     */
    public interface OnSwipeListener {
        void onItemManagerClickListener(int count, int position);
        int getSelectSize();
    }

    /**
     * Holder for text rows; ButterKnife.bind fills its fields through
     * RecordAdapter$TextViewHolder_ViewBinding.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.iv_star)
        ImageView ivStar;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;

        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for image rows; ButterKnife.bind fills its fields through
     * RecordAdapter$MultiViewHolder_ViewBinding.
     */
    class MultiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_star)
        ImageView ivStar;
        @BindView(R.id.ll_multi_content)
        LinearLayout llMultiContent;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;

        MultiViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
