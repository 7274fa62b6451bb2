/*
 * Shows a result string in a link-aware text view with copy, share, edit, translate, back and
 * feedback actions, and lets the user edit the text in place. Tapping the text hides the text
 * view, shows the EditText and forces the soft keyboard. The keyboard listener from
 * setKeyboardChangeListener then lifts rlParent by 100dp, and when the keyboard closes it copies
 * the edited text back into the text view and restores the layout. Each edit reaches the host
 * through ViewStatusListener.onSaveData, and the host also handles share, edit, translate and
 * back. Clicking a phone, mail, web or number link opens a BottomPopWindows whose action button
 * dispatches by its label, and isShowKey decides whether touches on rlParent are consumed.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a1990.common.utils.KeyboardChangeListener;
import com.a1990.common.utils.KeyboardUtils;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.SystemIntentUtil;
import com.zhhl.xrichtext.spanText.QMUILinkTextView;

public class ResultPopView extends FrameLayout implements View.OnClickListener {

    private QMUILinkTextView mResultView;
    private EditText mResultEtView;
    private RelativeLayout rlContent;
    private LinearLayout llCopy;
    private LinearLayout llShare;
    private LinearLayout llEdit;
    private LinearLayout llTranslate;
    private ImageView cameraBack;
    private RelativeLayout rlParent;
    private View foreView;
    /**
     * Kept so bottomwindow can skip building a second popup while one is showing, and so the link
     * callbacks and clickShareText can reach the current popup.
     */
    private BottomPopWindows popupWindow;
    private String beforeTrim;
    private int isTrim = 0;
    /**
     * 反馈按钮
     */
    private TextView feedbackTextView;
    private RelativeLayout rlBottom;
    private Activity activity;
    /**
     * Text last given to setResult; clickFeedback sends this value, not the edited text, together
     * with imageUrl.
     */
    private String sourceResult;
    private String imageUrl;
    private ViewStatusListener viewStatusListener;

    /**
     * Mirrors the last keyboard state reported by the KeyboardChangeListener; it stays false until
     * the first callback, so until then touches on rlParent pass through to its children.
     */
    boolean isShowKey = false;

    public ResultPopView(Context context) {
        this(context , null);
    }


    public ResultPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ResultPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, since any other context throws ClassCastException here;
        // the activity is later used for resources, the popup, the feedback dialog and
        // runOnUiThread.
        activity = (Activity) context;
        initView();
    }


    private void initView() {
        // Inflating with this view as root attaches result_pop directly to the FrameLayout, so
        // every findViewById below searches the inflated children.
        View contentView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.result_pop, this);
        mResultView = contentView.findViewById(R.id.result_text);
        mResultEtView = contentView.findViewById(R.id.et_edit);
        rlContent = contentView.findViewById(R.id.rl_content);
        llCopy = contentView.findViewById(R.id.ll_copy);
        llShare = contentView.findViewById(R.id.ll_share);
        llEdit = contentView.findViewById(R.id.ll_edit);
        llTranslate = contentView.findViewById(R.id.ll_translate);
        cameraBack = contentView.findViewById(R.id.camera_back);
        rlParent = contentView.findViewById(R.id.rl_parent);
        foreView = contentView.findViewById(R.id.fore_view);
        rlBottom = contentView.findViewById(R.id.rl_bottom);
        feedbackTextView = contentView.findViewById(R.id.feedback);

        rlContent.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llTranslate.setOnClickListener(this);
        cameraBack.setOnClickListener(this);
        mResultView.setOnClickListener(this);
        feedbackTextView.setOnClickListener(this);


        mResultView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                // If a popup is already showing, bottomwindow returns without building one and
                // setBtnContent fills the existing popup; otherwise it fills the newly created
                // one.
                bottomwindow(mResultView);
                popupWindow.setBtnContent(activity.getResources().getString(R.string.call), activity.getResources().getString(R.string.copy), phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mailAdress) {
                bottomwindow(mResultView);
                popupWindow.setBtnContent(activity.getResources().getString(R.string.sendEmail), activity.getResources().getString(R.string.copy), mailAdress);
            }

            @Override
            public void onWebUrlLinkClick(String url) {
                bottomwindow(mResultView);
                popupWindow.setBtnContent(activity.getResources().getString(R.string.access), activity.getResources().getString(R.string.copy), url);
            }

            @Override
            public void onNumberLinkClick(String numberStr) {
                bottomwindow(mResultView);
                // Numbers get an empty first label, so none of the call, access or sendEmail
                // labels compared in clickShareText can match for them.
                popupWindow.setBtnContent("", activity.getResources().getString(R.string.copy), numberStr);
            }

        });


        mResultEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewStatusListener != null) {
                    // Runs on every character change, including the one caused by setText in
                    // setResult, so the host receives each intermediate text.
                    viewStatusListener.onSaveData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // While the keyboard is up, touches on the parent are consumed and passed to KeyboardUtils.toggleSoftInput. When
        // it is down, returning false lets the children receive touches as usual.
        rlParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowKey) {
                    KeyboardUtils.toggleSoftInput(v.getContext(), v);
                }
                return isShowKey;
            }
        });

    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
    }

    public void setKeyboardChangeListener(KeyboardChangeListener changeListener) {
        changeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(final boolean isKeyboardShow, int keyboardHeight) {
                // Stored before the animations start so the rlParent touch listener sees the new
                // state at once.
                isShowKey = isKeyboardShow;
                if (isKeyboardShow) {
                    mResultView.setBackgroundColor(ContextCompat.getColor(mResultView.getContext(), R.color.white));

                    // Slides rlParent up by 100dp over 100 ms while the keyboard is shown.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(rlParent, "translationY", 0, ScreenUtils.dip2px(rlParent.getContext(), -100));
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animation);
                    animatorSet.setDuration(100);
                    animatorSet.start();

                    // The listener is added after start() but still runs, because the 100 ms
                    // animation cannot finish before this call; foreView is hidden only once the
                    // lift has ended.
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            foreView.setVisibility(View.GONE);

                        }
                    });
                } else {
                    foreView.setVisibility(View.VISIBLE);

                    // Copies the edited text back so the text view shows what was typed;
                    // sourceResult is left unchanged.
                    mResultView.setText(mResultEtView.getText().toString());
                    mResultView.setVisibility(View.VISIBLE);
                    mResultEtView.setVisibility(View.GONE);
                    mResultView.setBackgroundColor(ContextCompat.getColor(mResultView.getContext(), R.color.transparent));


                    // Both keyframes are 0, so rlParent returns to its resting position at the
                    // start of the animation rather than sliding down over the 200 ms.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(rlParent, "translationY", 0, ScreenUtils.dip2px(rlParent.getContext(), 0));
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animation);
                    animatorSet.setDuration(200);
                    animatorSet.start();

                }
            }
        });


    }

    public void setResult(String text) {
        // Both views get the same text so edit mode starts from what is shown; setting the
        // EditText text also fires onSaveData.
        if (mResultView != null) {
            mResultView.setText(text);
            mResultEtView.setText(text);
        }
        sourceResult = text;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back:
                ReportDataManager.event("qz_fanhuipai");
                if(viewStatusListener!=null){
                    viewStatusListener.onClickBack();
                }
                break;
            case R.id.ll_copy:
                // When LeftTimeCenter says the tips are due, they are shown and the click ends
                // before the copy event is reported or anything is copied.
                if (LeftTimeCenter.shouldShowLeftimeTips()) {
                    LeftTimeCenter.showLeftimeTips(activity);
                    return;
                }
                ReportDataManager.event("qz_fuzhi");
                // Copies the displayed text, which after an edit is the edited text, not
                // sourceResult.
                StringUtils.copyString(mResultView.getText().toString(), mResultView.getContext());
                break;
            case R.id.ll_share:
                ReportDataManager.event("qz_fenxiang");
                if(viewStatusListener!=null){
                    viewStatusListener.onClickShare();
                }
                break;
            case R.id.ll_edit:
                ReportDataManager.event("qz_bianji");
                if(viewStatusListener!=null){
                    viewStatusListener.onClickEdit();
                }
                break;
            case R.id.ll_translate:
                ReportDataManager.event("qz_fanyi");
                if(viewStatusListener!=null){
                    viewStatusListener.onClickTranslate(mResultView.getText().toString());
                }
                break;
            case R.id.result_text:
                // When getTouchSpanHint is true the tap is left to the link callbacks and edit
                // mode is not entered.
                if (mResultView.getTouchSpanHint()) {
                    return;
                }
                mResultEtView.setVisibility(View.VISIBLE);
                mResultView.setVisibility(View.GONE);
                // The EditText is made focusable before requestFocus so the request can succeed;
                // SHOW_FORCED then opens the keyboard and the keyboard listener takes over from
                // there.
                mResultEtView.setFocusableInTouchMode(true);
                mResultEtView.setFocusable(true);
                mResultEtView.requestFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mResultEtView, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.feedback:
                clickFeedback();
                break;
            default:
                break;
        }
    }

    private void clickFeedback() {
        // The feedback is sent with imageUrl and sourceResult, so setImageUrl and setResult should
        // be called first; otherwise null values are passed.
        final EditDialog editDialog = new EditDialog(activity);
        editDialog.setMessage("");
        editDialog.setTitle("识别结果意见反馈");
        editDialog.setYesOnclickListener("确定", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(final String content) {
                editDialog.dismiss();
                // feedbackOCR runs on a new thread so the UI thread never waits on it; the toast
                // is posted back with runOnUiThread after the call returns, without checking any
                // result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GoodsService.getInstance().feedbackOCR(imageUrl, sourceResult, content);
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PZToast.makeSuccessText(activity, "谢谢您的宝贵意见\n我们一定尽快优化").show();
                                }
                            });
                        }
                    }
                }).start();

            }
        });
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }


    private void bottomwindow(View parent) {
        // Only one popup at a time: while one is showing this returns early and popupWindow keeps
        // pointing at it.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        popupWindow = new BottomPopWindows(activity, parent);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//消失监听
            @Override
            public void onDismiss() {
                // Restores the window alpha to fully opaque once the popup closes.
                BottomPopWindows.backgroundAlpha(activity, 1f);
            }
        });

        popupWindow.setPopWindowsItemListener(new PopWindowsItemListener() {
            @Override
            public void clickShareImage(View view) {
                StringUtils.copyString((String) view.getTag(), activity);
            }

            @Override
            public void clickExporTxt(View view) {
                StringUtils.copyString((String) view.getTag(), activity);


            }

            @Override
            public void clickExporWord(View view) {

            }

            @Override
            public void clickShareText(View view) {
                // The tag holds the link string and the button label picks the action; labels are
                // compared against the same string resources passed to setBtnContent, so both
                // sides must use the same resources.
                String str = (String) view.getTag();
                TextView tv = (TextView) view;
                //电话
                if (tv.getText().equals(view.getContext().getResources().getString(R.string.call))) {
                    SystemIntentUtil.diallPhone(view.getContext(), str);

                    //打开网页
                } else if (tv.getText().equals(view.getContext().getResources().getString(R.string.access))) {
                    SystemIntentUtil.accessWeb(view.getContext(), str);

                    //发送邮箱
                } else if (tv.getText().equals(view.getContext().getResources().getString(R.string.sendEmail))) {
                    SystemIntentUtil.sendEmail(view.getContext(), str);
                }
                // The popup is dismissed after every click here, whether or not a label matched.
                popupWindow.dismiss();
            }

            @Override
            public void clickCancel() {

            }
        });
    }



    /**
     * Host callbacks: onSaveData gets the EditText content on each change and onClickTranslate the
     * currently displayed text, while the others only signal which button was tapped.
     */
    public interface ViewStatusListener{
        void onClickShare();
        void onClickEdit();
        void onClickTranslate(String resultStr);
        void onClickBack();
        void onSaveData(String resultStr);
    }

}
