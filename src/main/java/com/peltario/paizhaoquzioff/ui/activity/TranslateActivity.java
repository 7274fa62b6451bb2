/*
 * Shows text passed in by intent, translates it on a background thread, and lets the user edit the
 * source or the result, pick source and target languages, and share, copy or export the result. A
 * single editState value decides which view of each pair is visible: the EditText that holds
 * editable text, or the link-highlighting text view that displays it. showInitUI folds both pairs
 * back to display mode whenever the keyboard closes or the share sheet opens. Each translate call
 * shows a blocking spinner and sends the source EditText text, the target code, and either the
 * chosen source code or null for detection. On the UI thread it then fills both result views and
 * writes a history record through the DAO session. The target language is kept in activity
 * preferences across launches, while the source language choice lasts only as long as the
 * activity.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.a1990.common.utils.KeyboardChangeListener;
import com.a1990.common.utils.KeyboardUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.LanguageModel;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;
import com.peltario.paizhaoquzioff.ui.view.BottomPopWindows;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FiveStarUtil;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.SystemIntentUtil;
import com.peltario.paizhaoquzioff.utils.TranslateService;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.tencent.stat.StatService;
import com.zhhl.xrichtext.spanText.QMUILinkTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TranslateActivity extends BaseActivity {

    private ImageView ivbackCamera;
    private LinearLayout mBackLayout, rlTarget, llBottom, llCopy, llEdit, llShare;
    private EditText mTargetEditText;
    private EditText mSourceEditText;
    /**
     * Last source text sent for translation. The edit handlers compare the source EditText against
     * it, so an unchanged text never triggers a new request.
     */
    private String content;
    /**
     * Target language display name. initData looks it up from the language array, so it stays null
     * when the stored code matches no entry.
     */
    private String mLanName;
    /**
     * Target language code. It is read from preferences in initData, falling back to the
     * default_trans_code resource, and is rewritten when the user picks a target.
     */
    private String mLanCode;
    /**
     * Filled in initData from the language_name array, one model per entry that has a code
     * followed by a name.
     */
    private List<LanguageModel> mLanguageList = new ArrayList<>();
    private TextView targetLanTextView;
    private TextView sourceLanTextView;
    private KeyboardChangeListener keyboardChangeListener;
    /**
     * History record for this screen. The first successful translation creates it, and later
     * writes reuse the same bean, whose id comes from the first insert, so they replace that row
     * instead of adding new ones.
     */
    private HistoryBean historyBean;
    private QMUILinkTextView mLinkSourceText;
    private QMUILinkTextView mLinkText;
    /**
     * Share sheet, built fresh by each bottomwindow call. The link listeners call setBtnContent on
     * it right after bottomwindow, so it is never null when they use it.
     */
    private BottomPopWindows popupWindow;
    /**
     * Three exclusive modes held in editState: editing the source, editing the translation, or
     * neither. OUTEDIT is the starting mode.
     */
    private static final int INEDITSOURCE = 0;
    private static final int INEDITTARGET = 1;
    private static final int OUTEDIT = 2;
    private int editState = OUTEDIT;
    /**
     * Status bar height in pixels, or -1 when the platform dimension is not found. The keyboard
     * offset subtracts it.
     */
    private int statusBarHeight;
    private String sourceLanCode;
    private String soureLanName;
    /**
     * True until the user picks a source language. While true, translate passes null as the source
     * and shows the detected language in sourceLanTextView.
     */
    private boolean autoDetectSourceLan = true;
    private ImageView ivEditRes;
    /**
     * Launch helper. onCreate takes the content extra as the initial source text.
     */
    public static void start(Context context, String content, String title) {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // Asks for dark status bar icons so they stay readable on the light bar color set in
        // setStatusBarColor. The flag only takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Must run before targetLanTextView.setText below, which shows the mLanName set here. It
        // also fills statusBarHeight, which the keyboard offset uses.
        initData();
        ivbackCamera = findViewById(R.id.camera_back);
        mTargetEditText = findViewById(R.id.targetEditTv);
        mSourceEditText = findViewById(R.id.sourceEditTv);
        mLinkSourceText = findViewById(R.id.link_source_text);
        mLinkText = findViewById(R.id.link_text);
        mBackLayout = findViewById(R.id.translate_back);
        rlTarget = findViewById(R.id.rl_target);
        llBottom = findViewById(R.id.ll_bottom);
        llCopy = findViewById(R.id.ll_copy);
        llEdit = findViewById(R.id.ll_edit);
        llShare = findViewById(R.id.ll_share);
        ivEditRes = findViewById(R.id.iv_edit);

        targetLanTextView = findViewById(R.id.cur_lan);
        sourceLanTextView = findViewById(R.id.tv_response);

        ivbackCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TranslateActivity.this, CameraActivity.class));
            }
        });

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDataManager.event("fy_fanhui");
                finish();
            }
        });

        // Toggles source editing. From OUTEDIT it swaps the link view for the EditText, focuses it
        // and opens the keyboard. From INEDITSOURCE it swaps back and retranslates only when the
        // text differs from content. In INEDITTARGET a tap does nothing.
        ivEditRes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editState == OUTEDIT) {
                    ReportDataManager.event("fy_bjyuanwenjian");
                    editState = INEDITSOURCE;
                    mSourceEditText.setVisibility(View.VISIBLE);
                    mSourceEditText.setFocusable(true);
                    mSourceEditText.setFocusableInTouchMode(true);
                    mSourceEditText.requestFocus();
                    mLinkSourceText.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(view.getContext(), mSourceEditText);
                    ivEditRes.setImageResource(R.drawable.edit_slim_complete);
                } else if (editState == INEDITSOURCE) {
                    editState = OUTEDIT;
                    mSourceEditText.clearFocus();
                    mSourceEditText.setVisibility(View.GONE);
                    mLinkSourceText.setVisibility(View.VISIBLE);
                    mLinkSourceText.setText(mSourceEditText.getText().toString());
                    // Closes the keyboard by toggling it, which relies on it still being open from
                    // entering this mode.
                    KeyboardUtils.toggleSoftInput(view.getContext(), (View) mSourceEditText);
                    // Requires content to be non-null, so the screen must be started with the
                    // content extra.
                    if (!content.equals(mSourceEditText.getText().toString())) {
                        content = mSourceEditText.getText().toString();
                        // Retranslation is gated on this permission check, while the first
                        // translate in onCreate is not. If the check fails, content still takes
                        // the new text, so a later unchanged comparison skips the request.
                        if (UserUtils.getUserPermission(view.getContext(), 0)) {
                            translate();
                        }
                    }
                    ivEditRes.setImageResource(R.drawable.edit_slim);
                }
            }
        });

        content = getIntent().getStringExtra("content");
        if (content != null) {
            // Collapses each run of three or more newlines into one blank line, so "a\n\n\n\nb"
            // becomes "a\n\nb". Single and double newlines stay as they are.
            content = content.replaceAll("\n{3,}", "\n\n");
        }
        // Both source views start with the same text. translate reads the EditText, not the
        // content field.
        mSourceEditText.setText(content);
        mLinkSourceText.setText(content);
        mLinkSourceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which getTouchSpanHint is true are ignored here. Any other tap opens
                // source editing and first closes target editing if it is open.
                if (mLinkSourceText.getTouchSpanHint()) {
                    return;
                }
                showEditSource(v);
            }
        });
        // Each link kind opens the share sheet anchored on this view and relabels its buttons: an
        // action label (call, send email or access) plus copy, with the link text passed as the
        // third argument. Plain numbers get an empty action label, so only copy applies.
        mLinkSourceText.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String telNumber) {
                bottomwindow(mLinkSourceText);
                // Must come after bottomwindow, which replaces popupWindow. If a sheet is already
                // showing, bottomwindow returns early and this call relabels the open sheet
                // instead.
                popupWindow.setBtnContent(getResources().getString(R.string.call), getResources().getString(R.string.copy), telNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
                bottomwindow(mLinkSourceText);
                popupWindow.setBtnContent(getResources().getString(R.string.sendEmail), getResources().getString(R.string.copy), mailAddress);
            }

            @Override
            public void onWebUrlLinkClick(String url) {
                bottomwindow(mLinkSourceText);
                popupWindow.setBtnContent(getResources().getString(R.string.access), getResources().getString(R.string.copy), url);
            }

            @Override
            public void onNumberLinkClick(String number) {
                bottomwindow(mLinkSourceText);
                popupWindow.setBtnContent("", getResources().getString(R.string.copy), number);
            }
        });
        targetLanTextView.setText(mLanName);
        targetLanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDataManager.event("fy_xuanyuyan");
                // Request code 100 marks a target pick in onActivityResult. The current target
                // code goes along under the code extra.
                Intent intent = new Intent(TranslateActivity.this, SelectLanguageActivity.class);
                intent.putExtra("code", mLanCode);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 100);
            }
        });

        sourceLanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 200 marks a source pick. sourceLanCode is null until a source has
                // been chosen.
                Intent intent = new Intent(TranslateActivity.this, SelectLanguageActivity.class);
                intent.putExtra("code", sourceLanCode);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 200);
            }
        });

        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When shouldShowLeftimeTips is true, a tip is shown instead and nothing is
                // copied.
                if (LeftTimeCenter.shouldShowLeftimeTips()) {
                    LeftTimeCenter.showLeftimeTips(TranslateActivity.this);
                    return;
                }
                ReportDataManager.event("fy_fuzhi");
                // This local shadows the content field and holds the translation, not the source.
                String content = mTargetEditText.getText().toString();
                StringUtils.copyString(content, view.getContext());
            }
        });
        mLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinkText.getTouchSpanHint()) {
                    return;
                }
                // Tapping the result first retranslates if the source text changed since the last
                // request. Only an unchanged source opens result editing.
                if (!content.equals(mSourceEditText.getText().toString())) {
                    content = mSourceEditText.getText().toString();
                    if (UserUtils.getUserPermission(view.getContext(), 0)) {
                        translate();
                    }
                } else {
                    showTargetEdit(view);
                }
            }
        });
        mLinkText.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String telNumber) {
                bottomwindow(mLinkText);
                popupWindow.setBtnContent(getResources().getString(R.string.call), getResources().getString(R.string.copy), telNumber);
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
                bottomwindow(mLinkText);
                popupWindow.setBtnContent(getResources().getString(R.string.sendEmail), getResources().getString(R.string.copy), mailAddress);
            }

            @Override
            public void onWebUrlLinkClick(String url) {
                bottomwindow(mLinkText);
                popupWindow.setBtnContent(getResources().getString(R.string.access), getResources().getString(R.string.copy), url);
            }

            @Override
            public void onNumberLinkClick(String number) {
                bottomwindow(mLinkText);
                popupWindow.setBtnContent("", getResources().getString(R.string.copy), number);
            }
        });
        // A second tap in INEDITTARGET leaves editing and slides the panel back, and the
        // keyboard-close callback then swaps the views through showInitUI. In INEDITSOURCE a tap
        // does nothing.
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editState == OUTEDIT) {
                    ReportDataManager.event("fy_bianji");
                    editTargetView(view);
                } else if (editState == INEDITTARGET) {
                    editState = OUTEDIT;
                    mTargetEditText.clearFocus();
                    editViewDownAnimotion();
                    KeyboardUtils.toggleSoftInput(view.getContext(), (View) mTargetEditText);
                }
            }
        });
        // Opens the share sheet with its default buttons, since no setBtnContent call follows.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomwindow(v);
            }
        });

        // A view holds one click listener, so this one replaces the listener set on ivbackCamera
        // earlier in onCreate and also reports an event.
        ivbackCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDataManager.event("fy_fanhuipai");
                startActivity(new Intent(view.getContext(), CameraActivity.class));
            }
        });
        // Every keyboard close folds the editors back through showInitUI, which saves edited
        // results and retranslates a changed source.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean open, int keyboardHeight) {
                if (!open) {
                    showInitUI();
                }
            }
        });
        // Initial translation of the intent text. Unlike the later calls, it skips the
        // getUserPermission check.
        translate();
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean open, int keyboardHeight) {
                // Only lifts the panel when the result editor has focus. Source editing leaves the
                // panel in place.
                if (open && mTargetEditText.hasFocus()) {
                    int targetEditViewY = mTargetEditText.getTop();
                    int screenHeight = ScreenUtils.getScreenHeight(TranslateActivity.this);
                    // The offset is the room below the editor once the keyboard is up, measured
                    // from the panel top. For example, screen 2000, panel top 600, status bar 60,
                    // editor 500 and keyboard 800 give 40, moving the panel down 40 px; a negative
                    // result moves it up.
                    int offset = screenHeight - rlTarget.getTop() - statusBarHeight - mTargetEditText.getHeight() - keyboardHeight;
                    int cursorY = mTargetEditText.getSelectionStart();// 获取当前文字光标位置
                    editViewUpAnimotion(offset);
                }
            }
        });
    }

    /**
     * Opens result editing from a tap on the result. It leaves source editing without
     * retranslating, because the only caller already found the source equal to content. In
     * INEDITTARGET it does nothing.
     */
    private void showTargetEdit(View view) {
        if (editState == INEDITSOURCE) {
            editState = OUTEDIT;
            mSourceEditText.clearFocus();
            mSourceEditText.setVisibility(View.GONE);
            mLinkSourceText.setVisibility(View.VISIBLE);
            mSourceEditText.setFocusableInTouchMode(false);
            ivEditRes.setImageResource(R.drawable.edit_slim);
        } else if (editState == INEDITTARGET) {
            return;
        }
        editTargetView(view);
    }

    /**
     * Opens source editing from a tap on the source text. If the result editor is open, it is
     * hidden and the panel animated down first.
     */
    private void showEditSource(View view) {
        if (editState == INEDITTARGET) {
            editState = OUTEDIT;
            mTargetEditText.clearFocus();
            mTargetEditText.setVisibility(View.GONE);
            mLinkText.setVisibility(View.VISIBLE);
            editViewDownAnimotion();
            mTargetEditText.setFocusableInTouchMode(false);
        }
        editState = INEDITSOURCE;
        mSourceEditText.setVisibility(View.VISIBLE);
        mSourceEditText.setFocusable(true);
        mSourceEditText.setFocusableInTouchMode(true);
        mSourceEditText.requestFocus();
        mLinkSourceText.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(view.getContext(), mSourceEditText);
        ivEditRes.setImageResource(R.drawable.edit_slim_complete);

    }

    /**
     * Returns to display mode from any state. It leaves whichever editor is open, copies both
     * EditTexts into the link views, hides the EditTexts and saves the result text to the record.
     * It runs on every keyboard close and every time the share sheet opens, so in OUTEDIT it only
     * resyncs views and saves.
     */
    private void showInitUI() {
        if (editState == INEDITTARGET) {
            editState = OUTEDIT;
            mTargetEditText.clearFocus();
            editViewDownAnimotion();
        } else if (editState == INEDITSOURCE) {
            editState = OUTEDIT;
            mSourceEditText.clearFocus();
            ivEditRes.setImageResource(R.drawable.edit_slim);
            if (!content.equals(mSourceEditText.getText().toString())) {
                content = mSourceEditText.getText().toString();
                if (UserUtils.getUserPermission(TranslateActivity.this, 0)) {
                    translate();
                }
            }
        }
        // When a translate was just started, the result view shows the previous translation until
        // its callback replaces it.
        mLinkText.setText(mTargetEditText.getText().toString());
        mLinkSourceText.setText(mSourceEditText.getText().toString());
        mTargetEditText.setFocusableInTouchMode(false);
        mSourceEditText.setFocusableInTouchMode(false);
        mTargetEditText.setVisibility(View.GONE);
        mSourceEditText.setVisibility(View.GONE);
        mLinkSourceText.setVisibility(View.VISIBLE);
        mLinkText.setVisibility(View.VISIBLE);
        // Persists hand edits: the record content is rebuilt from the edited result, while its
        // description keeps the text from the last translation.
        if (historyBean != null) {
            historyBean.setContent(StringUtils.result2Json(mTargetEditText.getText().toString()));
            App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(historyBean);
        }
    }

    /**
     * Shows the result EditText and opens the keyboard. The panel lift happens in the
     * keyboard-open listener once this EditText holds focus.
     */
    private void editTargetView(View view) {
        editState = INEDITTARGET;
        mTargetEditText.setVisibility(View.VISIBLE);
        mTargetEditText.setFocusable(true);
        mTargetEditText.setFocusableInTouchMode(true);
        mTargetEditText.requestFocus();
        mLinkText.setVisibility(View.GONE);
        KeyboardUtils.showSoftInput(view.getContext(), mTargetEditText);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        String lanName = data.getStringExtra("name");
        String lanCode = data.getStringExtra("code");
        switch (requestCode) {
            case 100:
                //目标
                mLanName = lanName;
                mLanCode = lanCode;
                // The target choice is saved so initData restores it on the next launch. The
                // source choice is not saved.
                setSharedPreferenceValue("lanName", mLanName);
                setSharedPreferenceValue("lanCode", mLanCode);
                targetLanTextView.setText(lanName);
                if (UserUtils.getUserPermission(TranslateActivity.this, 0)) {
                    translate();
                }

                break;
            case 200:
                //原代码
                this.sourceLanCode = lanCode;
                this.soureLanName = lanName;
                sourceLanTextView.setText(lanName);
                // Picking a source turns detection off for the rest of this activity, and nothing
                // in this class turns it back on.
                autoDetectSourceLan = false;
                if (UserUtils.getUserPermission(TranslateActivity.this, 0)) {
                    translate();
                }
                break;
        }
    }

    /**
     * Returns at once and runs the request on a new thread, with a non-cancellable spinner that
     * the callback dismisses. Overlapping calls each get their own spinner and thread, and
     * whichever finishes last sets the shown result.
     */
    private void translate() {
        final KProgressHUD hud = KProgressHUD.create(TranslateActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the EditText text, which matches content after the edit handlers update
                // it.
                String text = mSourceEditText.getText().toString();
                // A null source asks the service to detect the language.
                String sourceLanguage = autoDetectSourceLan ? null : sourceLanCode;
                final String result = TranslateService.getInstance().translate(text, sourceLanguage, mLanCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        // An empty or null reply only logs a failure event, and the views keep
                        // their previous text.
                        if (TextUtils.isEmpty(result)) {
                            StatService.trackCustomKVEvent(TranslateActivity.this, "google_translate_fail", null);
                        } else {
                            // Counted before parsing, so a reply that fails to parse still adds to
                            // the success count.
                            FiveStarUtil.addSuccessCount();
                            String mResult = null;
                            String mSourceLang = null;
                            try {
                                // getString throws when a key is missing. A reply with text but no
                                // detectedSourceLanguage leaves mResult set, skips the success
                                // event and the record, logs a failure, and still shows the
                                // result.
                                JSONObject jsonObject = new JSONObject(result);
                                mResult = jsonObject.getString("text");
                                mSourceLang = jsonObject.getString("detectedSourceLanguage");
                                StatService.trackCustomKVEvent(TranslateActivity.this, "google_translate_suc", null);
                                createTranslateRecord(mResult);
                            } catch (Throwable e) {
                                StatService.trackCustomKVEvent(TranslateActivity.this, "google_translate_fail", null);
                                e.printStackTrace();
                            }
                            if (mResult == null) {
                                return;
                            }
                            // In detection mode the detected code is turned into a display name by
                            // StringUtils.getLanguageValue.
                            if (autoDetectSourceLan && mSourceLang != null) {
                                sourceLanTextView.setText(StringUtils.getLanguageValue(sourceLanTextView.getContext(), mSourceLang));
                            }
                            mLinkText.setText(mResult);
                            mTargetEditText.setText(mResult);
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Saves the translation as a history record and syncs it on a new thread. Empty descriptions
     * are skipped. The folder id is 2 for guests and user_id * 100 + 1 when logged in, so user 37
     * gets 3701.
     */
    private void createTranslateRecord(String description) {
        if (!TextUtils.isEmpty(description)) {
            if (historyBean == null)
                historyBean = new HistoryBean();
            int createFolderId = 2;
            if (AppDeviceUtil.hasLogin()) {
                createFolderId = AppDeviceUtil.currentUser().getUser_id() * 100 + 1;
            }
            historyBean.setFolderId(createFolderId);
            historyBean.setRecordType(0);
            historyBean.setTime(System.currentTimeMillis());
            historyBean.setDescription(description);
            historyBean.setSort_id(SortIdUtil.getSortId());
            historyBean.setContent(StringUtils.result2Json(description));
            // insertOrReplace returns the row id. Storing it on the bean makes later saves of this
            // bean replace the same row.
            long bId = App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(historyBean);

            historyBean.setId(bId);
            Thread thread = new Thread(new SynAppNoteTask(2, historyBean));
            thread.start();
        }
    }


    private String getSharedPreferenceValue(String key, String defaultValue) {
        // getPreferences uses a preference file private to this activity, so these keys are not
        // shared with other screens.
        return getPreferences(MODE_PRIVATE).getString(key, defaultValue);
    }

    private void setSharedPreferenceValue(String key, String value) {
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }


    /**
     * From Lollipop the window colors the status bar directly. On older versions a view of status
     * bar height and the same color is added to the decor view.
     */
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#f6f6f6"));
        } else {
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(Color.parseColor("#f6f6f6"));
            contentView.addView(statusBarView, lp);
        }
    }

    private void initData() {
        // -1 remains when the platform dimension is missing, and the keyboard offset then
        // effectively adds one pixel.
        statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Saved target code, or the resource default on first launch.
        mLanCode = getSharedPreferenceValue("lanCode", getResources().getString(R.string.default_trans_code));
        String[] languageArray = getResources().getStringArray(R.array.language_name);
        if (languageArray != null) {
            for (int i = 0; i < languageArray.length; i++) {
                // Each entry is split on runs of spaces. The first token is the code and the rest,
                // joined without spaces, is the name, so "xx Foo Bar" gives code xx and name
                // FooBar. Entries with a single token are skipped.
                String[] temp = languageArray[i].split(" +");
                if (temp != null && temp.length >= 2) {
                    LanguageModel lanModel = new LanguageModel();
                    lanModel.code = temp[0];
                    StringBuilder nameBuilder = new StringBuilder();
                    for (int j = 1; j < temp.length; j++) {
                        nameBuilder.append(temp[j]);
                    }
                    lanModel.name = nameBuilder.toString();
                    mLanguageList.add(lanModel);
                    // The last matching entry sets mLanName. With no match it stays null, and the
                    // target label shows empty text.
                    if (lanModel.code.equals(mLanCode)) {
                        mLanName = lanModel.name;
                    }
                }
            }
        }
    }

    /**
     * Slides the target panel from 0 to offset while fading out the bottom bar and back button,
     * all together over 200 ms.
     */
    private void editViewUpAnimotion(int offset) {
        ObjectAnimator translateY = ObjectAnimator.ofFloat(rlTarget, "translationY", 0, offset);
        ObjectAnimator alphaLLBottom = ObjectAnimator.ofFloat(llBottom, "alpha", 1, 0);
        ObjectAnimator alphaIvBack = ObjectAnimator.ofFloat(ivbackCamera, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(translateY).with(alphaLLBottom).with(alphaIvBack);
        animatorSet.setDuration(200);
        animatorSet.start();

    }

    private void editViewDownAnimotion() {
        // Animates from a fixed -20 dp to 0, whatever offset the panel was lifted to, while the
        // bottom bar and back button fade back in.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(rlTarget, "translationY", ScreenUtils.dip2px(this, -20), 0);
        ObjectAnimator alphaLLBottom = ObjectAnimator.ofFloat(llBottom, "alpha", 0, 1);
        ObjectAnimator alphaIvBack = ObjectAnimator.ofFloat(ivbackCamera, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(translateY).with(alphaLLBottom).with(alphaIvBack);
        animatorSet.setDuration(200);
        animatorSet.start();
        mTargetEditText.setSelection(0);
    }


    /**
     * Builds a new share sheet anchored on v unless one is already showing. It calls showInitUI
     * first, so any open editor is closed and saved before sharing or exporting reads the text.
     */
    private void bottomwindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        ReportDataManager.event("fy_fenxiang");
        popupWindow = new BottomPopWindows(this, v);
        showInitUI();
        popupWindow.setOnDismissListener(new PopDismissListener());
        popupWindow.setToShowExport(true);
        popupWindow.setPopWindowsItemListener(new PopWindowsItemListener() {
            @Override
            public void clickShareText(View v) {
                String content = (String) v.getTag();
                TextView textView = (TextView) v;
                // Chooses the action by the tapped view's label: call, access and send email run
                // the matching system intent with the string in the view's tag, and any other
                // label shares the result text.
                if (textView.getText().equals(v.getContext().getResources().getString(R.string.call))) {
                    SystemIntentUtil.diallPhone(v.getContext(), content);
                } else if (textView.getText().equals(v.getContext().getResources().getString(R.string.access))) {
                    SystemIntentUtil.accessWeb(v.getContext(), content);
                } else if (textView.getText().equals(v.getContext().getResources().getString(R.string.sendEmail))) {
                    SystemIntentUtil.sendEmail(v.getContext(), content);
                } else {
                    shareText();
                }
                popupWindow.dismiss();
            }

            @Override
            public void clickShareImage(View v) {
                TextView textView = (TextView) v;
                // Any label other than copy opens the image share with the current record id, when
                // a record exists.
                if (textView.getText().equals(v.getContext().getResources().getString(R.string.copy))) {
                    // Copies the string held in the tapped view's tag.
                    StringUtils.copyString((String) v.getTag(), v.getContext());
                } else if (historyBean != null) {
                    SharePicActivity.start(TranslateActivity.this, String.valueOf(historyBean.getId()));
                }
                popupWindow.dismiss();
            }

            @Override
            public void clickExporTxt(View v) {
                // Both export buttons dismiss the sheet first, export the result EditText text,
                // and show a toast instead when it is empty.
                popupWindow.dismiss();
                String content = mTargetEditText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(TranslateActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exportTxt(content);

            }

            @Override
            public void clickExporWord(View v) {
                popupWindow.dismiss();
                String content = mTargetEditText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(TranslateActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exportWordWithPureText(null, content);
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    /**
     * Sets the activity background alpha back to 1 whenever the share sheet closes.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            BottomPopWindows.backgroundAlpha(TranslateActivity.this, 1f); //0.0-1.0
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SystemIntentUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shares the result EditText text, not the source.
     */
    private void shareText() {
        shareText(mTargetEditText.getText().toString());
        popupWindow.dismiss();
    }

    private void shareText(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
    }

}
