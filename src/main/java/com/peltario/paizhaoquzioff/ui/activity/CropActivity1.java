/*
 * Lets the user frame part of a photo, sends that crop for text recognition on a worker thread and
 * shows the recognized text. The picture comes from a file path extra or from a bitmap delivered
 * by a sticky EventBus event. Tapping next crops and compresses the image and runs a scan-line
 * animation over the crop window while the worker waits for the recognition result. Back on the UI
 * thread, the text lines are joined and the item boxes turned into rectangles. Then either the
 * result panel opens and a history record is saved, or the translate screen opens. isScanning
 * blocks all clicks during a scan, and isCropChange lets an unchanged crop reuse the last result.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HandWritingBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.HistoryBeanCheck;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.bean.YoutuBean;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.view.GetWordsResultView;
import com.peltario.paizhaoquzioff.ui.view.PZTutorialDialog;
import com.peltario.paizhaoquzioff.ui.view.ResultPopView;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.NetUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.peltario.paizhaoquzioff.utils.Youtu;
import com.tencent.stat.StatService;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropOverlayView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the next, back and result-back buttons and for the share
 * popup's items; onClick hands any id it does not know to clickPopWindow.
 */
public class CropActivity1 extends AppCompatActivity implements View.OnClickListener {

    /************* 处理结果，文字翻译 **************************************************************************************************************************************/
    private static final int TRANSLATE = 0;
    /**
     * Together with TRANSLATE, this picks what getWords does with the text and which permission
     * UserUtils checks; TRANSLATE is also the default for the mode extra.
     */
    private static final int GET_WORDS = 1;

    private ImageView mBackView;
    private ImageView mBackView1;
    private RelativeLayout resultImageRootView;
    private CropImageView mPicView;
    private View mline;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mResultLayout;
    /**
     * Draws croppedImage with the recognized boxes; openResultViewAnimator snapshots it into
     * mResultRecongnizeIv.
     */
    private GetWordsResultView mCropImageView;

    /**
     * Compressed crop from the last scan, shown in the processing overlay and the result view;
     * onDestroy sets it to null so late worker callbacks return early.
     */
    private Bitmap croppedImage;
    /**
     * Recognized lines joined with newlines; reused for sharing, translating and reopening the
     * panel until a new scan replaces it.
     */
    private String mResult;
    /**
     * One {left, top, right, bottom} array per recognized item, in the coordinates the recognizer
     * reported for the compressed crop.
     */
    private List<Double[]> mRecognizeRegion;
    private CropOverlayView mcropOverlayView;
    /**
     * Layout reused for the result snapshot: content width, parent height, centred horizontally
     * once openResultViewAnimator adds that rule.
     */
    private RelativeLayout.LayoutParams mCropLayoutParams;
    private ImageView mNextView;
    /**
     * Set from the sticky MyEvent and shown when no path extra is given.
     */
    private Bitmap mBitmap;
    private ImageView mResultRecongnizeIv;

    /**
     * Recomputed from the overlay before each scan and in showResultView; openResultViewAnimator
     * sizes the result view from these values.
     */
    private float mCropWidth, mCropHeight;//截取框的宽高

    private HistoryBeanCheck mHistoryBeanCheck;
    private LinearLayout iv_line_lv;
    private RelativeLayout mProcessingLy;
    private ImageView mProcessingIv;
    /**
     * True from startFadeAnimator until stopFadeAnimator; meanwhile onClick ignores every tap and
     * onDestroy does not recycle croppedImage.
     */
    private boolean isScanning = false;

