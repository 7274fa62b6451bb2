/*
 * Shows the locally stored records in a paged list, filtered by the chosen folder or by a search
 * word, with a folder panel above the list and a bottom bar for acting on several records at once.
 * The rows on screen live in historyBeanChecks. The rows that the next move, delete, merge or
 * share will act on sit in waitBeanChecks, which is filled either by multi-select taps or by a
 * row's swipe menu. editState drives both the folder panel (values 0 to 2) and the list's manager
 * mode (STATE_MANAGER and STATE_MANAGER_CANCEL). Before moving, merging or sharing, any pending
 * record still flagged needReq 1 is handed to a sync task; lastSynMode remembers the action, and
 * onDataSynEvent replays it once the sync reports back.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a1990.common.utils.KeyboardUtils;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.FolderListBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.HistoryBeanCheck;
import com.peltario.paizhaoquzioff.bean.MQResponse;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.modelBean.FolderServerBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.adapter.FolderAdapter;
import com.peltario.paizhaoquzioff.ui.adapter.RecordAdapter;
import com.peltario.paizhaoquzioff.ui.mInterface.PaizhaoquziItemClickListener;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;
import com.peltario.paizhaoquzioff.ui.mInterface.SwipeRecyclerViewOnClickListenerUtil;
import com.peltario.paizhaoquzioff.ui.view.BottomPopWindows;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.ui.view.PZTutorialDialog;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FolderService;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.tencent.stat.StatService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 类描述: 记录管理界面
 */
public class RecordListActivity extends BaseActivity {

