/*
 * Shows the user's favorite notes in a list, loads them from the server and lets rows be
 * recovered, deleted or opened for editing. The list is fetched on a worker thread each time the
 * activity starts and handed to FavoriteAdapter through listData. Recover and delete run as
 * SynAppNoteTask threads, and their outcome comes back as a SynEvent on the main thread through
 * EventBus. The row acted on is remembered in position between the call and the event. Removing a
 * row also rebuilds the date header rows that addDate puts between days.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.modelBean.ListNoteBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.adapter.FavoriteAdapter;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.GoodsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFavoriteListActivity extends BaseActivity {

    @BindView(R.id.dr_lv)
    ListView drLv;
    private FavoriteAdapter adapter;
    /**
     * These are the rows shown by the adapter; entries with status 99 are date header rows made by
     * addDate, not notes.
     */
    private List<ListNoteBean.NoteListBean> listData = new ArrayList<>();
    private ListNoteBean bean;
    private KProgressHUD hud;
    /**
     * Index into listData of the row the last recover, delete or open action was started on; it is
     * read again when that action's result arrives.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        // 注册事件监听器
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // finish already unregisters, so this check keeps the subscriber from being unregistered a
        // second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the list whenever the activity comes back into view, for
        // example after the edit screen closes. hud is built in onCreate, which runs first.
        initData();
        Log.d("d", "----------onStart");
    }

    private void initData() {
        hud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = GoodsService.getInstance().pullAllFavoriteNode();
                hud.dismiss();
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PZToast.makeText(MyFavoriteListActivity.this, getResources().getString(R.string.net_error), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                bean = JSONObject.parseObject(json, ListNoteBean.class);
                if (bean != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A parsed reply with code 0 replaces the list; any other code shows
                            // the server's errmsg.
                            if (bean.getCode() == 0) {
                                changeList();
                            } else {
                                PZToast.makeText(MyFavoriteListActivity.this, bean.getErrmsg(), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * The old list is emptied before listData is pointed at the server's list. The adapter then
     * shows that list as is, without date headers.
     */
    private void changeList() {
        listData.clear();
        listData = bean.getNote_list();
        adapter.setList(listData);
        drLv.invalidate();
    }

    //加入日期
    private void addDate() {
        // Old headers are removed first so that the rebuild does not stack them.
        for (int i = listData.size() - 1; i >= 0; i--) {
            if (listData.get(i).getStatus() == 99) {
                listData.remove(i);
            }
        }
        // Walks from the end toward the start and inserts a header, titled with the day of the run
        // below it, wherever two neighbors fall on different days, then adds one more at the top.
        // For example, notes A and B on one day and C on the next give H(A's day), A, B, H(C's
        // day), C.
        if (listData != null && listData.size() > 0) {
            long last = listData.get(listData.size() - 1).getCreate_time();
            for (int i = listData.size() - 2; i >= 0; i--) {
                if (!isSameDay(last, listData.get(i).getCreate_time())) {
                    ListNoteBean.NoteListBean noteListBean = new ListNoteBean.NoteListBean();
                    noteListBean.setStatus(99);
                    noteListBean.setTitle(getDate(last));
                    listData.add(i + 1, noteListBean);
                    last = listData.get(i).getCreate_time();
                }
            }
            ListNoteBean.NoteListBean noteListBean = new ListNoteBean.NoteListBean();
            noteListBean.setStatus(99);
            noteListBean.setTitle(getDate(last));
            listData.add(0, noteListBean);

        }
        adapter.setList(listData);
        drLv.invalidate();
    }

    /**
     * Two timestamps count as the same day when they format to the same yyyy/MM/dd string in the
     * device's default time zone.
     */
    private boolean isSameDay(long day1, long day2) {
        String ds1 = getDate(day1);
        String ds2 = getDate(day2);
        return ds1.equals(ds2);
    }

    private static String getDate(long timestamp) {
        // Timestamps are in seconds, so they are multiplied to get milliseconds.
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * position indexes listData including header rows, and addDate rebuilds the headers around the
     * gap.
     */
    private void delete(int position) {
        listData.remove(position);
        addDate();
    }

    private void initView() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
        adapter = new FavoriteAdapter(this);
        drLv.setAdapter(adapter);
    }


    /**
     * Stores the row index for the event handler, shows the spinner and starts SynAppNoteTask with
     * 6 and this row's server note id and sort id.
     */
    public void doRecover(int position) {
        this.position = position;
        hud.show();
        new Thread(new SynAppNoteTask(6, listData.get(this.position).getSvr_note_id(), listData.get(this.position).getSort_id())).start();
    }

    /**
     * Works like doRecover but passes 5 to SynAppNoteTask.
     */
    public void doDelete(int position) {
        this.position = position;
        hud.show();
        new Thread(new SynAppNoteTask(5, listData.get(this.position).getSvr_note_id(), listData.get(this.position).getSort_id())).start();
    }

    // 准备事件 事件订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent result) {
        // Event types 5 and 7 are handled as recovery and deletion success and remove the row at
        // position; 6 and 8 show the matching failure toast. Each handled branch hides the
        // spinner; other types are ignored.
        switch (result.type) {
            case 5:
                recoverSuccess(this.position);
                break;
            case 6:
                recoverFail();
                break;
            case 7:
                deleteSuccess(this.position);
                break;
            case 8:
                deleteFail();
                break;
            default:
                break;
        }
    }

    private void deleteSuccess(int position) {
        hud.dismiss();
        delete(position);
        PZToast.makeText(this, getResources().getString(R.string.delete_completely_suc), R.drawable.success_icon, Toast.LENGTH_SHORT).show();
    }

    private void deleteFail() {
        hud.dismiss();
        PZToast.makeText(this, getResources().getString(R.string.delete_completely_fail), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
    }

    private void recoverSuccess(int position) {
        hud.dismiss();
        delete(position);
        PZToast.makeText(this, getResources().getString(R.string.successful_recovery), R.drawable.success_icon, Toast.LENGTH_SHORT).show();
    }

    private void recoverFail() {
        hud.dismiss();
        PZToast.makeText(this, getResources().getString(R.string.successful_fail), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void finish() {
        // 解绑事件监听器
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Finds the first note row, skipping headers, whose server id matches and stores its index,
     * then opens RecordEditActivity for it with request code 1000.
     */
    public void OnItemClick(long ndoeId, long serverId, float sortId, String content) {
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getStatus() != 99 && listData.get(i).getSvr_note_id() == serverId) {
                position = i;
                break;
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, RecordEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("recordId", ndoeId);
        bundle.putLong("serverId", serverId);
        bundle.putBoolean("favorite", true);
        bundle.putInt("flag", 3);
        bundle.putFloat("sort_id", sortId);

        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 from the edit screen is handled as a recovery, which removes the row at
        // the stored position.
        if (resultCode == 1001) {
            recoverSuccess(this.position);
        }

    }
}
