/*
 * Shows the user's folders in a three-column grid with a history-row count for each, and returns
 * the folder the user picks. initData loads the folders from greenDAO in id order, seeds two
 * default folders when none are stored, computes the sizes and appends one unsaved blank entry.
 * setViewEvent hands that list to FolderAdapter and wires its callbacks. editState drives the
 * adapter's idle, new-folder and edit modes; the adapter's addNew/cancelNew callbacks and the
 * tvEdit button switch it. Picking a folder returns its folderID with RESULT_OK.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a1990.common.base.BaseActivity;
import com.a1990.common.commonwidget.StatusBarCompat;
import com.a1990.common.utils.KeyboardUtils;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.ui.adapter.FolderAdapter;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;

import java.util.ArrayList;

import org.greenrobot.greendao.query.Query;

public class UserFolderActivity extends BaseActivity{

    @BindView(R.id.cancel_action) ImageView cancelAction;
    @BindView(R.id.tv_edit) TextView tvEdit;
    @BindView(R.id.folder_list) RecyclerView folderList;
    private FolderAdapter adapter;



    private String TAG = "userFolderActivity";
    private int editState =0; //0 idle 1:new 2:edit
    public final static  int STATE_IDEL = 0 ,STATE_NEW = 1 , STATE_EDIT = 2;



    /**
     * Folder id the caller marks as current, read from the "folderID" extra with 1 as the default,
     * and passed to the adapter.
     */
    private long currentID = 1;

    /**
     * Rows shown by the adapter: the stored folders in id order plus one trailing blank entry;
     * initData clears and refills this same list.
     */
    private ArrayList<FolderBean> folderBeans = new ArrayList<>();

    private HistoryBeanDao historyBeanDao;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because setViewEvent uses the bound views.
        ButterKnife.bind(this);
        initData();
        setViewEvent();

    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_folder;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    private FolderBeanDao folderBeanDao;
    private Query<FolderBean> folderBeanQuery;


    private void initData() {
        // getExtras() needs the launching intent to carry an extras bundle; only the key itself
        // may be missing, which gives 1.
        currentID = getIntent().getExtras().getLong("folderID" , 1);
        folderBeans.clear();
        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
        // The query is built once and re-run by each list() call, so folders seeded just below
        // already appear in the loop that follows.
        folderBeanQuery = folderBeanDao.queryBuilder().orderAsc(FolderBeanDao.Properties.Id).build();
        // Seeds the two default folders only when the table is empty; insertOrReplaceInTx writes
        // both in one transaction.
        if (folderBeanQuery.list().isEmpty()){
            FolderBean miniRecord = new FolderBean(System.currentTimeMillis()/1000 ,  getResources().getString(R.string.AllFolder) , 0,0,1);
            FolderBean miniTranslate = new FolderBean(System.currentTimeMillis()/1000 ,  getResources().getString(R.string.translateFolder)  , 0,0,2);
            folderBeanDao.insertOrReplaceInTx(miniRecord , miniTranslate);
        }
        for (FolderBean folderBean: folderBeanQuery.list()) {
            // The "all" folder (1, or user_id * 100 when logged in) counts every history row. Other folders count only rows whose FolderId
            // matches.
            if (folderBean.getFolderId() == (AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id() * 100 : 1)){
                folderBean.setSize((int) historyBeanDao.queryBuilder().count());
            }else {
                folderBean.setSize((int) historyBeanDao.queryBuilder().where(HistoryBeanDao.Properties.FolderId.eq(folderBean.getFolderId())).count());
            }
            folderBeans.add(folderBean);
        }
        // Adds one entry after the stored folders that is never saved here. With stored
        // folders 1 and 2, its last argument is 3.
        folderBeans.add(new FolderBean(System.currentTimeMillis()/1000,"",0,1,DBFolderManager.nextLocalFolderId(folderBeanQuery.list())));
    }


    private void setViewEvent() {
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Three-column vertical staggered grid.
        folderList.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        adapter = new FolderAdapter(this , currentID);
        folderList.setAdapter(adapter);
        adapter.setFolderBeans(folderBeans);
        adapter.setOnItemSelectListener(new FolderAdapter.onItemSelectListener() {
            @Override
            public void delete(int index) {
                // Deletes only the stored row; folderBeans itself is left unchanged here.
                folderBeanDao.delete(folderBeans.get(index));
            }

            @Override
            public void edit(int index , FolderBean folderBean) {
                // In new mode the folder is inserted, the list is rebuilt through initData and the
                // screen returns to idle. Otherwise the edited folder overwrites its row by key
                // through insertOrReplace.
                if (editState == STATE_NEW){
                    folderBeanDao.insert(folderBean);
                    initData();
                    editState = STATE_IDEL;
                    adapter.setState(editState);
                    tvEdit.setText(tvEdit.getContext().getString(R.string.editFolder));
                }else {
                    folderBeanDao.insertOrReplace(folderBean);
                }

            }

            @Override
            public void addNew() {
                editState = STATE_NEW;
                tvEdit.setVisibility(View.VISIBLE);
                adapter.setState(editState);
                tvEdit.setText(tvEdit.getContext().getString(R.string.cancel));
            }

            @Override
            public void cancelNew() {
                editState = STATE_IDEL;
                tvEdit.setVisibility(View.GONE);
                adapter.setState(editState);
                tvEdit.setText(tvEdit.getContext().getString(R.string.editFolder));

            }

            @Override
            public void startEdit() {
                tvEdit.setText(tvEdit.getContext().getString(R.string.cancel));
            }

            @Override
            public void select(FolderBean folderBean) {
                // setResult only hands this intent back to the caller with its "folderID" extra;
                // the class set on it starts nothing.
                Intent intent = new Intent();
                intent.setClass(UserFolderActivity.this,RecordEditActivity.class);
                intent.putExtra("folderID",folderBean.getFolderId());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void endEdit() {
                tvEdit.setText(tvEdit.getContext().getString(R.string.complete));
                adapter.notifyDataSetChanged();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Idle goes to edit with the label complete. In edit, the label complete returns
                // to idle, while the label cancel, set by startEdit, goes back to complete and
                // notifies the adapter. New mode is abandoned back to idle and the button is
                // hidden.
                switch (editState){
                    case STATE_IDEL:
                        editState = STATE_EDIT;
                        adapter.setState(editState);
                        tvEdit.setText(tvEdit.getContext().getString(R.string.complete));
                        break;
                    case STATE_EDIT:
                        // The branch is chosen by comparing the current label with the localized
                        // strings, so the label and editState must be changed together.
                        if (tvEdit.getText().equals(view.getResources().getString(R.string.complete))){
                            editState = STATE_IDEL;
                            adapter.setState(editState);
                            tvEdit.setText(tvEdit.getContext().getString(R.string.editFolder));
                            KeyboardUtils.toggleSoftInput(view.getContext(),tvEdit);
                        }else if (tvEdit.getText().equals(view.getResources().getString(R.string.cancel))){
                            tvEdit.setText(tvEdit.getContext().getString(R.string.complete));
                            KeyboardUtils.toggleSoftInput(view.getContext(),tvEdit);
                            adapter.notifyEditState();
                        }

                        break;
                    case STATE_NEW:
                        tvEdit.setVisibility(View.GONE);
                        editState = STATE_IDEL;
                        adapter.setState(editState);
                        tvEdit.setText(tvEdit.getContext().getString(R.string.editFolder));
                        KeyboardUtils.toggleSoftInput(view.getContext(),tvEdit);
                        break;
                }
            }
        });
    }



    @Override
    protected void setStatusBarColor() {
        // Colors the status bar with colorPrimary.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
    }






}
