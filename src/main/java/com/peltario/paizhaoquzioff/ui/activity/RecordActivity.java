/*
 * Shows one stored note read-only and lets the user star it, move it to another folder, delete it,
 * copy or translate its text, or open it in the editor. initData loads the note (HistoryBean) by
 * the record id in the launching intent, along with its folder; setViewData fills the header, star
 * icon and rich-text body from those fields; setEvent attaches the toolbar listeners. Both
 * onCreate and onNewIntent run these three steps in that order, because the later two read fields
 * that initData sets. Star and folder changes are saved at once through
 * historyBeanDao.insertOrReplace. The folder choice comes back from UserFolderActivity through
 * onActivityResult.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.db.DBManager;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.zhhl.xrichtext.RichTextView;

/**
 * 用户记事内容页
 */
public class RecordActivity extends AppCompatActivity {


    @BindView(R.id.cancel_action)
    ImageView cancelAction;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.iv_trans)
    ImageView ivTrans;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;
    @BindView(R.id.ll_folder)
    LinearLayout llFolder;
    @BindView(R.id.tv_last_edit_time)
    TextView tvLastEditTime;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.et_record_name)
    TextView etRecordName;
    @BindView(R.id.et_new_content)
    RichTextView etNewContent;
    @BindView(R.id.iv_more_func)
    ImageView ivMoreFunc;
    @BindView(R.id.ll_more_func)
    LinearLayout llMoreFunc;


    /**
     * Request code that links the folder-picker launch in setEvent to the result handled in
     * onActivityResult.
     */
    private static int REQUEST_FOLDER_DATA = 12;
    /**
     * Value of the "from" extra, or 2 when the intent lacks it.
     */
    private int flag;
    /**
     * Id of the note being shown, or 0 when the extra is absent; it selects historyBean and is
     * passed on to the editor.
     */
    private long recordId;

    private FolderBean folderBean;
    /**
     * Current folder of the note; onActivityResult compares the picker's result with it, so
     * choosing the same folder writes nothing.
     */
    private long folderID;
    /**
     * The loaded note; the star toggle, the folder change and delete all work on this same
     * instance, so each save carries the other in-memory changes with it.
     */
    private HistoryBean historyBean;
    private String searchWord;
    private HistoryBeanDao historyBeanDao;
    private FolderBeanDao folderBeanDao;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Binding must follow setContentView because views are looked up in the inflated layout;
        // bound any earlier, every @BindView field would be null.
        ButterKnife.bind(this);
        initData();
        setViewData();
        setEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads the record id from getIntent(), so the new intent must replace the old one.
        setIntent(intent);
        initData();
        setViewData();
        setEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the folder picker is handled, so cancelling leaves the note
        // unchanged. The fallback value for getLongExtra is folderID, so a result without the
        // extra counts as no change. Example: with folderID 5, a returned 5 does nothing, while a
        // returned 7 updates the label and saves the note with folderId 7.
        if (requestCode == REQUEST_FOLDER_DATA && resultCode == RESULT_OK) {
            long tempFolderId = data.getLongExtra("folderID", folderID);
            if (tempFolderId != folderID) {
                folderID = tempFolderId;
                folderBean = DBFolderManager.getFolderBeanByID(folderID);
                // If no folder exists for the new id, the label keeps the old name but the note is
                // still saved under the new id.
                if (folderBean != null) {
                    tvFolderName.setText(folderBean.getName());
                }

                historyBean.setFolderId(folderID);
                historyBeanDao.insertOrReplace(historyBean);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to from = 2, recordId = 0 and searchWord = "".
        flag = bundle.getInt("from", 2);
        recordId = bundle.getLong("recordId", 0);
        searchWord = bundle.getString("searchWord", "");

        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
        // The lines below use the result directly, so the record id must match a stored note.
        historyBean = DBManager.getBeanByRecordID(recordId);
        folderID = historyBean.getFolderId();
        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
        folderBean = DBFolderManager.getFolderBeanByID(historyBean.getFolderId());

    }

    private void setEvent() {
        //select folder
        llFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), UserFolderActivity.class);
                Bundle bundle = new Bundle();
                // Sent under the same "folderID" key that onActivityResult reads back.
                bundle.putLong("folderID", folderID);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOLDER_DATA);
            }
        });

        //collect
        ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 counts as unstarred; any other value is treated as starred and becomes 0
                // on a tap.
                if (historyBean.getStar() == 0) {
                    historyBean.setStar(1);
                    ivStar.setImageResource(R.drawable.star_live);
                } else {
                    historyBean.setStar(0);
                    ivStar.setImageResource(R.drawable.star_un_live);
                }
                // Saved on every tap, with no separate save step.
                historyBeanDao.insertOrReplace(historyBean);
            }
        });

        //finish current activity
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.this.finish();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final PZDialog pzDialog = new PZDialog(view.getContext(), "文件删除后将无法恢复", view.getResources().getString(R.string.delete), view.getResources().getString(R.string.cancel));
                pzDialog.show();
                pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        //同步删除
                        new Thread(new SynAppNoteTask(4, historyBean)).start();
                        //删除本地数据
                        historyBeanDao.delete(historyBean);
                        pzDialog.dismiss();
                        RecordActivity.this.finish();
                    }

                    @Override
                    public void doCancel() {
                        pzDialog.dismiss();
                    }
                });
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The editor is opened with "flag" set to 3 (FROM_EDIT_1, the read view) and the same record id.
                bundle.putInt("flag", 3);
                bundle.putLong("recordId", recordId);
                RecordEditActivity.start(v.getContext(), bundle);

            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text to copy comes from the rich-text view's buildEditData, not from the
                // HistoryBean.
                StringUtils.copyString(etNewContent.buildEditData(), view.getContext());
            }
        });

        ivTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current body text to TranslateActivity, with an empty string as the
                // second argument.
                TranslateActivity.start(view.getContext(), etNewContent.buildEditData(), "");
            }
        });

        ivMoreFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel appears and the button that opened it is hidden; the panel then fades
                // in.
                llMoreFunc.setVisibility(View.VISIBLE);
                ivMoreFunc.setVisibility(View.GONE);
                editViewShowAnimotion();
            }
        });
    }

    private void setViewData() {
        if (historyBean != null) {
            tvLastEditTime.setText(DataUtils.getRecordTime(historyBean.getTime()));
            if (historyBean.getStar() == 1) {
                ivStar.setImageResource(R.drawable.star_live);
            } else {
                ivStar.setImageResource(R.drawable.star_un_live);
            }
            // When the title is empty, only the text colour changes to the placeholder grey, and
            // the text from the layout stays in place.
            if (TextUtils.isEmpty(historyBean.getTitle())) {
                etRecordName.setTextColor(ContextCompat.getColor(this, R.color.color_ccc));
            } else {
                etRecordName.setText(historyBean.getTitle());
            }
        }
        if (folderBean != null) {
            tvFolderName.setText(folderBean.getName());
        }
        // Unlike the lines above, this one runs outside the historyBean null check.
        etNewContent.setMultiText(historyBean.getContent(), "");
    }

    private void editViewShowAnimotion() {
        // Alpha goes from 0 to 1, and setDuration on the set applies 200 ms to this animator.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(llMoreFunc, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(o1);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

}