    /**
     * Request code for the folder picker; on RESULT_OK, onActivityResult moves every pending
     * record into the folder it returns under "folderID".
     */
    private static final int REQUEST_FOLDER_DATA = 12;
    /**
     * Request code for the record editor opened by the new button; onActivityResult reloads the
     * list whatever result code comes back.
     */
    private static final int REQUEST_EDIT_DETAIL_DATA = 13;
    /**
     * Request code passed along with the text-share chooser.
     */
    private static final int REQUEST_SHARE_TEXT = 1001;
    /**
     * editState value for the normal list, where the manager button enters multi-select. Values 0,
     * 1 and 2 belong to the folder panel instead: 0 when it is idle, 1 while a folder is being
     * added, 2 while folders are being edited.
     */
    private static final int STATE_MANAGER = 3;
    /**
     * editState value while multi-select is active and the bottom bar is visible; the same number
     * is also stored in lastSynMode for a move started from a swipe menu.
     */
    private static final int STATE_MANAGER_CANCEL = 4;

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView rvRecordList;
    @BindView(R.id.bottom_lv)
    RelativeLayout bottomLv;
    @BindView(R.id.search_view)
    ImageView searchView;
    @BindView(R.id.tv_folder_manager)
    TextView tvFolderManager;
    @BindView(R.id.cancel_action)
    ImageView cancelAction;
    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;
    /**
     * Folder grid inside llFolder; it is shown and hidden together with that panel.
     */
    @BindView(R.id.folder_list)
    RecyclerView folderListView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.ll_folder)
    LinearLayout llFolder;
    @BindView(R.id.iv_delete_et)
    ImageView ivDeleteEt;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Set to the activity itself in initData and used by the anonymous listeners, which cannot
     * pass this.
     */
    private Context context;
    private RecordAdapter mAdapter;
    /**
     * Pending rows for the next bulk action. Multi-select taps add selected rows, while swipe menu
     * actions add unselected ones; setManagerCancel empties it, and initData replaces it with a
     * new, empty list.
     */
    private ArrayList<HistoryBeanCheck> waitBeanChecks;
    /**
     * Rows currently shown, in descending sort_id order. initData replaces this with a new list
     * object, so every caller of initData hands the new list to mAdapter afterwards, or the
     * adapter would keep showing the old rows.
     */
    private ArrayList<HistoryBeanCheck> historyBeanChecks;
    private HistoryBeanDao historyBeanDao;
    private FolderBeanDao folderBeanDao;
    //查询记录对象
    private Query<HistoryBean> historyBeanQuery;
    /**
     * Built in initFolderData ordered by ascending folder id; greenDAO's list() runs the query
     * afresh on each call.
     */
    private Query<FolderBean> folderBeanQuery;
    /**
     * Folders shown in the panel. initFolderData clears and refills this same list, and it always
     * ends with one extra unnamed entry.
     */
    private ArrayList<FolderBean> folderBeans = new ArrayList<>();
    /**
     * Kept so that a second share tap while the popup is showing does nothing.
     */
    private BottomPopWindows popupWindow;
    /**
     * Trimmed text from the search box, set when the keyboard's search action fires.
     */
    private String searchWord;
    /**
     * Set from tapping the search bar until tapping cancel. While it is true, initData runs an
     * unpaged title or content match, and load-more ends at once.
     */
    private boolean isSearchMode = false;
    /**
     * Id of the folder that lists every record: the logged-in user's id times 100, or 1 without a
     * login, so user 42 gives 4200. It is evaluated once, when the activity instance is created.
     */
    private long defaultFolderId = (AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id() * 100 : 1L);
    /**
     * Folder whose records are listed; a value equal to defaultFolderId means no folder filter is
     * applied.
     */
    private long currentID = defaultFolderId;
    /**
     * Starts in the normal list state; the constants above explain each value.
     */
    private int editState = STATE_MANAGER;
    private FolderAdapter folderAdapter;
    /**
     * Whether the folder panel is open; toggled by the folder name and by touches on the panel.
     */
    private boolean isShowFolder = false;
    /**
     * Set by getPageDatas: true when the last page call added rows.
     */
    private boolean canLoadMore = true;
    /**
     * Row limit of the last page query that added rows; the next load-more asks for this plus
     * everyLoadCount.
     */
    private int startIndex = 0;
    /**
     * Page size: each page query asks for 15 more rows than the one before.
     */
    private int everyLoadCount = 15;
    /**
     * Action waiting for a sync to finish: 1 merge, 2 move from the bottom bar, 3 share,
     * STATE_MANAGER_CANCEL move from a swipe menu, 0 none.
     */
    private int lastSynMode;

    /**
     * Supplies the swipe menu creator and listeners for the record list; the listener given to it
     * in setRecordListEvent receives the row actions up, down, move, delete and share.
     */
    private SwipeRecyclerViewOnClickListenerUtil menuOnClickListenerUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds, since binding looks up each view by id.
        setContentView(R.layout.activity_record_manager);
        // Registered so onDataSynEvent receives SynEvents; finish or onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Binding must come before setRecordListEvent and initData, because both of them use
        // rvRecordList.
        ButterKnife.bind(this);

        // Creates mAdapter and wires the swipe menu; setViewEvent depends on the adapter existing.
        setRecordListEvent();

        // Loads the first page of records and starts the background folder fetch.
        initData();

        initFolderData();

        setViewEvent();

        // The second tutorial dialog is created in the first one's dismiss listener, so it only
        // follows the first.
        new PZTutorialDialog(this, "SHOW_TUTORIAL_5")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        new PZTutorialDialog(RecordListActivity.this, "SHOW_TUTORIAL_6");
                    }
                });

        // The load-more footer starts in the same (false, true) state that getPageDatas sets after
        // a page that added rows.
        rvRecordList.useDefaultLoadMore();
        rvRecordList.loadMoreFinish(false, true);

        // Runs when the list is scrolled to its end.
        rvRecordList.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Search results are loaded in full by initData, so there is no next page to ask
                // for.
                if (isSearchMode) {
                    rvRecordList.loadMoreFinish(false, false);
                    return;
                }
                // Asks for everyLoadCount more rows than the last successful limit; getPageDatas
                // returns only the rows beyond those already listed, and an empty list once the
                // table runs out.
                historyBeanChecks.addAll(getPageDatas(startIndex + everyLoadCount));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for a new intent, so records and folder sizes are read again from
        // the database.
        refreshData();
    }

    //重新加载数据
    private void refreshData() {
        // initData replaces historyBeanChecks, which is why the new list is handed to the adapter
        // as the last step.
        initData();
        initFolderData();
        mAdapter.setRecordBeans(historyBeanChecks);
    }

    /**
     * 选择文件夹后返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOLDER_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra falls back to the folder that lists every record.
                long selectFolder = data.getLongExtra("folderID", defaultFolderId);
                for (HistoryBeanCheck historyBeanCheck : waitBeanChecks) {
                    historyBeanCheck.getHistoryBean().setFolderId(selectFolder);
                    // Each moved record is saved with its new folder id and an empty note_md5.
                    historyBeanCheck.getHistoryBean().setNote_md5("");
                    historyBeanDao.insertOrReplace(historyBeanCheck.getHistoryBean());
                }
                // Reload so moved records leave a folder-filtered view and the folder sizes
                // update; setManagerCancel then leaves multi-select.
                refreshData();
                setManagerCancel();
            } else {
                // Picker cancelled: only rows chosen through multi-select stay pending.
                dropUnselectedChecks();
            }
        } else if (requestCode == REQUEST_EDIT_DETAIL_DATA) {
            // The editor came back, whatever its result code, so the list is read again.
            refreshData();
        }
    }

    /**
     * A swipe action puts its row in waitBeanChecks unselected; once the action is cancelled or
     * has failed, that row is dropped so that a later action does not take it along.
     */
    private void dropUnselectedChecks() {
        // Walks from the end so that removing an item does not shift the items still to be
        // checked.
        for (int i = waitBeanChecks.size() - 1; i >= 0; i--) {
            if (!waitBeanChecks.get(i).isSelect()) {
                waitBeanChecks.remove(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //分页加载
    private ArrayList<HistoryBeanCheck> getPageDatas(int mStartIndex) {

        //查询记录对象
        Query<HistoryBean> pageHistory;

        // mStartIndex is used as the query limit, not as an offset: the query fetches the top
        // mStartIndex rows and the loop below keeps only those past historyBeanChecks.size(). The
        // all-records folder lists everything, while any other folder filters on folderId.
        if (currentID == defaultFolderId) {
            pageHistory = historyBeanDao.queryBuilder()
                    .orderDesc(HistoryBeanDao.Properties.Sort_id).limit(mStartIndex).build();
        } else {
            pageHistory = historyBeanDao.queryBuilder()
                    .where(HistoryBeanDao.Properties.FolderId.eq(currentID))
                    .orderDesc(HistoryBeanDao.Properties.Sort_id).limit(mStartIndex).build();
        }

        ArrayList<HistoryBeanCheck> result = new ArrayList<>();
        // Example: with 15 rows shown, a limit of 30 and a table of 22 rows, rows 15 to 21 are
        // returned, each check carrying its list index as postion, and startIndex becomes 30. The
        // next call, with limit 45, again gets 22 rows, no more than are shown, so it returns
        // nothing and finishes load-more with (false, false).
        if (pageHistory.list().size() > historyBeanChecks.size()) {
            for (int i = historyBeanChecks.size(); i < pageHistory.list().size(); i++) {
                result.add(new HistoryBeanCheck(pageHistory.list().get(i), false, i));
            }
            canLoadMore = true;
            // startIndex only advances when rows arrived, so a page that added nothing is asked
            // for again with the same limit.
            startIndex = mStartIndex;
            rvRecordList.loadMoreFinish(false, true);
        } else {
            rvRecordList.loadMoreFinish(false, false);
            canLoadMore = false;
        }
        return result;
    }


    private void initData() {
        context = this;
        // Pending rows are dropped here; onDataSynEvent copies them before calling this when it
        // still needs them.
        waitBeanChecks = new ArrayList<>();
        historyBeanChecks = new ArrayList<>();


        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();

        // Search ignores both the current folder and paging: every record whose title or content
        // contains the word, highest sort_id first. The word "tax" becomes the pattern "%tax%" on
        // both columns.
        if (isSearchMode) {
            //查询记录对象
            historyBeanQuery = historyBeanDao.queryBuilder().whereOr(HistoryBeanDao.Properties.Title.like("%" + searchWord + "%"),
                            HistoryBeanDao.Properties.Content.like("%" + searchWord + "%"))
                    .orderDesc(HistoryBeanDao.Properties.Sort_id).build();

            // Here too postion equals the list index, which the multi-select handler relies on to
            // find entries again.
            for (int i = 0; i < historyBeanQuery.list().size(); i++) {
                historyBeanChecks.add(i, new HistoryBeanCheck(historyBeanQuery.list().get(i), false, i));
            }
        } else {
            // Resets paging, so the list starts over with the top everyLoadCount rows.
            rvRecordList.loadMoreFinish(false, true);
            startIndex = 0;
            historyBeanChecks.addAll(getPageDatas(everyLoadCount));
        }

        // This tutorial dialog only opens once more than two rows are loaded.
        if (historyBeanChecks.size() > 2) {
            new PZTutorialDialog(this, "SHOW_TUTORIAL_7");
        }

        showEmptyView();

        //同步
        new Thread(new Runnable() {
            @Override
            public void run() { //同步文件夹
                // Each initData call starts one of these threads. On success the cached folder id
                // set is replaced by a new set holding the ids of every folder the server
                // returned; a failed fetch leaves the old set in place.
                MQResponse response = FolderService.getInstance().getAllFolders();
                if (response.isSuccess) {
                    List<FolderServerBean> folderServerBeans = ((FolderListBean) response.data).getNote_list();
                    CachCenter.getInstance().setFolderIdSet(new HashSet<>());
                    for (FolderServerBean folderServerBean : folderServerBeans) {
                        CachCenter.getInstance().getFolderIdSet().add(folderServerBean.getFolder_id());
                    }
                }
            }
        }).start();
    }


    private void showEmptyView(){
        // The empty placeholder and the list are never visible together.
        if (historyBeanChecks.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvRecordList.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rvRecordList.setVisibility(View.VISIBLE);
        }
    }


    private void setRecordListEvent() {
        menuOnClickListenerUtil  = new SwipeRecyclerViewOnClickListenerUtil();
        mAdapter = new RecordAdapter(this);
        // Vertical list whose layout manager always reports that it can scroll vertically.
        rvRecordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        rvRecordList.setSwipeMenuItemClickListener(menuOnClickListenerUtil.getSwipeMenuItemClickListener());
        rvRecordList.setSwipeMenuCreator(menuOnClickListenerUtil.getSwipeMenuCreator(this));
        rvRecordList.setSwipeDisplayListener(menuOnClickListenerUtil.getSwipeMenuDisplayListener());
        rvRecordList.setAdapter(mAdapter);
        rvRecordList.setOnItemMoveListener(ItemMoveListener);
        rvRecordList.setOnItemStateChangedListener(menuOnClickListenerUtil.getOnItemStateChangedListener());

        // Long-press drag is off; the swipe menu's up and down actions call changeItemPosition
        // directly instead.
        rvRecordList.setLongPressDragEnabled(false);
        menuOnClickListenerUtil.setPaizhaoquziItemClickListener(new PaizhaoquziItemClickListener() {
            @Override
            public void up(int adapterPosition) {
                // The top row cannot move up; a move to row 0 takes the first branch of
                // changeItemPosition.
                if (adapterPosition != 0) {
                    changeItemPosition(adapterPosition, adapterPosition - 1);
                    rvRecordList.setmOldTouchedPosition(adapterPosition-1);
                }
            }

            @Override
            public void down(int adapterPosition) {
                // The last loaded row cannot move down; moving onto it takes the branch that looks
                // up the next stored record.
                if (adapterPosition != historyBeanChecks.size() - 1) {
                    changeItemPosition(adapterPosition, adapterPosition + 1);
                    rvRecordList.setmOldTouchedPosition(adapterPosition + 1);
                }
            }

            @Override
            public void move(int adapterPosition) {
                // A swipe move adds the row unselected. If a pending record needs syncing,
                // onDataSynEvent opens the picker later with the first pending row's folder;
                // otherwise the picker opens now, seeded with this row's folder.
                waitBeanChecks.add(historyBeanChecks.get(adapterPosition));
                if (!checkAllHistroyNeedSyn()) {
                    lastSynMode = STATE_MANAGER_CANCEL;
                } else {
                    startFolderActivity4Result(context, historyBeanChecks.get(adapterPosition).getHistoryBean().getFolderId());
                }
            }

            @Override
            public void delete(int adapterPosition) {
                // Same confirm dialog as the bottom bar's delete, acting on waitBeanChecks.
                waitBeanChecks.add(historyBeanChecks.get(adapterPosition));
                deleteRecord();
            }

            @Override
            public void share(int adapterPosition) {
                // Pending rows are cleared first, so a swipe share acts on this row alone.
                waitBeanChecks.clear();
                waitBeanChecks.add(historyBeanChecks.get(adapterPosition));
                bottomwindow(rvRecordList);
            }

            @Override
            public void isShow() {
                // The isShow callback fades the new button out and makes it ignore taps; isHide
                // fades it back in and makes it clickable again.
                hideView(ivNew);
            }

            @Override
            public void isHide() {
                showView(ivNew);
            }
        });
    }

    private void setViewEvent(){
        mAdapter.setRecordBeans(historyBeanChecks);
        // Folders are laid out three per row in a vertical staggered grid.
        folderListView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The folder adapter is given the folder currently listed.
        folderAdapter = new FolderAdapter(this, currentID);
        folderListView.setAdapter(folderAdapter);
        folderAdapter.setFolderBeans(folderBeans);



        folderAdapter.setOnItemSelectListener(new FolderAdapter.onItemSelectListener() {
            @Override
            public void delete(int position) {
                // Only the folder row is deleted here; records and the panel list are left as they
                // are.
                folderBeanDao.delete(folderBeans.get(position));
            }

            @Override
            public void edit(int position, FolderBean folderBean) {
                // editState 1 means a folder is being added: it is inserted, the panel is
                // reloaded, and the panel returns to state 0. In any other state an existing
                // folder is saved with insertOrReplace.
                if (editState == 1) {
                    folderBeanDao.insert(folderBean);
                    initFolderData();
                    editState = 0;
                    folderAdapter.setState(editState);
                    tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.editFolder));
                } else {
                    folderBeanDao.insertOrReplace(folderBean);
                }
            }

            @Override
            public void startEdit() {
                tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.cancel));
            }

            @Override
            public void endEdit() {
                tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.complete));
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public void select(FolderBean folderBean) {
                // Switching folder reloads the records for that folder, closes the panel and
                // leaves multi-select.
                folderAdapter.setCurrentId(folderBean.getFolderId());
                currentID = folderBean.getFolderId();
                tvFolderName.setText(folderBean.getName());
                initData();
                mAdapter.setRecordBeans(historyBeanChecks);
                llFolder.setVisibility(View.GONE);
                tvFolderManager.setText(tvFolderManager.getContext().getResources().getString(R.string.manager));
                isShowFolder = false;
                setManagerCancel();
            }

            @Override
            public void addNew() {
                // Adding a folder puts the panel in state 1, where the manager button turns into
                // cancel.
                editState = 1;
                folderAdapter.setState(editState);
                tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.cancel));
            }

            @Override
            public void cancelNew() {
                editState = 0;
                folderAdapter.setState(editState);
                tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.editFolder));
            }
        });

        ivDeleteEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });


        // The panel consumes every touch, so taps never reach the views beneath it. In the folder
        // states 0 to 2 a touch also closes the panel and returns to STATE_MANAGER; in the two
        // manager states it changes nothing.
        llFolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (editState != STATE_MANAGER_CANCEL && editState != STATE_MANAGER) {
                    editState = STATE_MANAGER;
                    llFolder.setVisibility(View.GONE);
                    tvFolderManager.setText(view.getContext().getResources().getString(R.string.manager));
                    folderAdapter.setState(0);
                    isShowFolder = !isShowFolder;
                    return true;
                }
                return true;
            }
        });

        //监听编辑框输入键盘事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; for any other action false is
                // returned, leaving it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = etSearch.getText().toString().trim();
                    initData();
                    // The adapter gets the search word along with the matching rows.
                    mAdapter.setRecordBeans(historyBeanChecks, searchWord);
                    KeyboardUtils.toggleSoftInput(context, etSearch);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the field holds text.
                if (TextUtils.isEmpty(etSearch.getText())) {
                    ivDeleteEt.setVisibility(View.GONE);
                } else {
                    ivDeleteEt.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter.setOnSwipeListener(new RecordAdapter.OnSwipeListener() {
            @Override
            public void onItemManagerClickListener(int postion, int listPostion) {
                //判断是否被选择
                if (historyBeanChecks.get(listPostion).isSelect()) {
                    // A newly selected row is stamped with its current list index as postion and
                    // joins the pending list.
                    historyBeanChecks.get(listPostion).setPostion(listPostion);
                    waitBeanChecks.add(historyBeanChecks.get(listPostion));
                } else {
                    // A deselected row is removed by matching postion, scanning from the end and
                    // stopping at the first match. This relies on postion being unique, which
                    // holds because initData and getPageDatas give each row its own index.
                    for (int i = waitBeanChecks.size() - 1; i >= 0; i--) {
                        if (historyBeanChecks.get(listPostion).getPostion() == waitBeanChecks.get(i).getPostion()) {
                            waitBeanChecks.remove(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public int getSelectSize() {
                // The adapter reads how many rows are pending.
                return waitBeanChecks.size();
            }
        });
    }

    /**
     * OnItemMoveListener
     * 长按移动位置
     */
    protected OnItemMoveListener ItemMoveListener = new OnItemMoveListener() {
        /**
         * 当移动时回调，你可以在这里更改数据，然后告诉Adapter。
         * @param srcHolder  被拖拽的Item。
         * @param targetHolder 要移动到的目标Item的Holder。
         * @return true：已被处理，反正，false。
         */
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {


            // Adapter positions count header items; subtracting their number turns them into
            // indices into historyBeanChecks.
            int fromPosition = srcHolder.getAdapterPosition() - rvRecordList.getHeaderItemCount();
            int toPosition   = targetHolder.getAdapterPosition() - rvRecordList.getHeaderItemCount();
            changeItemPosition(fromPosition,toPosition);
            return true;
        }
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    /**
     * Lists are ordered by descending sort_id, and only the moved record gets a new one. Moving to
     * the top gives it the first row's value + 1. Moving to the last loaded row gives it the mean
     * of that row and the next stored record below it (rows not loaded yet included), or half the
     * row's value when none follows. Otherwise it gets the mean of toPosition and the row beyond
     * it: with 4.0 and 3.0 the result is 3.5.
     */
    private void changeItemPosition(int fromPosition, int toPosition){
        // The moved record's primary key is kept here because the two records exchange ids further
        // down.
        long temp = historyBeanChecks.get(fromPosition).getHistoryBean().getId();

        if(toPosition == 0){
            historyBeanChecks.get(fromPosition).getHistoryBean().setSort_id(historyBeanChecks.get(0).getHistoryBean().getSort_id() +1.0f);
        }else if(toPosition == historyBeanChecks.size() - 1){
            float last = historyBeanChecks.get(toPosition).getHistoryBean().getSort_id();
            // Only records with a lower sort_id than the target are asked for, highest first and
            // at most one, so unique() gives the next stored record or null. For the all-records
            // folder no folder filter is added, matching how that folder lists records. Example:
            // target 2.0 with 1.0 stored next gives 1.5; with none it gives 1.0.
            QueryBuilder<HistoryBean> below = historyBeanDao.queryBuilder().where(HistoryBeanDao.Properties.Sort_id.lt(last))
                    .orderDesc(HistoryBeanDao.Properties.Sort_id).limit(1);
            if (currentID != defaultFolderId) {
                below.where(HistoryBeanDao.Properties.FolderId.eq(currentID));
            }
            HistoryBean next = below.unique();
            historyBeanChecks.get(fromPosition).getHistoryBean().setSort_id(next == null ? last / 2.0f : (last + next.getSort_id()) / 2.0f);
        }else{
            // The neighbour is taken from the direction of travel: moving up uses the row above
            // the target, moving down the row below it. Moving row 5 to row 2, with rows 1 and 2
            // at 6.0 and 5.0, gives 5.5.
            historyBeanChecks.get(fromPosition).getHistoryBean().setSort_id((historyBeanChecks.get(toPosition < fromPosition ? toPosition - 1 : toPosition + 1).getHistoryBean().getSort_id() + historyBeanChecks.get(toPosition).getHistoryBean().getSort_id()) / 2.0f );
        }

        // The sync thread is given the record's server id and its new sort_id before any ids
        // change.
        new Thread(new SynAppNoteTask(9, historyBeanChecks.get(fromPosition).getHistoryBean().getSvr_note_id(), historyBeanChecks.get(fromPosition).getHistoryBean().getSort_id())).start();
        // The two records exchange primary keys and are both written back with insertOrReplace, so
        // each key still maps to one row.
        historyBeanChecks.get(fromPosition).getHistoryBean().setId(historyBeanChecks.get(toPosition).getHistoryBean().getId());
        historyBeanChecks.get(toPosition).getHistoryBean().setId(temp);
        historyBeanDao.insertOrReplace(historyBeanChecks.get(toPosition).getHistoryBean());
        historyBeanDao.insertOrReplace(historyBeanChecks.get(fromPosition).getHistoryBean());
        // The two entries change places in the list and the adapter is told about the move.
        Collections.swap(historyBeanChecks, fromPosition,toPosition);
        mAdapter.notifyItemMoved(fromPosition,toPosition);
    }

    /**
     * Writes each of the two built-in folders that no row holds yet: "all" (user_id * 100, or 1) and
     * translate (user_id * 100 + 1, or 2). Insert failures are ignored. The "all" folder's size counts every
     * record, while other folders count only their own.
     */
    private void initFolderData() {
        // Cleared first so that repeated calls do not add duplicate entries.
        folderBeans.clear();
        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
        // The query is built before the built-in folders are inserted, but list() below runs it
        // afresh, so those inserts are included.
        folderBeanQuery = folderBeanDao.queryBuilder().orderAsc(FolderBeanDao.Properties.FolderId).build();
        // With user 42 these give 4200 and 4201; without a login, 1 and 2.
        int defaultId = AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id() * 100 : 1;
        int translateId = AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id() * 100 + 1 : 2;
        try {
            // Both built-in folders get the current time in seconds as their first argument.
            FolderBean folderBean = new FolderBean(System.currentTimeMillis() / 1000, getResources().getString(R.string.AllFolder), 0, 0, defaultId);
            FolderBean translateBean = new FolderBean(System.currentTimeMillis() / 1000, getResources().getString(R.string.translateFolder), 0, 0, translateId);
            for (FolderBean builtIn : new FolderBean[]{folderBean, translateBean}) {
                // The count check keeps a later call from inserting a folder id that already
                // exists.
                if (folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.FolderId.eq(builtIn.getFolderId())).count() == 0) {
                    folderBeanDao.insert(builtIn);
                }
            }
        } catch (Exception e) {

        }
        for (FolderBean folderBean : folderBeanQuery.list()) {
            if (folderBean.getFolderId() == defaultId  ) {
                // The all-records folder's size is the row count of the whole record table,
                // narrowed to int.
                folderBean.setSize((int)historyBeanDao.queryBuilder().count());
            } else{
                folderBean.setSize((int)historyBeanDao.queryBuilder().where(HistoryBeanDao.Properties.FolderId.eq(folderBean.getFolderId())).count());
            }
            folderBeans.add(folderBean);
        }
        // One extra entry goes after the stored folders, so folderBeans always has one more item
        // than the folder table. Its id is the table size + 1, or past the highest local id.
        folderBeans.add(new FolderBean(System.currentTimeMillis() / 1000, "", 0, 1, DBFolderManager.nextLocalFolderId(folderBeanQuery.list())));
    }

    /**
     * ButterKnife sends taps on each of these views here; the view id picks the branch.
     */
    @OnClick({R.id.cancel_action, R.id.ll_move, R.id.ll_delete, R.id.ll_merge, R.id.iv_new, R.id.tv_folder_name, R.id.tv_folder_manager, R.id.et_search, R.id.tv_cancel, R.id.ll_search, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_folder_manager:
                // What the manager button does depends on editState.
                switch (editState) {
                    // Idle panel: enter folder edit mode and relabel the button as complete.
                    case 0:
                        editState = 2;
                        folderAdapter.setState(editState);
                        tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.complete));
                        break;
                    // A folder was being added: the addition is cancelled and the soft keyboard
                    // toggled.
                    case 1:
                        editState = 0;
                        folderAdapter.setState(editState);
                        tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.editFolder));
                        KeyboardUtils.toggleSoftInput(view.getContext(), tvFolderManager);
                        break;
                    // In edit mode the label decides: "complete" ends editing, while "cancel", set
                    // by startEdit, turns back into "complete" and tells the adapter through
                    // notifyEditState.
                    case 2:
                        if (tvFolderManager.getText().equals(view.getResources().getString(R.string.complete))) {
                            editState = 0;
                            folderAdapter.setState(editState);
                            tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.editFolder));
                            KeyboardUtils.toggleSoftInput(view.getContext(), tvFolderManager);
                        } else if (tvFolderManager.getText().equals(view.getResources().getString(R.string.cancel))) {
                            tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.complete));
                            KeyboardUtils.toggleSoftInput(view.getContext(), tvFolderManager);
                            folderAdapter.notifyEditState();
                        }

                        break;
                    // Entering multi-select; with an empty list nothing happens.
                    case STATE_MANAGER:
                        if (historyBeanChecks.isEmpty()) {
                            return;
                        }

                        // Swipe menus are off during multi-select, so rows can only be chosen by
                        // tapping.
                        rvRecordList.setItemViewSwipeShowEnabled(false);
                        hideView(ivNew);
                        tvFolderManager.setText(tvFolderManager.getContext().getString(R.string.complete));
                        mAdapter.setMode(RecordAdapter.MODE_EDIT);
                        editState = STATE_MANAGER_CANCEL;
                        bottomLv.setVisibility(View.VISIBLE);
                        showView(bottomLv);
                        new PZTutorialDialog(this, "SHOW_TUTORIAL_8");
                        break;
                    case STATE_MANAGER_CANCEL:
                        setManagerCancel();
                        break;
                }
                break;
            // Leaving search resets the flags, runs the reverse animation, clears the field and
            // reloads the paged list of the current folder.
            case R.id.tv_cancel:
                isSearchMode = false;
                llSearch.setVisibility(View.VISIBLE);
                ivNew.setVisibility(View.VISIBLE);
                hideSearchViewUpAnimotion();
                rlSearch.setVisibility(View.GONE);
                rlTop.setVisibility(View.VISIBLE);
                clearFocus(view);
                refreshData();
                break;
            case R.id.cancel_action:
                finish();
                break;
            case R.id.iv_new:
                // An analytics event is logged before the editor opens.
                StatService.trackCustomKVEvent(view.getContext(), "RP_Click_LeftTop_Back", null);
                Bundle bundle = new Bundle();
                // The editor is opened with flag 2, record id 0 and the current folder.
                bundle.putInt("flag", 2);
                bundle.putLong("recordId", 0L);
                bundle.putLong("folderID", currentID);
                Intent intent = new Intent(context, RecordEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EDIT_DETAIL_DATA);
                break;
            case R.id.ll_delete:
                deleteRecord();
                break;
            case R.id.ll_move:
                // The picker opens seeded with the current folder, unless a pending record needs
                // syncing first, in which case onDataSynEvent opens it later.
                if (!checkAllHistroyNeedSyn()) {
                    lastSynMode = 2;
                    return;
                } else {
                    startFolderActivity4Result(context, currentID);
                }
                break;
            case R.id.ll_share:
                bottomwindow(view);
                break;
            case R.id.tv_folder_name:
                // Opening the folder panel ends multi-select first.
                if (editState == STATE_MANAGER_CANCEL) {
                    setManagerCancel();
                }
                // Opening the panel puts it in state 0; closing it returns to STATE_MANAGER and
                // resets the folder adapter.
                if (!isShowFolder) {
                    editState = 0;
                    tvFolderManager.setText(view.getContext().getResources().getString(R.string.editFolder));
                    llFolder.setVisibility(View.VISIBLE);
                } else {
                    editState = STATE_MANAGER;
                    llFolder.setVisibility(View.GONE);
                    tvFolderManager.setText(view.getContext().getResources().getString(R.string.manager));
                    folderAdapter.setState(0);
                }
                isShowFolder = !isShowFolder;
                break;
            case R.id.ll_search:
                // A second tap while searching is ignored.
                if (isSearchMode) {
                    return;
                }
                isSearchMode = true;
                showSearchViewUpAnimotion();
                rlSearch.setVisibility(View.VISIBLE);
                rlTop.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);
                ivNew.setVisibility(View.GONE);
                hideSearchViewUpAnimotion();

                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                KeyboardUtils.toggleSoftInput(context, etSearch);
                // The list is emptied until a search word is submitted.
                mAdapter.setRecordBeans(new ArrayList<>());
                break;
            case R.id.et_search:
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                KeyboardUtils.toggleSoftInput(etSearch.getContext(), etSearch);
                break;
            case R.id.ll_merge:
                mergeRecord();
                break;
        }
    }

    /**
     * Passes the folder under "folderID"; the result comes back to onActivityResult as
     * REQUEST_FOLDER_DATA.
     */
    private void startFolderActivity4Result(Context context, long folderId) {
        Intent intent = new Intent();
        intent.setClass(context, UserFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("folderID", folderId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FOLDER_DATA);
    }

    private void bottomwindow(View view) {
        // A sync runs first when needed, and onDataSynEvent calls this again afterwards.
        if (!checkAllHistroyNeedSyn()) {
            lastSynMode = 3;
            return;
        }

        // Spreadsheet records (sys_flag 3) and invoices cannot go through the popup. With several
        // pending rows only a warning is shown; with one, the matching result screen opens in
        // share mode. Either way the popup stays closed.
        for (HistoryBeanCheck historyBeanCheck : waitBeanChecks) {
            if (historyBeanCheck.getHistoryBean().getSys_flag() == 3 || historyBeanCheck.getHistoryBean().isInvoice()) {
                if (waitBeanChecks.size() > 1) {
                    PZToast.makeText(this, getString(R.string.not_support_batch_excel), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                } else {
                    if (historyBeanCheck.getHistoryBean().isInvoice()) {
                        Intent intent = new Intent();
                        intent.setClass(this, InvoiceResultActivity.class);
                        intent.putExtra("recordId", historyBeanCheck.getHistoryBean().getId());
                        intent.putExtra("serverId", historyBeanCheck.getHistoryBean().getSvr_note_id());
                        intent.putExtra("isShare", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, ExcelResultActivity.class);
                        intent.putExtra("recordId", historyBeanCheck.getHistoryBean().getId());
                        intent.putExtra("serverId", historyBeanCheck.getHistoryBean().getSvr_note_id());
                        intent.putExtra("isShare", true);
                        startActivity(intent);
                    }

                }
                // Only unselected swipe rows are dropped, so a multi-select keeps its choices.
                dropUnselectedChecks();
                return;
            }
        }

        // A call while the popup is already showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new BottomPopWindows(this, view);
        popupWindow.setOnDismissListener(new PopDismissListener());
        popupWindow.setToShowExport(true);
        popupWindow.setPopWindowsItemListener(new PopWindowsItemListener() {

            @Override
            public void clickShareImage(View view) {
                // Each share and export option accepts one to eight records: nine or more, or
                // none, only shows a warning.
                if (waitBeanChecks.size() >= 9) {
                    PZToast.makeText(context, getResources().getString(R.string.share_pic_too_more), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                } else if (waitBeanChecks.size() == 0) {
                    PZToast.makeText(context, getResources().getString(R.string.select_record), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                } else {
                    // Record ids are joined by commas, so 12, 7 and 30 give "12,7,30".
                    StringBuilder idString = new StringBuilder();
                    int i = 0;
                    for (HistoryBeanCheck check : waitBeanChecks) {
                        idString.append(check.getHistoryBean().getId());
                        if (i < waitBeanChecks.size() - 1) {
                            idString.append(",");
                        }
                        i++;
                    }

                    SharePicActivity.start(context, idString.toString());
                    setManagerCancel();
                }

            }

            @Override
            public void clickExporTxt(View view) {
                if (waitBeanChecks.size() >= 9) {
                    PZToast.makeText(context, getResources().getString(R.string.share_pic_too_more), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                } else if (waitBeanChecks.size() == 0) {
                    PZToast.makeText(context, getResources().getString(R.string.select_record), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The text of each record is appended in pending order.
                    for (HistoryBeanCheck check : waitBeanChecks) {
                        stringBuilder.append(getPureTextByBean(check.getHistoryBean()));
                    }

                    exportTxt(stringBuilder.toString());

                    setManagerCancel();
                }
                popupWindow.dismiss();
            }

            @Override
            public void clickExporWord(View view) {
                if (waitBeanChecks.size() >= 9) {
                    PZToast.makeText(context, getResources().getString(R.string.share_pic_too_more), R.drawable.error_icon, Toast.LENGTH_SHORT).show();
                } else if (waitBeanChecks.size() == 0) {
                    PZToast.makeText(context, getResources().getString(R.string.select_record), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (HistoryBeanCheck check : waitBeanChecks) {
                        stringBuilder.append(getPureTextByBean(check.getHistoryBean()));
                    }
                    exportWordWithPureText(null, stringBuilder.toString());
                    setManagerCancel();
                }
                popupWindow.dismiss();
            }

            @Override
            public void clickShareText(View view) {
                if (waitBeanChecks.size() >= 9) {
                    popupWindow.dismiss();
                    PZToast.makeText(context, getResources().getString(R.string.share_pic_too_more), R.drawable.error_icon, Toast.LENGTH_SHORT).show();

                } else if (waitBeanChecks.size() == 0) {
                    PZToast.makeText(context, getResources().getString(R.string.select_record), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();

                } else {
                    // shareText dismisses the popup itself once sharing goes ahead.
                    shareText();
                }
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    /**
     * Joins the content of every pending record, each converted with StringUtils.result2String and
     * added with no separator. If any record has recordType 1, a confirm dialog comes first and
     * the text is only shared on confirm.
     */
    private void shareText() {
        boolean hasTranslateText = false;
        StringBuilder pureText = new StringBuilder();
        for (HistoryBeanCheck check : waitBeanChecks) {
            if (check.getHistoryBean().getRecordType() == 1) {
                hasTranslateText = true;

            }
            pureText.append(StringUtils.result2String(check.getHistoryBean().getContent()));
        }
        if (hasTranslateText) {
            final PZDialog pzDialog = new PZDialog(this, getResources().getString(R.string.share_text_record_error),
                    getResources().getString(R.string.keepon), getResources().getString(R.string.cancel));
            pzDialog.show();
            pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    shareText(pureText.toString());
                    pzDialog.dismiss();
                    popupWindow.dismiss();
                }

                @Override
                public void doCancel() {
                    // Cancelling closes only the dialog; the popup stays open.
                    pzDialog.dismiss();
                }
            });
        } else {
            shareText(pureText.toString());
            popupWindow.dismiss();
        }
    }

    private void shareText(String text) {
        // Multi-select is left before the chooser appears, which also empties the pending list.
        setManagerCancel();
        Intent shareInent = new Intent(Intent.ACTION_SEND);
        shareInent.putExtra(Intent.EXTRA_TEXT, text);
        shareInent.setType("text/plain");

        startActivityForResult(Intent.createChooser(shareInent, getResources().getString(R.string.share_to)), REQUEST_SHARE_TEXT);
    }


    //清理界面
    private void clearFocus(View view) {
        // Empties the field, makes it unfocusable until tapped again and toggles the soft
        // keyboard.
        etSearch.setText("");
        etSearch.setFocusableInTouchMode(false);
        etSearch.clearFocus();
        KeyboardUtils.toggleSoftInput(view.getContext(), etSearch);
    }


    /**
     * 显示动画
     */
    private void showSearchViewUpAnimotion() {
        // The content slides up by 45dp while the top bar and the new button fade out, all over
        // 200 ms; hideSearchViewUpAnimotion plays the same steps in reverse.
        float percent = ScreenUtils.dip2px(this, -45.0f);
        ObjectAnimator contentViewAnimotion = ObjectAnimator.ofFloat(rlContent, "translationY", 0, percent);
        ObjectAnimator rlTopAnimotion = ObjectAnimator.ofFloat(rlTop, "alpha", 1, 0);
        ObjectAnimator newViewAnimotion = ObjectAnimator.ofFloat(ivNew, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(contentViewAnimotion).with(rlTopAnimotion).with(newViewAnimotion);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void hideSearchViewUpAnimotion() {
        float percent = ScreenUtils.dip2px(this, -45.0f);
        ObjectAnimator contentViewAnimotion = ObjectAnimator.ofFloat(rlContent, "translationY", percent, 0);
        ObjectAnimator rlTopAnimotion = ObjectAnimator.ofFloat(rlTop, "alpha", 0, 1);
        ObjectAnimator newViewAnimotion = ObjectAnimator.ofFloat(ivNew, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(contentViewAnimotion).with(rlTopAnimotion).with(newViewAnimotion);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void hideView(View view) {
        // Alpha alone leaves the view in the layout; turning off clickable keeps the faded view
        // from taking taps.
        ObjectAnimator ivAnimotion = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        ivAnimotion.setDuration(200);
        ivAnimotion.start();
        view.setClickable(false);
    }

    private void showView(final View view) {
        ObjectAnimator ivAnimotion = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ivAnimotion.setDuration(200);
        ivAnimotion.start();
        view.setClickable(true);
    }

    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores the window to full opacity and drops unselected swipe rows once the popup
            // closes.
            BottomPopWindows.backgroundAlpha(RecordListActivity.this, 1f);
            dropUnselectedChecks();
        }
    }

    //合并历史记录
    private void mergeRecord() {
        // A sync runs first when needed, and onDataSynEvent calls this again afterwards.
        if (!checkAllHistroyNeedSyn()) {
            lastSynMode = 1;
            return;
        }
        // At least two pending rows are needed; with one or none nothing happens.
        if (waitBeanChecks.size() > 1) {
            List<HistoryBeanCheck> needDeletChecks = new ArrayList<>();
            List<HistoryBean> needDeletBeans = new ArrayList<>();
            StringBuilder mergeString = new StringBuilder();
            for (int i = 0; i < waitBeanChecks.size(); i++) {
                HistoryBeanCheck historyBeanCheck = waitBeanChecks.get(i);
                // A spreadsheet or invoice record anywhere in the selection aborts before any
                // record is changed.
                if (historyBeanCheck.getHistoryBean().getSys_flag() == 3 || historyBeanCheck.getHistoryBean().isInvoice()) {
                    PZToast.makeText(this, getString(R.string.not_support_merge_excel), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Content is merged in pending order; the first record survives and the others are
                // collected for deletion.
                mergeString = StringUtils.getMergeText(mergeString, historyBeanCheck.getHistoryBean().getContent(), i == waitBeanChecks.size() - 1);

                if (i > 0) {
                    needDeletBeans.add(waitBeanChecks.get(i).getHistoryBean());
                    // The list entry to drop is found through the record's id.
                    for (HistoryBeanCheck check : historyBeanChecks) {
                        // The cast keeps == a numeric comparison even where ids are boxed.
                        if (check.getHistoryBean().getId() == (long) historyBeanCheck.getHistoryBean().getId()) {
                            needDeletChecks.add(check);
                            break;
                        }
                    }
                }
            }

            // A merged text over 10000 characters also aborts before anything is written.
            if (mergeString.length() > 10000) {
                PZToast.makeText(this, getString(R.string.maximumNumber), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();

                return;
            }

            // Every pending record is deleted, the first one included; it is written back below
            // under the same id with the merged content.
            for (int i = 0; i < waitBeanChecks.size(); i++) {
                HistoryBeanCheck historyBeanCheck = waitBeanChecks.get(i);
                historyBeanDao.deleteByKey(historyBeanCheck.getHistoryBean().getId());
            }

            historyBeanChecks.removeAll(needDeletChecks);

            // The merged text is wrapped in square brackets before it is saved.
            mergeString.insert(0, "[").append("]");
            // The survivor is saved with needReq 0, the merged content and the current time in
            // milliseconds.
            waitBeanChecks.get(0).getHistoryBean().setNeedReq(0);
            waitBeanChecks.get(0).getHistoryBean().setContent(mergeString.toString());
            waitBeanChecks.get(0).getHistoryBean().setTime(System.currentTimeMillis());
            historyBeanDao.insertOrReplace(waitBeanChecks.get(0).getHistoryBean());
            // Two sync threads: one for the removed records and one for the survivor.
            new Thread(new SynAppNoteTask(8, needDeletBeans)).start();

            new Thread(new SynAppNoteTask(2, waitBeanChecks.get(0).getHistoryBean())).start();

            setManagerCancel();
            // Folder sizes are counted again because records were removed.
            initFolderData();
        }
    }

    /**
     * 删除或移动结束之后，退出
     */
    private void setManagerCancel() {
        // Returns the screen to the normal list: swipe menus back on, bottom bar hidden, new
        // button shown, adapter back in normal mode.
        rvRecordList.setItemViewSwipeShowEnabled(true);
        tvFolderManager.setText(getString(R.string.manager));
        hideView(bottomLv);
        // Every action that ends here leaves waitBeanChecks empty.
        waitBeanChecks.clear();
        showView(ivNew);
        bottomLv.setVisibility(View.GONE);
        mAdapter.setMode(RecordAdapter.MODE_NORMAL);
        editState = STATE_MANAGER;
    }

    /**
     * 删除历史记录
     */
    private void deleteRecord() {
        // Nothing is deleted until the dialog is confirmed.
        final PZDialog pzDialog = new PZDialog(context, context.getResources().getString(R.string.recordDeleteInfo),
                context.getResources().getString(R.string.delete), context.getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Each selected row is removed where it stands now. When one item fails, the rest
                // are still processed.
                for (int i = waitBeanChecks.size() - 1; i >= 0; i--) {
                    try {
                        HistoryBeanCheck historyBeanCheck = waitBeanChecks.get(i);
                        historyBeanDao.delete(historyBeanCheck.getHistoryBean());
                        // The row is looked up by object, so its position is right even after
                        // earlier removals have shifted the list.
                        int position = historyBeanChecks.indexOf(historyBeanCheck);
                        historyBeanChecks.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        new Thread(new SynAppNoteTask(4, historyBeanCheck.getHistoryBean())).start();
                    } catch (Exception e) {

                    }
                }
                // Folder sizes are counted again and the remaining rows rebound before
                // multi-select is left.
                initFolderData();
                mAdapter.notifyItemRangeChanged(0, historyBeanChecks.size());
                waitBeanChecks.clear();
                mAdapter.setSelectAll(false);
                pzDialog.dismiss();
                setManagerCancel();
            }

            @Override
            public void doCancel() {
                // Cancel keeps only rows chosen in multi-select, dropping unselected swipe rows.
                for (int i = waitBeanChecks.size() - 1; i >= 0; i--) {
                    if (!waitBeanChecks.get(i).isSelect()) {
                        waitBeanChecks.remove(i);
                    }

                }
                pzDialog.dismiss(); //取消
            }
        });
    }

    private boolean checkAllHistroyNeedSyn() {
        // Returns true when no pending record has needReq 1, including when nothing is pending.
        // Otherwise a sync thread is started for those records and false is returned; callers then
        // set lastSynMode and wait for a SynEvent.
        List<HistoryBean> histroyBeansNotSyn = new ArrayList<>();
        for (int i = 0; i < waitBeanChecks.size(); i++) {
            HistoryBeanCheck historyBeanCheck = waitBeanChecks.get(i);
            if (historyBeanCheck.getHistoryBean().getNeedReq() == 1) {
                histroyBeansNotSyn.add(historyBeanCheck.getHistoryBean());
            }
        }

        if (histroyBeansNotSyn.size() == 0) {
            return true;
        }

        new Thread(new SynAppNoteTask(7, histroyBeansNotSyn)).start();

        return false;
    }

    /**
     * Runs on the main thread. Type 3 reloads the list, restores the pending rows and replays the
     * recorded action; type 4 drops the recorded action and unselected swipe rows and shows a sync
     * failure warning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent event) {
        if (event.type == 3) {
            //相当于刷新
            ArrayList<HistoryBeanCheck> waitBeans = new ArrayList<>(waitBeanChecks);
            // refreshData replaces waitBeanChecks with an empty list, so the pending rows are
            // copied before it and put back after it.
            refreshData();
            waitBeanChecks = waitBeans;

            // Each replayed action checks sync again, so a record still flagged needReq 1 starts
            // another sync and sets lastSynMode again.
            if (lastSynMode == 1) {
                mergeRecord();
            } else if (lastSynMode == 2) {
                startFolderActivity4Result(context, currentID);
            } else if (lastSynMode == 3) {
                bottomwindow(rvRecordList);
            } else if (lastSynMode == STATE_MANAGER_CANCEL) {
                // A swipe move reopens the picker with the first pending row's folder.
                startFolderActivity4Result(context, waitBeanChecks.get(0).getHistoryBean().getFolderId());

            }
            // Reset so that a later event with no action pending only reloads the list.
            lastSynMode = 0;

        } else if (event.type == 4) {
            // The waiting action is given up, so a later sync event will not replay it.
            lastSynMode = 0;
            dropUnselectedChecks();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PZToast.makeText(RecordListActivity.this, getString(R.string.note_syn_fail), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    public void finish() {
        // Matches the register call in onCreate. onDestroy covers an activity closed by other
        // means.
        EventBus.getDefault().unregister(this);

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered, so registration is checked first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
