/*
 * Lists the notes that the server holds in the trash and lets one be recovered, deleted for good
 * or opened. Every onStart fetches all notes on a worker thread and parses the reply into bean. On
 * the UI thread, changeList() keeps the trashed notes, and addDate() inserts day headers and hands
 * listData to the adapter. doRecover, doDelete and OnItemClick store the row index in position
 * before they start work. Results come back as SynEvent on the main thread or as result code 1001;
 * on success the stored row is removed and the headers are rebuilt. The screen listens on EventBus
 * from onCreate until finish or onDestroy.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.modelBean.ListNoteBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.adapter.DataRecoverAdapter;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.GoodsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recycle bin: the server's notes that were moved to the trash, under a header row per day. Each
 * note can be recovered (SynAppNoteTask 6) or deleted for good (SynAppNoteTask 5), and a tap opens
 * it read-only in RecordEditActivity's recover mode, whose recover button answers 1001. Same
 * screen as MyFavoriteListActivity (same layout), with DataRecoverAdapter's rows.
 */
public class DataRecoverActivity extends BaseActivity {

    /**
     * status of a note in pull_all_note's note_list once it is in the trash (0 = normal). Rows
     * with status 99 are the date headers added here.
     */
    private static final int STATUS_IN_TRASH = 1;

    private ListView drLv;
    private DataRecoverAdapter adapter;
    /**
     * Replaced as a whole by changeList(). removeRow() edits it in place, and addDate() passes it
     * to the adapter each time.
     */
    private List<ListNoteBean.NoteListBean> listData = new ArrayList<>();
    /**
     * The latest parsed server reply. It is written on the worker thread and read in the UI-thread
     * runnable posted right after.
     */
    private ListNoteBean bean;
    /**
     * Spinner that cannot be cancelled, shown while a fetch, recover or delete is pending.
     */
    private KProgressHUD hud;
    /**
     * The row (header rows included) whose recover or delete is in flight.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        drLv = findViewById(R.id.dr_lv);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 注册事件监听器
        EventBus.getDefault().register(this);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
        adapter = new DataRecoverAdapter(this);
        drLv.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from RecordEditActivity or from the background
        // reloads the list from the server.
        initData();
    }

    private void initData() {
        hud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a network call, hence the worker thread. An empty or null reply is
                // treated as a network failure.
                final String json = GoodsService.getInstance().pullAllNode();
                hud.dismiss();
                // On an empty reply, the toast is shown on the UI thread and the current list is
                // left as it is.
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PZToast.makeText(DataRecoverActivity.this, getResources().getString(R.string.net_error), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // A reply that parses to null is dropped without a message, and the list stays
                // unchanged.
                bean = JSONObject.parseObject(json, ListNoteBean.class);
                if (bean != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 is success. Any other code shows the server's errmsg instead
                            // of touching the list.
                            if (bean.getCode() == 0) {
                                changeList();
                            } else {
                                PZToast.makeText(DataRecoverActivity.this, bean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Keeps the trashed notes of the server's list, in the server's order, and adds the headers.
     */
    private void changeList() {
        // A new list each time, so rows from an earlier load cannot remain. Notes whose status is
        // not STATUS_IN_TRASH, such as 0, are skipped below.
        listData = new ArrayList<>();
        if (bean.getNote_list() != null) {
            for (ListNoteBean.NoteListBean note : bean.getNote_list()) {
                if (note.getStatus() == STATUS_IN_TRASH) {
                    listData.add(note);
                }
            }
        }
        addDate();
    }

