/*
 * Shows and edits one note (a HistoryBean kept through greenDAO), switching between a read-only
 * view (RichTextView) and an edit view (RichTextEditor). initData reads the intent extras and
 * loads or creates the bean. loadingProfileMessage then either fetches the note from the server on
 * a background thread, starts a sync task, or builds the screen at once. Whichever path runs, the
 * screen is built in initNext: directly, through runOnUiThread, or when a SynEvent arrives on the
 * main thread. Edits reach the local database through saveRecordData, and finish starts an upload
 * task when the note changed. In recover mode the menus stay hidden, and the only action that
 * changes anything is restoring the note through revoverNote.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.FolderBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.db.DBFolderManager;
import com.peltario.paizhaoquzioff.db.DBManager;
import com.peltario.paizhaoquzioff.event.SynEvent;
import com.peltario.paizhaoquzioff.gen.FolderBeanDao;
import com.peltario.paizhaoquzioff.gen.HistoryBeanDao;
import com.peltario.paizhaoquzioff.modelBean.NoteBean;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;
import com.peltario.paizhaoquzioff.ui.view.BottomPopWindows;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZTutorialDialog;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.FiveStarUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.SystemIntentUtil;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.peltario.paizhaoquzioff.utils.VIPHuodongUtil;
import com.zhhl.xrichtext.RichTextEditor;
import com.zhhl.xrichtext.RichTextView;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.Subscription;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RecordEditActivity extends BaseActivity {

    /**
     * Bundle key. When it is true, the note is shown for restoring: the menus stay hidden, back
     * and cancel finish without saving, onSaveInstanceState and finish skip saving and uploading,
     * and the note is fetched from the server by serverId.
     */
    public static final String KEY_IS_RECOVER = "revover";
    public static final String KEY_CHANGE_SKIN = "changeSkin";
    public static final String KEY_IS_FAVORITE = "favorite";
    /**
     * The flag values change behaviour. FROM_WORDS shows the trim and camera-back buttons, and
     * finishActivity(true) reopens CameraActivity. FROM_EDIT_1 and FROM_SEARCH open in the
     * read-only view. Every other value opens the edit view with the keyboard up. FROM_EDIT_0 is
     * the default when the extra is absent.
     */
    public static final int FROM_WORDS = 0;//从文字识别进入
    public static final int FROM_SEARCH = 1;//从搜索界面进入
    public static final int FROM_EDIT_0 = 2;
    public static final int FROM_EDIT_1 = 3;
    public static final int FROM_EDIT_2 = 4;
    private int flag;
    /**
     * Local row id used to look up the note. It is replaced by the id returned from
     * insertOrReplace on each save.
     */
    private long recordId;
    /**
     * Server-side note id, passed to getNoteDetail and revoverNote.
     */
    private long serverId;
    /**
     * Defaults to 1 when the extra is missing. An existing bean's own folder overrides it, and the
     * folder picker result can change it.
     */
    private long folderID;

    /**
     * Copies the whole bundle into the intent, so callers must use the keys that initData reads,
     * such as "flag", "recordId", "serverId" and "folderID".
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RecordEditActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.et_new_content)
    RichTextEditor etNewContent;
    @BindView(R.id.rtx_new_content)
    RichTextView rtxNewContent;
    @BindView(R.id.iv_and_pic)
    ImageView ivAndPic;
    @BindView(R.id.iv_trim)
    ImageView ivTrim;
    @BindView(R.id.iv_undo)
    ImageView ivUndo;
    @BindView(R.id.iv_ongo)
    ImageView ivOngo;
    @BindView(R.id.camera_back)
    ImageView cameraBack;
    @BindView(R.id.cancel_action)
    ImageView cancelAction;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    @BindView(R.id.tx_record_name)
    TextView txRecordName;
    @BindView(R.id.ll_menu1)
    LinearLayout llMenu1;
    @BindView(R.id.rl_content1)
    RelativeLayout rlContent1;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.rl_content2)
    RelativeLayout rlContent2;
    @BindView(R.id.ll_menu2)
    LinearLayout llMenu2;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top_layout;

    @BindView(R.id.actionView)
    View actionView;
    @BindView(R.id.ll_folder)
    LinearLayout llFolder;
    @BindView(R.id.et_record_name)
    EditText etRecordName;
    @BindView(R.id.revover_title)
    View revoverTitle;
    @BindView(R.id.revover)
    View revoverText;

    /**
     * Built anew by bottomwindow unless one is already showing. The link-click callbacks call
     * setBtnContent on it right after bottomwindow returns, so they reach whichever popup is
     * current.
     */
    private BottomPopWindows popupWindow;
    /**
     * The note on screen. The delete handler sets it to null so that finish skips the upload.
     */
    private HistoryBean historyBean;

    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.iv_trans)
    ImageView ivTrans;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.skin_bg)
    View skinBg;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_more_func)
    ImageView ivMoreFunc;
    @BindView(R.id.ll_more_func)
    LinearLayout llMoreFunc;
    @BindView(R.id.iv_skin)
    ImageView ivSkin;
    @BindView(R.id.tv_last_edit_time)
    TextView tvLastEditTime;
    private HistoryBeanDao historyBeanDao;

    private FolderBeanDao folderBeanDao;

    /**
     * The three request codes select a branch in onActivityResult.
     */
    private static int REQUEST_PICK_IMAGE = 11;
    private static int REQUEST_FOLDER_DATA = 12;
    private static int REQUEST_SKIN = 13;
    private FolderBean folderBean;
    private String searchWord;
    /**
     * Skin index. setSkin handles 0 to 3; any other value only records the index and leaves the
     * colours as they were.
     */
    private int type;
    private boolean isFavorite;//是否是收藏夹
    private boolean isRevover;
    /**
     * Read from the extras (0 when absent) and written into the bean only when the note is
     * restored.
     */
    private float sort_id;

    /**
     * Built once in initLoading and shown for each image insertion.
     */
    private ProgressDialog insertDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the editor state, when it may be saved, in case the process is killed while the
        // screen is in the background.
        if (canSave && !isRevover) {
            saveRecordData();
        }
    }

    /**
     * Only delegates to the superclass. onCreate rebuilds the note from the intent extras and the
     * database each time.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The order matters here. ButterKnife must bind the views before initData touches them.
     * EventBus is registered before loadingProfileMessage starts any background work, so the
     * SynEvent that work leads to finds a subscriber.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit);
        ButterKnife.bind(this);
        // The light-status-bar flag asks the system to draw dark status bar icons over the light
        // header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        EventBus.getDefault().register(this);
        initData();
        initLoading();

        loadingProfileMessage();
    }


    @Override
    protected void onDestroy() {
        // The check is needed because finish already unregisters, and unregistering twice is
        // avoided by testing first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FiveStarUtil.show(this, rl_top_layout);
        VIPHuodongUtil.show(this, rl_top_layout);
    }

    /**
     * Requires extras on the intent; start always attaches them. In recover mode this method only
     * changes visibility and keeps whatever bean the lookup returned. Otherwise it guarantees a
     * non-null bean and may seed the default folders.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag", FROM_EDIT_0);
        recordId = bundle.getLong("recordId", 0L);
        serverId = bundle.getLong("serverId", 0L);
        folderID = bundle.getLong("folderID", 1L);
        isRevover = bundle.getBoolean(KEY_IS_RECOVER, false);
        isFavorite = bundle.getBoolean(KEY_IS_FAVORITE, false);
        // getFloat returns 0 when the key is absent.
        sort_id = bundle.getFloat("sort_id");
        searchWord = bundle.getString("searchWord", "");
        historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();

        historyBean = DBManager.getBeanByRecordID(recordId);

        folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();

        if (isRevover) {
            llMenu1.setVisibility(View.GONE);
            llMenu2.setVisibility(View.GONE);
            revoverTitle.setVisibility(View.VISIBLE);
            revoverText.setVisibility(View.VISIBLE);
            txRecordName.setHint(R.string.emptyTitle);


        } else {


            // No stored note exists, so a fresh one is created. It gets the current time, no star,
            // the requested folder and a new sort id. canSave is set so that leaving the screen
            // stores it, although saveRecordData still skips empty content.
            if (historyBean == null) {
                historyBean = new HistoryBean();
                historyBean.setTime(System.currentTimeMillis());
                historyBean.setStar(0);
                historyBean.setFolderId(folderID);
                historyBean.setSort_id(SortIdUtil.getSortId());

                canSave = true;

            } else {
                // A stored note keeps its own folder and skin, which override the folderID extra.
                folderID = historyBean.getFolderId();
                type = historyBean.getSkin();

            }

            // The id is cast to int for the lookup. A value above Integer.MAX_VALUE would wrap.
            folderBean = DBFolderManager.getFolderBeanByID((int) folderID);

            // Seeds the two built-in folders, with ids 1 and 2, only when the lookup failed and
            // the folder table is completely empty. The transaction writes both or neither. The
            // local variable shadows the field, so the field folderBean stays null here.
            if (folderBean == null && folderBeanDao.queryBuilder().build().list().size() == 0) {
                //初始化第一次启动创建的文件夹
                FolderBean folderBean = new FolderBean(System.currentTimeMillis() / 1000, App.mContext.getResources().getString(R.string.AllFolder), 0, 0, 1L);
                FolderBean folderBean2 = new FolderBean(System.currentTimeMillis() / 1000, App.mContext.getResources().getString(R.string.translateFolder), 0, 0, 2L);
                folderBeanDao.insertOrReplaceInTx(folderBean, folderBean2);
            }
        }
    }

    /**
     * The dialog is created once and reused by insertImagesSync. Setting it not cancelable on
     * outside touches keeps it up until the insertion finishes.
     */
    private void initLoading() {
        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("正在插入图片...");
        insertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns false for a note with no database id or a non-positive id. For a stored note, it
     * returns true when the passed bean's content is null or empty, or is exactly "[]".
     */
    private boolean checkIfEmptyContent(final HistoryBean bean) {
        if (historyBean.getId() != null && historyBean.getId() > 0) {
            String content = bean.getContent();
            return StringUtils.isEmpty(content) || "[]".equals(content);
        }
        return false;
    }

    /**
     * Picks one of three start-up paths. For a recovered or favorite note, the detail is fetched
     * by serverId on a new thread. For a stored note marked needReq 1, or one whose content is
     * empty, a SynAppNoteTask of type 3 is started for its server id. Otherwise the screen is
     * built at once. In the first two paths the views stay unfilled until initNext runs later,
     * either through runOnUiThread or onDataSynEvent.
     */
    private void loadingProfileMessage() {
        // 重新从服务器请求笔记信息
        if (isRevover | isFavorite) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNoteDetail(RecordEditActivity.this.serverId);
                }
            }).start();
        } else if (historyBean != null
                && historyBean.getId() != null && historyBean.getId() > 0
                && historyBean.getNeedReq() == 1 || checkIfEmptyContent(historyBean)) { // 请求同步一个笔记
            new Thread(new SynAppNoteTask(3, historyBean.getSvr_note_id())).start();
        } else {
            initNext();
        }

    }

    /**
     * Builds the screen from the current historyBean and can run more than once, because each
     * SynEvent calls it again. setViewData copies the bean's skin into type before setSkin(type)
     * reads it, so the order must stay.
     */
    private void initNext() {
        setEvent();
        setViewData();
        setSkin(type);
        if (flag == FROM_EDIT_1 || flag == FROM_SEARCH) {
            showDoneView();
        } else {
            showEditView();
            //弹出键盘
            com.a1990.common.utils.KeyboardUtils.showSoftInput(this, etRecordName);
        }
        // Repeats the recover-mode hiding, because showDoneView and showEditView have just made
        // one menu visible again.
        if (isRevover) {
            llMenu1.setVisibility(View.GONE);
            llMenu2.setVisibility(View.GONE);
            revoverTitle.setVisibility(View.VISIBLE);
            revoverText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread. Type 1 carries a synced bean: it replaces the current note, its
     * folder is reloaded, and the screen is rebuilt. Type 2 rebuilds the screen from the current
     * bean. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SynEvent event) {
        if (event.type == 1) {
            historyBean = event.bean;
            folderBean = DBFolderManager.getFolderBeanByID(historyBean.getFolderId());
            initNext();
        } else if (event.type == 2) {
            initNext();
        }
    }

    /**
     * Gates saving in finishActivity and onSaveInstanceState. It is set for a new note, on tapping
     * the read-only text, on a skin change, and whenever the editor reports content. It is cleared
     * after a delete or when both the title and the body are empty.
     */
    private boolean canSave = false;

    /**
     * True after the trim button applied trim(). A second press or an onTrim(true) callback clears
     * it and restores the trim icon.
     */
    private boolean isTrim = false;

    /**
     * Wires every button and editor callback. Because initNext may run again, listeners are simply
     * replaced on repeat calls. Both text views are first sized to the full screen width.
     */
    private void setEvent() {
        rtxNewContent.setWidth(ScreenUtils.getScreenWidth(this));
        etNewContent.setWidth(ScreenUtils.getScreenWidth(this));
        cameraBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true reopens the camera, but only when flag is FROM_WORDS.
                finishActivity(true);
            }
        });
        // Saves the note first, then refreshes the read-only view from the saved bean. The title
        // is only replaced when it is non-empty, so an untitled note keeps the hint. Toggling the
        // soft input closes the keyboard that is open while editing.
        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecordData();
                showDoneView();
                com.a1990.common.utils.KeyboardUtils.toggleSoftInput(v.getContext(), v);

                tvLastEditTime.setText(DataUtils.getRecordTime(historyBean.getTime()));
                if (!TextUtils.isEmpty(historyBean.getTitle())) {
                    txRecordName.setText(historyBean.getTitle());
                }
                rtxNewContent.setMultiText(historyBean.getContent(), searchWord);
            }
        });
        // Both icons start in their disabled look until onRedoAndUndo reports the editor's
        // history.
        ivUndo.setImageResource(R.drawable.un_undo_slim);
        ivOngo.setImageResource(R.drawable.un_redo_slim);
        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewContent.undo();
            }
        });
        ivOngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewContent.redo();
            }
        });
        // Asks for confirmation first. On confirm, a SynAppNoteTask of type 4 starts with the bean
        // before the local row is deleted. A failure to delete locally is only printed and does
        // not stop the screen from closing.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final PZDialog pzDialog = new PZDialog(v.getContext(),
                        "文件删除后将无法恢复",
                        v.getResources().getString(R.string.delete),
                        v.getResources().getString(R.string.cancel));
                pzDialog.show();
                pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        new Thread(new SynAppNoteTask(4, historyBean)).start();
                        try {
                            historyBeanDao.delete(historyBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pzDialog.dismiss();
                        // canSave is cleared so that finishActivity does not insert the
                        // just-deleted bean again, and the bean is dropped so that finish does
                        // not upload it.
                        canSave = false;
                        historyBean = null;
                        finishActivity(false);
                    }

                    @Override
                    public void doCancel() {
                        pzDialog.dismiss();
                    }
                });

            }
        });

        // Folder, star, edit, title and link handlers are attached only outside recover mode, so a
        // recovered note cannot be reorganised.
        if (!isRevover) {
            llFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), UserFolderActivity.class);
                    Bundle bundle = new Bundle();
                    // The picker receives the current folder. Its result comes back under
                    // REQUEST_FOLDER_DATA.
                    bundle.putLong("folderID", folderID);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_FOLDER_DATA);
                }
            });
            // Flips the star between 0 and 1 and clears note_md5. An empty md5 makes finish start
            // an upload even if no save ran. The change only reaches the local database if
            // saveRecordData runs later.
            ivStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyBean.getStar() == 0) {
                        Toast.makeText(RecordEditActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        historyBean.setStar(1);
                        historyBean.setNote_md5("");
                        ivStar.setImageResource(R.drawable.star_live);
                    } else {
                        Toast.makeText(RecordEditActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        historyBean.setStar(0);
                        historyBean.setNote_md5("");
                        ivStar.setImageResource(R.drawable.star_un_live);
                    }
                }
            });
            // Tapping edit and tapping the title do the same thing: show the edit view, collapse
            // the extra menu and put the keyboard on the title field.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditView();
                    llMoreFunc.setVisibility(View.GONE);
                    ivMoreFunc.setVisibility(View.VISIBLE);
                    etRecordName.requestFocus();
                    com.a1990.common.utils.KeyboardUtils.showSoftInput(v.getContext(), etRecordName);
                }
            });
            txRecordName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditView();
                    llMoreFunc.setVisibility(View.GONE);
                    ivMoreFunc.setVisibility(View.VISIBLE);
                    etRecordName.requestFocus();
                    com.a1990.common.utils.KeyboardUtils.showSoftInput(v.getContext(), etRecordName);
                }
            });

            // Tapping the read-only text enters edit mode and sets canSave. The keyboard is forced
            // onto the last edited field only when the editor reports one.
            rtxNewContent.setRichTextViewClicklistener(new RichTextView.RichTextViewClicklistener() {
                @Override
                public void onClick() {
                    canSave = true;
                    showEditView();
                    llMoreFunc.setVisibility(View.GONE);
                    ivMoreFunc.setVisibility(View.VISIBLE);
                    etNewContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    EditText lastEditIndex = etNewContent.getLastEditIndex();
                    if (lastEditIndex != null) {
                        inputManager.showSoftInput(lastEditIndex, InputMethodManager.SHOW_FORCED);
                    }
                }

                // Each link handler opens the bottom popup and then sets its first label, its copy
                // label and the link text. clickShareText dispatches on that first label: call
                // dials, access opens the web page and sendEmail opens mail. A number link gets an
                // empty first label, so a press on that button falls through to shareText.
                @Override
                public void onTelLinkClick(final String string) {
                    bottomwindow(rtxNewContent);
                    popupWindow.setBtnContent(getResources().getString(R.string.call), getResources().getString(R.string.copy), string);
                }

                @Override
                public void onMailLinkClick(final String string) {
                    bottomwindow(rtxNewContent);
                    popupWindow.setBtnContent(getResources().getString(R.string.sendEmail), getResources().getString(R.string.copy), string);
                }

                @Override
                public void onWebUrlLinkClick(final String url) {
                    bottomwindow(rtxNewContent);
                    popupWindow.setBtnContent(getResources().getString(R.string.access), getResources().getString(R.string.copy), url);
                }

                @Override
                public void onNumberLinkClick(final String number) {
                    bottomwindow(rtxNewContent);
                    popupWindow.setBtnContent("", getResources().getString(R.string.copy), number);
                }


            });
        }
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While LeftTimeCenter asks for its tips, they are shown instead of copying.
                // Otherwise the read-only view's text is copied.
                if (LeftTimeCenter.shouldShowLeftimeTips())
                    LeftTimeCenter.showLeftimeTips(RecordEditActivity.this);
                else
                    StringUtils.copyString(rtxNewContent.buildEditData(), v.getContext());
            }
        });
        ivTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Translation opens only when UserUtils grants permission 0, and it receives the
                // read-only view's text.
                if (UserUtils.getUserPermission(v.getContext(), 0)) {
                    TranslateActivity.start(v.getContext(), rtxNewContent.buildEditData(), "");
                }
            }
        });
        // Expanding the extra menu hides its toggle button and fades the menu in over 200 ms.
        ivMoreFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreFunc.setVisibility(View.VISIBLE);
                ivMoreFunc.setVisibility(View.GONE);
                editViewShowAnimotion();
            }
        });
        // The empty callback sets both canSave and the look of the complete button. Both are false
        // only when the body is empty and the title field is empty too.
        etNewContent.setRichTextEmptyListener(new RichTextEditor.RichTextEmptyListener() {
            @Override
            public void onEmpty(boolean hasContent) {
                if (!hasContent && TextUtils.isEmpty(etRecordName.getText().toString())) {
                    canSave = false;
                    ivComplete.setImageResource(R.drawable.edit_empty_complete);
                } else {
                    canSave = true;
                    ivComplete.setImageResource(R.drawable.edit_slim_complete);
                }
            }

            @Override
            public void onTrim(boolean trimmed) {
                if (trimmed) {
                    isTrim = false;
                    ivTrim.setImageResource(R.drawable.trim_slim);
                }
            }

            @Override
            public void onRedoAndUndo(boolean canRedo, boolean canUndo) {
                // Each button is at full opacity when its action is available and at 0.6 opacity
                // with the disabled icon otherwise.
                if (canUndo) {
                    ivUndo.setImageResource(R.drawable.undo_slim);
                    ivUndo.setAlpha(1f);
                } else {
                    ivUndo.setImageResource(R.drawable.un_undo_slim);
                    ivUndo.setAlpha(0.6f);
                }
                if (canRedo) {
                    ivOngo.setImageResource(R.drawable.ongo_slim);
                    ivOngo.setAlpha(1f);
                } else {
                    ivOngo.setImageResource(R.drawable.un_redo_slim);
                    ivOngo.setAlpha(0.6f);
                }
            }
        });
        // Moves the cursor to the start of the last edited field and opens the keyboard there.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewContent.getLastEditIndex().setSelection(0);
                etNewContent.requestFocus();
                com.a1990.common.utils.KeyboardUtils.showSoftInput(v.getContext(), etNewContent.getLastEditIndex());
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomwindow(v);
            }
        });
        ivSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordEditActivity.this, SkinActivity.class);
                // Sends the current skin index. The choice comes back under REQUEST_SKIN.
                intent.putExtra(KEY_CHANGE_SKIN, type);
                startActivityForResult(intent, REQUEST_SKIN);
            }
        });

    }

    /**
     * Outside recover mode, back goes through finishActivity, so pending edits are saved. In
     * recover mode it only finishes.
     */
    @Override
    public void onBackPressed() {
        if (!isRevover) {
            finishActivity(false);
        } else {
            finish();
        }
    }

    /**
     * Saves first if canSave, then toggles the soft input for the title field. The camera is
     * reopened only for an entry from text recognition when toCamera is true. finish may then
     * start the upload.
     */
    private void finishActivity(boolean toCamera) {
        if (canSave) {
            saveRecordData();
        }
        com.a1990.common.utils.KeyboardUtils.toggleSoftInput((Context) this, (View) etRecordName);
        if (flag == FROM_WORDS && toCamera) {
            startActivity(new Intent(this, CameraActivity.class));
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is forwarded to the SystemIntentUtil singleton, and the
        // superclass is not called.
        SystemIntentUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns early while a popup is already showing, so repeated taps do not stack popups. Each
     * new popup gets a dismiss listener that restores the window alpha.
     */
    private void bottomwindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new BottomPopWindows(this, view);
        popupWindow.setOnDismissListener(new PopDismissListener());
        popupWindow.setToShowExport(true);
        popupWindow.setPopWindowsItemListener(new PopWindowsItemListener() {
            @Override
            public void clickShareText(View view) {
                // The tag holds the link text. The pressed button's label is compared with the
                // localised strings to choose the action.
                String line = (String) view.getTag();
                if (((TextView) view).getText().equals(view.getContext().getResources().getString(R.string.call))) {
                    SystemIntentUtil.diallPhone(view.getContext(), line);
                } else if (((TextView) view).getText().equals(view.getContext().getResources().getString(R.string.access))) {
                    SystemIntentUtil.accessWeb(view.getContext(), line);
                } else if (((TextView) view).getText().equals(view.getContext().getResources().getString(R.string.sendEmail))) {
                    SystemIntentUtil.sendEmail(view.getContext(), line);
                } else {
                    shareText();
                }
                popupWindow.dismiss();
            }

            @Override
            public void clickShareImage(View view) {
                // A button labelled copy copies the tag text. Any other label opens
                // SharePicActivity with the note's database id as a string. The popup is not
                // dismissed on this path.
                if (((TextView) view).getText().equals(view.getContext().getResources().getString(R.string.copy))) {
                    StringUtils.copyString((String) view.getTag(), view.getContext());
                } else {
                    SharePicActivity.start(RecordEditActivity.this, String.valueOf(historyBean.getId()));
                }
            }

            @Override
            public void clickExporTxt(View view) {
                exportTxt();
                popupWindow.dismiss();
            }

            @Override
            public void clickExporWord(View view) {
                exportWord();
                popupWindow.dismiss();
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    /**
     * The empty check uses the content read before the thread starts. initBeanURLInfo runs off the
     * main thread, and the export then runs on the UI thread with the bean's content read again
     * afterwards.
     */
    private void exportWord() {
        final String content = historyBean.getContent();
        final String title = historyBean.getTitle();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(RecordEditActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //  初始化图片资源链接
                SynAppNoteTask.initBeanURLInfo(historyBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exportWord(title, historyBean.getContent());
                    }
                });
            }
        }).start();
    }

    /**
     * Rejects the export twice: when the stored content is empty, and when the plain text that
     * getPureTextByBean derives from it is empty.
     */
    private void exportTxt() {
        if (StringUtils.isEmpty(historyBean.getContent())) {
            Toast.makeText(RecordEditActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String res = getPureTextByBean(historyBean);
        if (!StringUtils.isEmpty(res)) {
            exportTxt(res);
        } else {
            Toast.makeText(RecordEditActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    //分享文字
    private void shareText() {
        // Notes with recordType 1, which saveRecordData sets when the editor holds multiple parts,
        // first show a confirm dialog. Continuing shares the text anyway.
        if (historyBean.getRecordType() == 1) {
            final PZDialog pzDialog = new PZDialog(RecordEditActivity.this,
                    getResources().getString(R.string.share_text_record_error),
                    getResources().getString(R.string.keepon),
                    getResources().getString(R.string.cancel));
            pzDialog.show();
            pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    shareText1();
                    pzDialog.dismiss();
                }

                @Override
                public void doCancel() {
                    pzDialog.dismiss();
                }
            });
        } else {
            shareText1();
        }
    }

    /**
     * Shares the read-only view's text as text/plain through the system chooser and closes the
     * bottom popup.
     */
    private void shareText1() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String content = rtxNewContent.buildEditData();
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        popupWindow.dismiss();
    }

    /**
     * Does nothing when the editor's content is empty, and then haveChange stays as it was.
     * Otherwise it copies the editor state into the bean, stamps the current time, sets needReq to
     * 0 and clears note_md5. The first save of a new bean inserts a row; insertOrReplace returns
     * its id, and later saves replace that same row.
     */
    private void saveRecordData() {
        String content = etNewContent.buildEditData();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        historyBean.setRecordType(etNewContent.isMulti() ? 1 : 0);
        historyBean.setImgPath(etNewContent.isMulti() ? etNewContent.getImagePath() : "");
        historyBean.setDescription(etNewContent.getDescription());
        historyBean.setTime(System.currentTimeMillis());
        historyBean.setContent(content);
        historyBean.setFolderId(historyBean.getFolderId());
        historyBean.setTitle(etRecordName.getText().toString().trim());
        historyBean.setSkin(type);
        historyBean.setNeedReq(0);
        historyBean.setNote_md5("");
        recordId = historyBeanDao.insertOrReplace(historyBean);
        haveChange = true;
    }

    /**
     * Set by every successful save. finish uploads the note when it is true or when the md5 is
     * empty.
     */
    private boolean haveChange;

    /**
     * Records the index and recolours the title, the hint, the background and both text views for
     * skins 0 to 3. Skins 0 and 1 share their text colours and differ only in background.
     */
    private void setSkin(int type) {
        this.type = type;
        switch (type) {
            case 0:
                txRecordName.setTextColor(this.getResources().getColor(R.color.color_ff333333));
                etRecordName.setTextColor(this.getResources().getColor(R.color.color_ff333333));
                etRecordName.setHintTextColor(this.getResources().getColor(R.color.color_ff999999));
                skinBg.setBackgroundResource(R.color.white);
                rtxNewContent.setRichTextColor(0, getResources().getColor(R.color.color_ff555555));
                etNewContent.setRichTextColor(0, getResources().getColor(R.color.color_ff555555));
                break;
            case 1:
                txRecordName.setTextColor(this.getResources().getColor(R.color.color_ff333333));
                etRecordName.setTextColor(this.getResources().getColor(R.color.color_ff333333));
                etRecordName.setHintTextColor(this.getResources().getColor(R.color.color_ff999999));
                skinBg.setBackgroundResource(R.drawable.vip_wangge_background);
                rtxNewContent.setRichTextColor(1, getResources().getColor(R.color.color_ff555555));
                etNewContent.setRichTextColor(1, getResources().getColor(R.color.color_ff555555));
                break;
            case 2:
                skinBg.setBackgroundResource(R.color.color_fffffdf4);
                rtxNewContent.setRichTextColor(2, getResources().getColor(R.color.color_ff806247));
                etRecordName.setTextColor(this.getResources().getColor(R.color.color_ff7c5429));
                txRecordName.setTextColor(this.getResources().getColor(R.color.color_ff7c5429));
                etRecordName.setHintTextColor(this.getResources().getColor(R.color.color_ffbda88e));
                etNewContent.setRichTextColor(2, getResources().getColor(R.color.color_ff806247));
                break;
            case 3:
                txRecordName.setTextColor(this.getResources().getColor(R.color.color_ffccd3e9));
                etRecordName.setTextColor(this.getResources().getColor(R.color.color_ffccd3e9));
                etRecordName.setHintTextColor(this.getResources().getColor(R.color.color_ff6c717f));
                skinBg.setBackgroundResource(R.color.color_0D0F15);
                rtxNewContent.setRichTextColor(3, getResources().getColor(R.color.color_ffa5abbe));
                etNewContent.setRichTextColor(3, getResources().getColor(R.color.color_ffa5abbe));
                break;
        }
    }

    //设置view数据
    private void setViewData() {
        // Fills the view data from the current bean. The trim button is shown only for an entry
        // from text recognition. Folders with ids 1 and 2 always show their localised names, and a
        // missing folder shows the all-notes name.
        if (flag == FROM_WORDS) {
            ivTrim.setVisibility(View.VISIBLE);
        }
        tvLastEditTime.setText(DataUtils.getRecordTime(historyBean.getTime()));
        if (historyBean.getStar() == 1) {
            ivStar.setImageResource(R.drawable.star_live);
        } else {
            ivStar.setImageResource(R.drawable.star_un_live);
        }
        if (folderBean != null) {
            if (folderBean.getFolderId() == 1L) {
                tvFolderName.setText(this.getResources().getString(R.string.AllFolder));
            } else if (folderBean.getFolderId() == 2L) {
                tvFolderName.setText(this.getResources().getString(R.string.translateFolder));
            } else {
                tvFolderName.setText(folderBean.getName());
            }

        } else {
            tvFolderName.setText(this.getResources().getString(R.string.AllFolder));
        }

        if (historyBean != null) {
            if (TextUtils.isEmpty(historyBean.getTitle())) {
                txRecordName.setTextColor(ContextCompat.getColor(this, R.color.color_ccc));
            } else {
                txRecordName.setText(historyBean.getTitle());
                txRecordName.setTextColor(ContextCompat.getColor(this, R.color.content_grey));
            }
        }
        // The skin is taken from the bean here so that initNext's setSkin(type) applies the note's
        // own skin.
        type = historyBean.getSkin();
        etRecordName.setText(historyBean.getTitle());
        // The read-only view also receives searchWord, which is empty unless a caller passed one.
        // The editor gets the same content without it.
        rtxNewContent.setMultiText(historyBean.getContent(), searchWord);
        etNewContent.setMultiText(historyBean.getContent());
    }

    /**
     * REQUEST_PICK_IMAGE inserts the path from "outputPath" only on RESULT_OK. REQUEST_FOLDER_DATA
     * acts only when the returned id differs from the current one; the bean's folder changes in
     * memory and is stored on the next save. REQUEST_SKIN ignores the result code and applies any
     * returned skin, setting canSave so that leaving stores it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("outputPath");
                if (path != null) {
                    insertImagesSync(path);
                }
            }
        } else if (requestCode == REQUEST_FOLDER_DATA) {
            if (resultCode == RESULT_OK) {
                long folderID = data.getLongExtra("folderID", this.folderID);
                if (folderID != this.folderID) {
                    this.folderID = folderID;
                    folderBean = DBFolderManager.getFolderBeanByID(this.folderID);
                    if (folderBean != null) {
                        if (folderBean.getFolderId() == 1L) {
                            tvFolderName.setText(this.getResources().getString(R.string.AllFolder));
                        } else if (folderBean.getFolderId() == 2L) {
                            tvFolderName.setText(this.getResources().getString(R.string.translateFolder));
                        } else {
                            tvFolderName.setText(folderBean.getName());
                        }
                    }
                    historyBean.setFolderId(folderID);
                }

            }
        } else if (requestCode == REQUEST_SKIN) {
            if (data != null) {
                int type = data.getIntExtra(KEY_CHANGE_SKIN, 0);
                setSkin(type);
                historyBean.setSkin(type);
                canSave = true;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts an upload (task type 2) only outside recover mode, when a bean with content exists,
     * and only if a save happened or the md5 is empty. A deleted note has a null bean and is
     * skipped. EventBus is unregistered here, before the activity is destroyed.
     */
    @Override
    public void finish() {
        if (!isRevover && historyBean != null && historyBean.getContent() != null) {
            if (haveChange || TextUtils.isEmpty(historyBean.getNote_md5())) {
                new Thread(new SynAppNoteTask(2, historyBean)).start();
            }
        }
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Restores full window opacity when the bottom popup closes.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            popupWindow.backgroundAlpha(RecordEditActivity.this, 1f);
        }
    }

    private Subscription subsInsert;

    /**
     * Emits the path on an io thread and inserts the image on the main thread, sized to the
     * editor's measured width. The progress dialog closes on both completion and error.
     */
    private void insertImagesSync(final String photoPath) {
        insertDialog.show();
        subsInsert = rx.Observable.create(
                new rx.Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            subscriber.onNext(photoPath);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<String>() {
                    @Override
                    public void onCompleted() {
                        insertDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        insertDialog.dismiss();
                    }

                    @Override
                    public void onNext(String imagePath) {
                        etNewContent.insertImage(imagePath, etNewContent.getMeasuredWidth());
                    }
                });
    }

    /**
     * ButterKnife routes these four views here. Cancel mirrors the back button. Add-picture
     * toggles the keyboard off and opens the image selector with a custom transition. Trim
     * alternates between trim() and untrim(). Revover restores the note.
     */
    @OnClick({R.id.cancel_action, R.id.iv_and_pic, R.id.iv_trim, R.id.revover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                if (isRevover) {
                    finish();
                } else {
                    finishActivity(false);
                }
                break;
            case R.id.iv_and_pic:
                com.a1990.common.utils.KeyboardUtils.toggleSoftInput(view.getContext(), etNewContent);
                Intent intentLocal = new Intent(this, ImageSelectorActivity.class);
                startActivityForResult(intentLocal, REQUEST_PICK_IMAGE);
                overridePendingTransition(R.anim.window_enter, R.anim.window_alpha);
                break;
            case R.id.iv_trim:
                if (!isTrim) {
                    etNewContent.trim();
                    isTrim = true;
                    ivTrim.setImageResource(R.drawable.untrim_slim);
                } else {
                    isTrim = false;
                    ivTrim.setImageResource(R.drawable.trim_slim);
                    etNewContent.untrim();
                }
                break;
            case R.id.revover:
                revoverNote();
                break;
        }
    }

    /**
     * Calls the server on a background thread and acts only when the JSON code is 0. An empty
     * reply, another code or a parse error leaves the screen unchanged. On success the folder and
     * note are written back locally with the original sort_id, but only when a folder is known.
     * Result 1001 is set either way before finishing, and finish skips the upload because
     * isRevover is true.
     */
    private void revoverNote() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GoodsService.getInstance().revoverNote(serverId);
                if (TextUtils.isEmpty(result)) {
                    // 操作失败
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (folderBean != null) {
                                        folderBeanDao.insertOrReplace(folderBean);
                                        historyBean.setFolderId(folderBean.getFolderId());
                                        historyBean.setSort_id(sort_id);
                                        historyBeanDao.insertOrReplace(historyBean);
                                    }
                                    setResult(1001);
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }


    /**
     * Fades the extra menu from transparent to opaque over 200 ms.
     */
    private void editViewShowAnimotion() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llMoreFunc, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Switches to the edit layout and reloads the title field from the bean. It then builds the
     * tutorial dialog with key 3, and when that dialog is dismissed, the one with key 4.
     */
    private void showEditView() {
        rlContent1.setVisibility(View.VISIBLE);
        cameraBack.setVisibility(View.GONE);
        rlContent2.setVisibility(View.GONE);
        llMenu1.setVisibility(View.VISIBLE);
        llMenu2.setVisibility(View.GONE);
        etRecordName.setText(historyBean.getTitle());

        new PZTutorialDialog(this, "SHOW_TUTORIAL_3").setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new PZTutorialDialog(RecordEditActivity.this, "SHOW_TUTORIAL_4");
            }
        });
    }

    /**
     * Switches to the read-only layout. The camera-back button appears only for an entry from text
     * recognition.
     */
    private void showDoneView() {
        rlContent2.setVisibility(View.VISIBLE);
        rlContent1.setVisibility(View.GONE);
        if (flag == FROM_WORDS) {
            cameraBack.setVisibility(View.VISIBLE);
        }
        llMenu2.setVisibility(View.VISIBLE);
        llMenu1.setVisibility(View.GONE);
        new PZTutorialDialog(this, "SHOW_TUTORIAL_4");
    }


    /**
     * Runs on a background thread. An empty reply posts a sticky SynEvent(2), so the screen is
     * built from the current bean. A reply that fails to parse or has a non-zero code leads to no
     * call of initNext at all.
     */
    private void getNoteDetail(long serverId) {
        String result = GoodsService.getInstance().getNoteDetail(serverId);
        if (TextUtils.isEmpty(result)) {
            EventBus.getDefault().postSticky(new SynEvent(2));
            return;
        }
        NoteBean bean = com.peltario.paizhaoquzioff.bean.JSONObject.parseObject(result, NoteBean.class);
        if (bean != null && bean.getCode() == 0) {
            // 找到现实笔记，构造笔记对象并进行显示
            HistoryBeanDao historyBeanDao = App.getInstance().getDaoSession().getHistoryBeanDao();
            historyBean = DBManager.getBeanByServerID(serverId);
            if (historyBean == null) {
                historyBean = new HistoryBean();
            }
            historyBean.setTitle(bean.getTitle());
            historyBean.setContent(bean.getContent());
            // The server sends seconds. Multiplying by 1000L keeps the product long, so 1600
            // seconds become 1600000 ms without int overflow.
            historyBean.setTime(bean.getCreate_time() * 1000L);
            historyBean.setEditTime(bean.getUpdate_time() * 1000L);
            historyBean.setFolderId(bean.getFolder_id());
            historyBean.setSkin(bean.getNote_backgroud_id());
            historyBean.setSvr_note_id(bean.getSvr_note_id());
            historyBean.setStar(bean.getIs_favorite());
            historyBean.setType(bean.getStatus());
            historyBean.setDescription(bean.getSubtitle());
            historyBean.setNeedReq(0);
            historyBean.setPreviewImgUrls(bean.getPreview_img_urls());

            // Preview URLs separated by "|" are stored with ";" instead, so "a|b" becomes "a;b".
            // Any preview URL marks the note as type 1.
            historyBean.setImgPath(TextUtils.isEmpty(bean.getPreview_img_urls()) ? "" : bean.getPreview_img_urls().replace("|", ";"));
            historyBean.setRecordType(!TextUtils.isEmpty(bean.getPreview_img_urls()) ? 1 : 0);

            // Seeds the built-in folders with ids 1 and 2 when the table is empty, the same way
            // initData does.
            FolderBeanDao folderBeanDao = App.getInstance().getDaoSession().getFolderBeanDao();
            if (folderBeanDao.queryBuilder().build().list().size() == 0) {
                //初始化第一次启动创建的文件夹
                FolderBean folderBean = new FolderBean(System.currentTimeMillis() / 1000, App.mContext.getResources().getString(R.string.AllFolder), 0, 0, 1L);
                FolderBean folderBean2 = new FolderBean(System.currentTimeMillis() / 1000, App.mContext.getResources().getString(R.string.translateFolder), 0, 0, 2L);
                folderBeanDao.insertOrReplaceInTx(folderBean, folderBean2);
            }

            // When the server's folder is not stored locally, an unsaved FolderBean with the
            // server's name stands in for it. It is only written to the database if the note is
            // restored.
            folderBean = DBFolderManager.getFolderBeanByID(bean.getFolder_id());
            if (folderBean == null) {
                folderBean = new FolderBean(System.currentTimeMillis() / 1000, bean.getFolder_name(), 0, 0, bean.getFolder_id());
            }

            // The views must be touched on the main thread, so initNext is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initNext();
                }
            });
        }

    }
}
