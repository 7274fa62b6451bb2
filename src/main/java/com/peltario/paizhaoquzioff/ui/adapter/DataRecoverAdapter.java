/*
 * Lists recoverable notes in a ListView with two row kinds. Items with status 99 become title-only
 * rows, and all other items become swipeable note rows with recover and permanent-delete actions.
 * Actions are forwarded to the hosting DataRecoverActivity by casting the context, so the adapter
 * only works inside that activity. A permanent delete is confirmed through a PZDialog before
 * doDelete runs.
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
import com.peltario.paizhaoquzioff.ui.activity.DataRecoverActivity;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataRecoverAdapter extends BasicAdapter<ListNoteBean.NoteListBean> {

    private Context context;

    public DataRecoverAdapter(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public int getItemViewType(int position) {
        // This must match the branch in getView and the count of 2 in getViewTypeCount, so that
        // recycled views are never handed to the other row kind.
        if (list.get(position).getStatus() == 99) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of throwing.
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
        // The position doubles as the id, so ids are not stable across reorders.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ListNoteBean.NoteListBean noteInfo = list.get(position);
            View view;
            if (list.get(position).getStatus() == 99) {
                view = LayoutInflater.from(context).inflate(R.layout.item_datarecover1, null);
                TextView title = view.findViewById(R.id.tv);
                View v = view.findViewById(R.id.view);
                title.setText(noteInfo.getTitle());
                // The divider view is shown only when the title row is the first item in the list.
                if (position == 0){
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_datarecover0, null);
                TextView title = view.findViewById(R.id.title);
                RelativeLayout bt = view.findViewById(R.id.bt);

                SwipeMenuLayout swipeMenuLayout = view.findViewById(R.id.swipe_layout);
                TextView time = view.findViewById(R.id.time);
                TextView content = view.findViewById(R.id.content);
                TextView delete = view.findViewById(R.id.delete);
                TextView totallyDelete = view.findViewById(R.id.totallydelete);

                if (StringUtils.isEmpty(noteInfo.getTitle())) {
                    title.setText(R.string.emptyTitle);
                } else {
                    title.setText(noteInfo.getTitle());
                }
                // When any preview image URL is present, the placeholder text for a picture
                // replaces the subtitle; otherwise the subtitle is used, or the empty-content text
                // when the subtitle is empty.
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

                // Despite its id, this button triggers recovery of the note, not deletion.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DataRecoverActivity)context).doRecover(position);
                    }
                });

                totallyDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position and swipe layout are passed on so that a cancelled delete
                        // can close this row's open menu.
                        deleteRecord(position, swipeMenuLayout);
                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((DataRecoverActivity)context).OnItemClick(position);
                    }
                });
            }

        return view;
    }

    /**
     * Confirming calls doDelete for the position bound to this row; cancelling slides the swipe
     * menu shut. Both choices then dismiss the dialog.
     */
    private void deleteRecord(final int position, final SwipeMenuLayout swipeMenuLayout) {

        final PZDialog pzDialog = new PZDialog(context, context.getResources().getString(R.string.confirm_completely_delete),
                context.getResources().getString(R.string.delete), context.getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                ((DataRecoverActivity)context).doDelete(position);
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
     * The timestamp is in seconds, so it is scaled to milliseconds. Example: 3600 becomes
     * 3,600,000 ms. "a" gives the AM/PM marker and "hh" a 12-hour hour, formatted in the default
     * locale and time zone.
     */
    private static String getRecordTime(long timeSeconds) {
        Date date = new Date(timeSeconds * 1000);
        SimpleDateFormat format = new SimpleDateFormat("ahh:mm");
        return format.format(date);
    }
}