    //加入日期
    private void addDate() {
        // Old headers are dropped first; then, walking backward, a header goes in wherever the
        // day changes, and one more at the top.
        for (int i = listData.size() - 1; i >= 0; i--) {
            if (listData.get(i).getStatus() == 99) {
                listData.remove(i);
            }
        }
        if (listData.size() > 0) {
            // last holds the day of the group being collected, walking from the end. Example: days
            // A,A,B. At i=1 the day changes from B, so a B header goes in at index 2, giving
            // A,A,hB,B, and last becomes A. At i=0 nothing changes. Then an A header goes on top:
            // hA,A,A,hB,B.
            long last = listData.get(listData.size() - 1).getCreate_time();
            for (int i = listData.size() - 2; i >= 0; i--) {
                if (!getDate(last).equals(getDate(listData.get(i).getCreate_time()))) {
                    ListNoteBean.NoteListBean noteListBean = new ListNoteBean.NoteListBean();
                    noteListBean.setStatus(99);
                    noteListBean.setTitle(getDate(last));
                    // Inserting after index i leaves indices 0..i unchanged, so the backward loop
                    // carries on without adjusting i.
                    listData.add(i + 1, noteListBean);
                    last = listData.get(i).getCreate_time();
                }
            }
            ListNoteBean.NoteListBean noteListBean = new ListNoteBean.NoteListBean();
            noteListBean.setStatus(99);
            noteListBean.setTitle(getDate(last));
            listData.add(0, noteListBean);
        }
        // Also reached with an empty list, so the adapter is cleared when the last trashed note
        // goes.
        adapter.setList(listData);
    }

    /**
     * timestamp is in seconds.
     */
    private static String getDate(long timestamp) {
        // A new formatter per call uses the device's default locale and time zone, so day
        // boundaries follow the device's zone.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp * 1000));
    }

    public void doRecover(int position) {
        this.position = position;
        hud.show();
        // onDataSynEvent treats event types 5 and 6 as recovery success and failure. listData must
        // not change before the event arrives, because removeRow() then removes the stored
        // position.
        new Thread(new SynAppNoteTask(6, listData.get(position).getSvr_note_id(), listData.get(position).getSort_id())).start();
    }

    public void doDelete(int position) {
        this.position = position;
        hud.show();
        // Event types 7 and 8 are handled as success and failure of this permanent delete. The
        // stored position is removed on success.
        new Thread(new SynAppNoteTask(5, listData.get(position).getSvr_note_id(), listData.get(position).getSort_id())).start();
    }

    /**
     * Opens the note read-only in recover mode; recovering it there answers 1001.
     */
    public void OnItemClick(int position) {
        this.position = position;
        ListNoteBean.NoteListBean note = listData.get(position);
        Intent intent = new Intent(this, RecordEditActivity.class);
        Bundle bundle = new Bundle();
        // recordId, serverId and sort_id identify the note for RecordEditActivity. KEY_IS_RECOVER
        // opens it in recover mode.
        bundle.putLong("recordId", note.getCli_note_id());
        bundle.putLong("serverId", note.getSvr_note_id());
        bundle.putBoolean(RecordEditActivity.KEY_IS_RECOVER, true);
        bundle.putInt("flag", RecordEditActivity.FROM_EDIT_1);
        bundle.putFloat("sort_id", note.getSort_id());
        intent.putExtras(bundle);
        // Request code 1000 is not checked in onActivityResult; only the result code is looked at.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1001 counts as a recovery. Cancelling or any other result leaves the list as it is.
        if (resultCode == 1001) {
            recoverSuccess();
        }
    }

    // 准备事件 事件订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent result) {
        // Any type other than 5 to 8 is ignored.
        switch (result.type) {
            case 5:
                recoverSuccess();
                break;
            case 6:
                // On failure the row stays in place, and only the spinner is closed and a toast
                // shown.
                hud.dismiss();
                PZToast.makeText(this, getResources().getString(R.string.successful_fail), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                hud.dismiss();
                removeRow();
                PZToast.makeText(this, getResources().getString(R.string.delete_completely_suc), R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                hud.dismiss();
                PZToast.makeText(this, getResources().getString(R.string.delete_completely_fail), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void recoverSuccess() {
        // Shared by event type 5 and by result code 1001 from RecordEditActivity, so both paths
        // remove the stored row the same way.
        hud.dismiss();
        removeRow();
        PZToast.makeText(this, getResources().getString(R.string.successful_recovery), R.drawable.success_icon, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the row out and rebuilds the headers, so a day left empty loses its header.
     */
    private void removeRow() {
        // position is the row stored by the last doRecover, doDelete or OnItemClick.
        listData.remove(position);
        addDate();
    }

    @Override
    public void finish() {
        // 解绑事件监听器
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish() has already unregistered in the usual path, so this check avoids a second
        // unregister. It still covers a destroy that did not go through finish().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