    private ValueAnimator mScanAnimator;
    /**
     * Starts true and is set again by the crop window listener. It is cleared when a scan begins,
     * so a second tap on an unchanged crop shows the cached result. It is set back to true when
     * recognition fails.
     */
    private boolean isCropChange = true;
    private PopupWindow popupWindow;
    private com.a1990.common.utils.KeyboardChangeListener keyboardChangeListener;
    private int currentType = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.fragment_pic);

        //状态栏和虚拟键的隐藏
        ImmersionBar.with(this)
                .hideBar(com.gyf.barlibrary.BarHide.FLAG_HIDE_BAR)
                .init();
        // Registering before initView lets EventBus deliver a pending sticky MyEvent at once on
        // this main thread, so mBitmap is already set when initView falls back to it.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        ImmersionBar.with(this)
                .hideBar(com.gyf.barlibrary.BarHide.FLAG_HIDE_BAR)
                .init();
        mCropLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //截取框
        mPicView = findViewById(R.id.iv_pic_show);
        mResultLayout = findViewById(R.id.result_view_root);
        resultImageRootView = findViewById(R.id.result_image_root);
        mline = findViewById(R.id.iv_line);

        // A non-empty path extra wins; otherwise the event bitmap is shown, which stays null if no
        // event was posted.
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            mPicView.setImageUriAsync(uri);
        } else {
            mPicView.setImageBitmap(mBitmap);
        }
        currentType = getIntent().getIntExtra("mode", TRANSLATE);
        mPicView.setMultiTouchEnabled(false);
        // Any move or resize of the crop window invalidates the cached result.
        mPicView.setWindowChangeListener(new CropImageView.OnCropWindowChangedListener() {
            @Override
            public void onCropWindowChanged() {
                isCropChange = true;
            }
        });

        iv_line_lv = findViewById(R.id.iv_lint_lv);

        mcropOverlayView = findViewById(R.id.CropOverlayView);
        mNextView = findViewById(R.id.tv_next);
        mBackView = findViewById(R.id.iv_back);
        mBackView1 = findViewById(R.id.iv_back1);
        mBottomLayout = findViewById(R.id.rl_bottom);
        mCropImageView = findViewById(R.id.words_region_layout);
        mProcessingLy = findViewById(R.id.scan_processing_ly);
        mProcessingIv = findViewById(R.id.processing_iv);
        mProcessingLy.setClickable(true);

        mNextView.setOnClickListener(this);
        mBackView1.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        keyboardChangeListener = new com.a1990.common.utils.KeyboardChangeListener(this);
        PZTutorialDialog pzTutorialDialog = new PZTutorialDialog(this, "SHOW_TUTORIAL_9");
    }

    @Override
    public void onClick(View v) {
        // While a scan runs, every click, including back, is dropped.
        if (isScanning) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_next:
                // Scanning starts only when UserUtils grants the GET_WORDS permission.
                if (UserUtils.getUserPermission(v.getContext(), GET_WORDS))
                    click_GetWords();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_back1:
                // Hides the result layers and brings back the crop controls; mResult and
                // isCropChange are kept, so tapping next on the same crop reopens the result
                // without a new scan.
                mBackView1.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.GONE);
                resultImageRootView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
                StatService.trackCustomKVEvent(v.getContext(), "RP_Click_LeftTop_Back", null);
                break;
            default:
                clickPopWindow(v.getId());
                break;
        }
    }

    //点击获取文字
    private void click_GetWords() {
        // Unchanged crop: redisplay the previous result instead of scanning again.
        if (!isCropChange) {
            showResultView();
            return;
        }
        isCropChange = false;
        getWords(GET_WORDS);
    }

    private void getWords(final int type) {
        // Crop size in view pixels; the scan line and the result animations size themselves from
        // these values.
        RectF rectF = mcropOverlayView.getCropWindowRect();
        mCropWidth = rectF.right - rectF.left;
        mCropHeight = rectF.bottom - rectF.top;
        // croppedImage must be set before startFadeAnimator, which shows it in the processing
        // overlay.
        croppedImage = compressImage(mPicView.getCroppedImage(false));
        // The worker reads this local, so later changes to the field do not change the image it
        // sends.
        final Bitmap scanImage = croppedImage;
        startFadeAnimator();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = null;
                // A new client per scan; the blocking call below runs on this worker thread, not
                // the UI thread.
                Youtu faceYoutu = new Youtu("YOUR_APP_ID", "YOUR_SECRET_ID",
                        "YOUR_SECRET_KEY", "http://api.youtu.qq.com/youtu/");
                try {
                    // Any exception leaves str null, which ends in the failure branch below.
                    str = faceYoutu.HandwritingOcr(scanImage).toString();
                    Log.i("aaaaa", "~~~~str:" + str);
                } catch (Exception e) {
                    Log.i("出错", "~~~~exception:" + e.getMessage());
                    e.printStackTrace();
                }
                List<HandWritingBean> itemsList = new ArrayList<>();
                if (str != null) {
                    try {
                        // Blank or unparsable responses keep the empty list and so also count as
                        // failure.
                        if (!"".equals(str.trim())) {
                            YoutuBean beans = JSONObject.parseObject(str, YoutuBean.class);
                            itemsList = beans.getItems();
                        }
                    } catch (Exception e) {
                        Log.i("数据转换出错", "~~~~exception:" + e.getMessage());
                    }
                }

                if (itemsList != null && itemsList.size() > 0) {
                    mResult = "";
                    // Joins item strings with newlines, e.g. items "ab" and "cd" give "ab\ncd"; no
                    // separator is added while mResult is still empty, so an empty first item
                    // makes the next one start without a newline.
                    for (HandWritingBean items : itemsList) {
                        if ("".equals(mResult)) {
                            mResult = mResult + items.getItemstring();
                        } else {
                            mResult = mResult + "\n" + items.getItemstring();
                        }
                    }
                    List<HandWritingBean> finalListHWB = itemsList;
                    CropActivity1.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen was closed while the worker ran.
                            if (croppedImage == null) {
                                return;
                            }
                            stopFadeAnimator();
                            // Items were returned but all their strings were empty: report that
                            // nothing was recognized.
                            if (TextUtils.isEmpty(mResult)) {
                                Toast.makeText(CropActivity1.this, CropActivity1.this.getString(R.string.not_recognize),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            convertRecognizeRegionData(finalListHWB);
                            // GET_WORDS shows the first tutorial, with the second chained to its
                            // dismissal, then opens the result panel and saves the text as
                            // history; TRANSLATE only hands the text to TranslateActivity and
                            // saves nothing.
                            if (type == GET_WORDS) {
                                PZTutorialDialog pzTutorialDialog1 = new PZTutorialDialog(CropActivity1.this, "SHOW_TUTORIAL_1");
                                pzTutorialDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        PZTutorialDialog pzTutorialDialog2 = new PZTutorialDialog(CropActivity1.this, "SHOW_TUTORIAL_2");
                                    }
                                });
                                showResultView();
                                // Creates mHistoryBeanCheck, which the panel's edit, autosave and
                                // share-image actions read when the user triggers them.
                                restoreData(mResult);
                            } else if (type == TRANSLATE) {
                                TranslateActivity.start(CropActivity1.this, mResult, "");
                            }
                        }
                    });
                } else {
                    // 识别失败：结束扫描，允许重新识别
                    CropActivity1.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopFadeAnimator();
                            // Re-arming the flag makes the next tap scan again instead of showing
                            // a stale result.
                            isCropChange = true;
                            Toast.makeText(CropActivity1.this, CropActivity1.this.getString(R.string.not_recognize),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Turns each item's x, y, width and height into {left, top, right, bottom}; e.g. x=10, y=20,
     * width=100, height=30 gives {10, 20, 110, 50}. A null list keeps the previous regions.
     */
    private void convertRecognizeRegionData(List<HandWritingBean> itemsList) {
        if (itemsList == null) {
            return;
        }
        mRecognizeRegion = new ArrayList<>();
        for (int i = 0; i < itemsList.size(); i++) {
            Double[] doubles = new Double[]{(double) itemsList.get(i).getItemcoord().getX(),
                    (double) itemsList.get(i).getItemcoord().getY(),
                    (double) (itemsList.get(i).getItemcoord().getX() + itemsList.get(i).getItemcoord().getWidth()),
                    (double) (itemsList.get(i).getItemcoord().getY() + itemsList.get(i).getItemcoord().getHeight())};
            mRecognizeRegion.add(doubles);
        }
    }

    // 保存数据到数据库中和上传到服务器中
    private void restoreData(String conent) {
        // Builds and inserts a history record for the recognized text, then syncs it on a
        // background thread.
        HistoryBean tempHistoryBean = new HistoryBean();
        tempHistoryBean.setTime(System.currentTimeMillis());
        tempHistoryBean.setContent(StringUtils.result2Json(conent));

        // Folder id is 1 without login, else the user id times 100, e.g. user 7 goes to folder
        // 700.
        int id = 1;
        if (AppDeviceUtil.hasLogin()) {
            id = AppDeviceUtil.currentUser().getUser_id() * 100;
        }

        tempHistoryBean.setFolderId(id);

        tempHistoryBean.setDescription(conent);
        tempHistoryBean.setSort_id(SortIdUtil.getSortId());
        tempHistoryBean.setTitle(StringUtils.substringfirst12(conent));
        App.getInstance().getDaoSession().getHistoryBeanDao().insert(tempHistoryBean);

        // Kept so later panel actions work on this same record.
        mHistoryBeanCheck = new HistoryBeanCheck(tempHistoryBean, false, 0);

        // Sync runs on its own thread after the local insert above has completed.
        new Thread(new SynAppNoteTask(2, tempHistoryBean)).start();
    }

    /**
     * Rebuilds the result UI each time: both containers lose their old children before a new
     * snapshot view and ResultPopView are added.
     */
    private void showResultView() {
        mBackView1.setVisibility(View.VISIBLE);
        mResultLayout.removeAllViews();
        resultImageRootView.removeAllViews();
        mResultLayout.setVisibility(View.VISIBLE);
        resultImageRootView.setVisibility(View.VISIBLE);
        // 结束扫描动画
        stopFadeAnimator();
        // Fresh view that receives the snapshot in openResultViewAnimator and is scaled up there.
        mResultRecongnizeIv = new com.a1990.common.view.CustomImageView(this);
        // 建议图片显示模式为MATRIX
        mResultRecongnizeIv.setScaleType(ImageView.ScaleType.MATRIX);
        //计算照片中截取框的宽高
        RectF rectF = mcropOverlayView.getCropWindowRect();
        mCropWidth = rectF.right - rectF.left;
        mCropHeight = rectF.bottom - rectF.top;

        Rect mPicRect = new Rect();
        mPicView.getGlobalVisibleRect(mPicRect);

        mline.setVisibility(View.VISIBLE);
        resultImageRootView.addView(mResultRecongnizeIv);
        final ResultPopView mResultPopView = new ResultPopView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mResultLayout.addView(mResultPopView, layoutParams);
        mResultPopView.setKeyboardChangeListener(keyboardChangeListener);
        mResultPopView.setResult(this.mResult);
        mResultPopView.setViewStatusListener(new ResultPopView.ViewStatusListener() {
            @Override
            public void onClickShare() {
                //show bottom view
                bottomwindow(mResultPopView);
                StatService.trackCustomKVEvent(CropActivity1.this, "RP_Click_Share", null);
            }

            @Override
            public void onClickEdit() {
                StatService.trackCustomKVEvent(CropActivity1.this, "RP_Click_Edit", null);
                Bundle mBundle = new Bundle();
                // Opens the editor on the record saved by restoreData.
                mBundle.putLong("recordId", mHistoryBeanCheck.getHistoryBean().getId());
                mBundle.putInt("flag", 0);
                RecordEditActivity.start(CropActivity1.this, mBundle);
            }

            //This recorded content has been saved automatically
            @Override
            public void onSaveData(String content) {
                // Writes the edited text back into the record created by restoreData;
                // insertOrReplace overwrites that row by its key.
                HistoryBean tempHistoryBean = mHistoryBeanCheck.getHistoryBean();
                tempHistoryBean.setContent(StringUtils.result2Json(content));
                App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(tempHistoryBean);
            }

            @Override
            public void onClickBack() {
                StatService.trackCustomKVEvent(CropActivity1.this, "RP_Click_Back_To_HomePage", null);
                CropActivity1.this.finish();
            }

            @Override
            public void onClickTranslate(String currentResultStr) {
                // Translation requires the TRANSLATE permission.
                if (UserUtils.getUserPermission(CropActivity1.this, TRANSLATE)) {
                    click_Translate();
                    StatService.trackCustomKVEvent(CropActivity1.this,
                            "RP_Click_Translate", null);
                }
            }
        });
        // 打开这个view
        openResultViewAnimator(mResultPopView);
    }

    private void closeResultViewAnimator(final ResultPopView view) {
        mCropImageView.setRecognizeRegion(null);
        mBottomLayout.setVisibility(View.VISIBLE);
        mResultRecongnizeIv.setPivotX(mResultRecongnizeIv.getLayoutParams().width / 2);
        mResultRecongnizeIv.setPivotY(0);

        // 重点就是这个缩放比例，Math.min取得是最小的那个缩放比，这样可以避免放大后图片显示不全
        float scale = Math.min(getDecroWidth() / mCropWidth,
                getDecroWidth() / mCropHeight);
        final ObjectAnimator decroViewScaleXAnimator = ObjectAnimator.ofFloat(
                mResultRecongnizeIv, "scaleX", 1f / scale);
        final ObjectAnimator decorViewScaleYAnimator = ObjectAnimator.ofFloat(
                mResultRecongnizeIv, "scaleY", 1f / scale);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int px = screenWidth - 150;
        int py = screenHeight - 100;
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(view, "scaleY", 1f, 0f);
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "x",
                view.getX(), px);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "y",
                view.getY(), py);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(x).with(y).with(decroViewScaleXAnimator).with(decorViewScaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 打开mCropImageView的动画
     */
    private void openResultViewAnimator(final View view) {
        // Sizes the drawing view to the crop window so its snapshot matches the crop on screen.
        RelativeLayout.LayoutParams cropImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cropImageViewParams.width = (int) mCropWidth;
        cropImageViewParams.height = (int) mCropHeight;
        cropImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCropImageView.setLayoutParams(cropImageViewParams);
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setCropImageBitmap(croppedImage);
        mCropImageView.setRecognizeRegion(mRecognizeRegion);

        Handler handler = new Handler(Looper.getMainLooper());
        // The 100 ms delay lets the view lay out with its new size, bitmap and regions before its
        // drawing cache is captured.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCropImageView.setDrawingCacheEnabled(true);
                mCropImageView.buildDrawingCache();
                Bitmap setSructureBitmap = Bitmap.createBitmap(mCropImageView
                        .getDrawingCache());
                mCropImageView.setDrawingCacheEnabled(false);
                mResultRecongnizeIv.setImageBitmap(setSructureBitmap);
                mCropLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mResultRecongnizeIv.setLayoutParams(mCropLayoutParams);
                mResultRecongnizeIv.setVisibility(View.VISIBLE);
                mResultRecongnizeIv.setPivotX(0.5f);
                mResultRecongnizeIv.setPivotY(0);
                // Fits the snapshot to the visible frame. E.g. a 540x300 crop in a 1080x1920 frame
                // gives min(2.0, 6.4) = 2.0. translationX = -(1080 - 540) / 2 = -270 moves the
                // centred view to the left edge, so scaling from there fills the width.
                float scale = Math.min(getDecroWidth() / mCropWidth, getDecroHeight() / mCropHeight);
                ObjectAnimator decroViewScaleXAnimator =
                        ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleX", scale);
                ObjectAnimator decorViewScaleYAnimator =
                        ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleY", scale);
                ObjectAnimator transitionXAnimator = ObjectAnimator.ofFloat(mResultRecongnizeIv, "translationX",
                        -(getDecroWidth() - mCropWidth) / 2);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.play(decroViewScaleXAnimator).with(decorViewScaleYAnimator).with(transitionXAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // When the animation ends, the crop controls hide and the regions are set
                        // again on the drawing view.
                        mBottomLayout.setVisibility(View.GONE);
                        mCropImageView.setRecognizeRegion(mRecognizeRegion);
                    }
                });
                animatorSet.start();
            }
        }, 100);
    }

    /**
     * 打开扫描线
     */
    private void startFadeAnimator() {
        // A running scan animation is cancelled first; its cancel listener hides the line and
        // overlay, which are shown again below.
        isScanning = true;
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
            mScanAnimator = null;
        }
        RectF rectF = mcropOverlayView.getCropWindowRect();
        mCropWidth = rectF.right - rectF.left;
        mCropHeight = rectF.bottom - rectF.top;

        Rect mPicRect = new Rect();
        mPicView.getGlobalVisibleRect(mPicRect);

        mline.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams linelayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Converts the crop rectangle from picture-view to screen coordinates by adding the view's
        // global offset, e.g. view top 120 plus crop top 80 gives topMargin 200.
        linelayoutParams.leftMargin = (int) (mPicRect.left + rectF.left);
        linelayoutParams.topMargin = (int) (mPicRect.top + rectF.top);
        linelayoutParams.width = (int) mCropWidth;
        linelayoutParams.height = (int) mCropHeight;
        iv_line_lv.setLayoutParams(linelayoutParams);
        mProcessingLy.setVisibility(View.VISIBLE);
        mProcessingIv.setLayoutParams(linelayoutParams);
        mProcessingIv.setImageBitmap(croppedImage);
        ViewGroup.LayoutParams params = mline.getLayoutParams();
        params.width = (int) mCropWidth;
        params.height = 0;
        mline.setLayoutParams(params);
        // Grows the line from 0 to the crop height over 5 s and repeats until cancelled by
        // stopFadeAnimator, startFadeAnimator or onDestroy.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (rectF.bottom - rectF.top));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mline.getLayoutParams();
                params.height = currentValue;
                mline.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(5000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mline.setVisibility(View.GONE);
                mProcessingLy.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
        mScanAnimator = valueAnimator;
    }

    /**
     * 关闭扫描线
     */
    private void stopFadeAnimator() {
        // May be called when no scan runs; showResultView and both worker callbacks call it.
        isScanning = false;
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
            mScanAnimator = null;
        }
        mline.setVisibility(View.GONE);
        mProcessingLy.setVisibility(View.GONE);
    }

    /**
     * Same caching as click_GetWords, but an unchanged crop sends mResult straight to
     * TranslateActivity.
     */
    private void click_Translate() {
        if (!isCropChange) {
            TranslateActivity.start(this, mResult, "");
            return;
        }
        isCropChange = false;
        startFadeAnimator();
        getWords(TRANSLATE);
    }

    /**
     * Sticky, so a bitmap posted before this screen registered still arrives; MAIN mode delivers
     * it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(MyEvent event) {
        mBitmap = event.getBitmap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
            mScanAnimator = null;
        }
        // A worker may still hold the image while a scan runs, so it is recycled only when no scan
        // is active; clearing the field makes late worker callbacks return early.
        if (croppedImage != null && !isScanning) {
            croppedImage.recycle();
        }
        croppedImage = null;
        ImmersionBar.with(this).destroy();
        EventBus.getDefault().unregister(this);
    }

    // 获取屏幕的像素高度
    private int getDecroHeight() {
        // Height of the window's visible display frame, the area not covered by system bars.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    // 获取屏幕的像素宽度
    private int getDecroWidth() {
        // Width of the window's visible display frame, the area not covered by system bars.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.width();
    }

    // 图片截取处理压缩
    private Bitmap compressImage(Bitmap image) {
        // Re-encodes as JPEG, lowering the quality in steps of 10 until the size fits or quality 0
        // has been tried. The limit is 100 KB, or 200 KB on Wi-Fi.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        int maxLength = 100;
        if (NetUtils.isWifi(CropActivity1.this)) {
            maxLength = 200;
        }
        // Size is measured in whole KB after integer division, so 100.9 KB passes a 100 limit.
        // E.g. 350 KB at quality 100 is retried at 100, 90, 80 and so on until it fits.
        while (baos.toByteArray().length / 1024 > maxLength && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the final JPEG bytes into a new bitmap with the same pixel size.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    private void bottomwindow(View v) {
        // Returns early so repeated share taps do not stack popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Dims the window to half while the popup shows; PopDismissListener restores full opacity.
        backgroundAlpha(0.5f);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.edit_popwindow, null);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);// 设置动画

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        // Popup items report to this activity's onClick, whose default branch passes them to
        // clickPopWindow.
        setButtonListeners(layout);

        popupWindow.setOnDismissListener(new PopDismissListener());
    }

    private void setButtonListeners(LinearLayout layout) {
        TextView btncancel = (TextView) layout
                .findViewById(R.id.edit_share_item);
        TextView btnGallery = (TextView) layout
                .findViewById(R.id.edit_share_img);
        TextView btnCancel = (TextView) layout
                .findViewById(R.id.edit_cancel);
        TextView btnInterpret = (TextView) layout
                .findViewById(R.id.edit_interpret);
        btncancel.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnInterpret.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    class PopDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Each item dismisses the popup; share-image uses the saved record's id, and interpret opens
     * TranslateActivity with mResult.
     */
    private void clickPopWindow(int id) {
        switch (id) {
            case R.id.edit_share_item:
                shareText();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.edit_share_img:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                SharePicActivity.start(this, String.valueOf(mHistoryBeanCheck.getHistoryBean().getId()));
                break;
            case R.id.edit_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.edit_interpret:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                TranslateActivity.start(CropActivity1.this, mResult, "");
                break;
            default:
                break;
        }
    }


    /**
     * 将Bitmap转换成byte[],进行图片压缩
     */
    public byte[] bitmap2Bytes(Bitmap bitmap) {
        // Returns null for a null bitmap. Otherwise the bitmap first passes through
        // compressImage's JPEG limit, and the decoded result is then written as lossless PNG, so
        // the byte count can exceed that limit.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap comPressBitmap = compressImage(bitmap);
        comPressBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }


    /**
     * 分享文字
     */
    private void shareText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the current mResult as plain text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.mResult);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.share_to)));
    }

    /**
     * 设置屏幕背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window: 0.5 while the share popup is up, 1 after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
}
