/*
 * Shows the user's favorited notes in a ListView, with one row layout per note. A row tap passes
 * that note's ids, sort id and title to the hosting MyFavoriteListActivity. The adapter casts the
 * context to that activity, so it only works inside it. The title and preview rules match those of
 * the recycle-bin list.
 */
package com.peltario.paizhaoquzioff.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.modelBean.ListNoteBean;
import com.peltario.paizhaoquzioff.ui.activity.MyFavoriteListActivity;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavoriteAdapter extends BasicAdapter<ListNoteBean.NoteListBean> {

    private Context context;

    public FavoriteAdapter(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public int getItemViewType(int position) {
            // Only one row kind exists, consistent with getViewTypeCount returning 1.
            return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (list != null) {
            return list.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ListNoteBean.NoteListBean noteInfo = list.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorite, null);
        TextView title = view.findViewById(R.id.title);
        RelativeLayout bt = view.findViewById(R.id.bt);

        SwipeMenuLayout swipeMenuLayout = view.findViewById(R.id.swipe_layout);
        TextView time = view.findViewById(R.id.time);
        TextView content = view.findViewById(R.id.content);

        if (StringUtils.isEmpty(noteInfo.getTitle())) {
            title.setText(R.string.emptyTitle);
        } else {
            title.setText(noteInfo.getTitle());
        }
        // Any preview image URL shows the picture placeholder; otherwise the subtitle is shown, or
        // the empty-content text when the subtitle is empty.
        if (!StringUtils.isEmpty(noteInfo.getPreview_img_urls())) {
            content.setText(R.string.picture);
        } else {
            if (StringUtils.isEmpty(noteInfo.getSubtitle())) {
                content.setText(R.string.emptycontent);
            } else {
                content.setText(noteInfo.getSubtitle());
            }
        }
        time.setText(getRecordTime(noteInfo.getCreate_time()));

        // The values are copied into finals at bind time, so the click callback does not read the
        // list again and passes the values this row was built from.
        final long cli_note_id = noteInfo.getCli_note_id();
        final long svr_note_id = noteInfo.getSvr_note_id();
        final float sort_id = noteInfo.getSort_id();
        final String noteTitle = noteInfo.getTitle();

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyFavoriteListActivity)context).OnItemClick(cli_note_id, svr_note_id, sort_id, noteTitle);
            }
        });

        return view;
    }

    private void deleteRecord(final int position, final SwipeMenuLayout swipeMenuLayout) {

        final PZDialog pzDialog = new PZDialog(context, context.getResources().getString(R.string.confirm_completely_delete),
                context.getResources().getString(R.string.delete), context.getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                ((MyFavoriteListActivity)context).doDelete(position);
                pzDialog.dismiss();
            }

            @Override
            public void doCancel() {
                swipeMenuLayout.smoothClose();
                pzDialog.dismiss();
            }
        });
    }

    /**
     * Converts seconds to milliseconds; for example 60 becomes 60,000 ms. The result is formatted
     * as an AM/PM marker plus a 12-hour hour and minutes, using the default locale and time zone.
     */
    private static String getRecordTime(long timeSeconds) {
        Date date = new Date(timeSeconds * 1000);
        SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
        return format.format(date);
    }
}
