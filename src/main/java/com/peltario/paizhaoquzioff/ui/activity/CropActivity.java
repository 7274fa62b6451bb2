/*
 * Hosts the crop-and-recognize screen. An image arrives either as a file path extra or as a bitmap
 * from a sticky EventBus event, and is shown in a CropImageView. The Next button sends the cropped
 * region to one of four recognizers chosen by the "mode" extra: plain text, translation, invoice
 * or table. Text and translation run through getWords on a worker thread, using either the
 * on-device text detector or the online RecognizeManager, and report back through recognizeEnd on
 * the UI thread. Invoice and table results go to their own result activities through CachCenter,
 * while plain text is saved as a HistoryBean and shown in an animated ResultPopView. While a
 * request runs, isScanning blocks every tap, and isCropChange lets a repeated tap reuse the last
 * text until the crop window or language changes.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.a1990.common.utils.KeyboardChangeListener;
import com.a1990.common.view.CustomImageView;
import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.huawei.hiai.vision.text.TableDetector;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.text.TextConfiguration;
import com.huawei.hiai.vision.visionkit.text.table.Table;
import com.huawei.hiai.vision.visionkit.text.table.TableCell;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.bean.ExcelCellModel;
import com.peltario.paizhaoquzioff.bean.ExcelParam;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.HistoryBeanCheck;
import com.peltario.paizhaoquzioff.bean.InvoiceBaseModel;
import com.peltario.paizhaoquzioff.bean.InvoiceParam;
import com.peltario.paizhaoquzioff.bean.TPRecognizeHandler;
import com.peltario.paizhaoquzioff.bean.TPRecognizeModel;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.mInterface.PopWindowsItemListener;
import com.peltario.paizhaoquzioff.ui.view.BottomPopWindows;
import com.peltario.paizhaoquzioff.ui.view.GetWordsResultView;
import com.peltario.paizhaoquzioff.ui.view.PZTutorialDialog;
import com.peltario.paizhaoquzioff.ui.view.ResultPopView;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FiveStarUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.peltario.paizhaoquzioff.utils.VIPHuodongUtil;
import com.fenbelix.result.OcrResult;
import com.fenbelix.result.model.TextBlock;
import com.tencent.stat.StatService;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropOverlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the top bar buttons, the language label and the popup
 * buttons wired by setButtonListeners all land in onClick, which passes unknown ids on to
 * clickPopWindow.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in initView and reused each time the result image opens; openResultViewAnimator
     * adds CENTER_IN_PARENT to it before applying it to mResultRecongnizeIv.
     */
    private RelativeLayout.LayoutParams mCropLayoutParams;
    private CropImageView mPicView;
    private RelativeLayout mResultLayout, resultImageRootView;
    /**
     * The GetWordsResultView that draws croppedImage with boxes from mRecognizeRegion;
     * openResultViewAnimator snapshots its drawing into mResultRecongnizeIv.
     */
    private GetWordsResultView mCropImageView;
    private BottomPopWindows popupWindow;
    /**
     * Recognized text of the latest text request, empty when nothing was found; translate, share
     * and export all read it, so it outlives the result view.
     */
    private String mResult;
    /**
     * Image URL reported by the online recognizer and passed on to ResultPopView; the offline path
     * leaves the previous value in place.
     */
    private String imageUrl;
    private ImageView mResultRecongnizeIv,
            mProcessingIv, mNextView, mBackView;

    /**
     * Cropped region used by the latest request; onDestroy nulls it, and recognizeEnd treats null
     * as the screen having closed.
     */
    private Bitmap croppedImage;
    /**
     * Wraps the HistoryBean stored by restoreData; the edit, save and image-share actions read its
     * id, so it stays null until a text result has been saved.
     */
    private HistoryBeanCheck mHistoryBeanCheck;

    private View mline;
    private ImageView mBackView1;
    private CropOverlayView mcropOverlayView;
    private RelativeLayout mProcessingLy;
    private RelativeLayout mBottomLayout;
    /**
     * Size in view pixels of the crop window, recomputed from mcropOverlayView at the start of
     * each request and in showResultView; the result animations scale by these values.
     */
    private float mCropWidth, mCropHeight;

    /**
     * One [left, top, right, bottom] array per recognized block, in the coordinates the recognizer
     * reported; it is rebuilt only when a non-null block list arrives.
     */
    private List<Double[]> mRecognizeRegion;
    /**
     * Type codes passed both to UserUtils.getUserPermission and through getWords to recognizeEnd,
     * where GET_WORDS opens the result view and TRANSLATE opens TranslateActivity.
     */
    private static final int TRANSLATE = 0;
    private static final int GET_WORDS = 1;
    /**
     * Set by onDataSynEvent from the sticky MyEvent; used when no path extra is given, and as the
     * source for server frame detection.
     */
    private Bitmap mBitmap;
    /**
     * True from startFadeAnimator until stopFadeAnimator; onClick drops every tap while it is set,
     * and onDestroy will not recycle croppedImage while a worker may still read it.
     */
    private boolean isScanning = false;
    private PZTutorialDialog pzTutorialDialog;

    private RelativeLayout cropMain;

    private TextView cur_lan;
    private ImageView cur_arrow;

    private LinearLayout iv_line_lv;

    /**
     * Starts true so the first tap always recognizes. click_GetWords and click_Translate clear it,
     * and it is set again when the crop window moves, a new language is picked, or recognition
     * finds nothing.
     */
    private boolean isCropChange = true;

    private KeyboardChangeListener keyboardChangeListener;

    /**
     * Recognition mode from the "mode" extra, 0 when the extra is missing; compared against the
     * CameraActivity mode constants in initView and onClick.
     */
    private int currentType = 1;

    /**
     * The running scan-line animator, kept so a new scan, stopFadeAnimator or onDestroy can cancel
     * it, since it otherwise repeats forever.
     */
    private ValueAnimator mScanAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.fragment_pic);

        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Registering before initView matters: the sticky MyEvent is delivered during register on
        // this main thread, so mBitmap is already set when initView chooses between the path and
        // the bitmap.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both helpers use cropMain as their anchor view and run on every resume, including the
        // return from the result activities.
        FiveStarUtil.show(this, cropMain);
        VIPHuodongUtil.show(this, cropMain);
    }

    protected void initView() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        mCropLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        mPicView = findViewById(R.id.iv_pic_show);
        mResultLayout = findViewById(R.id.result_view_root);
        resultImageRootView = findViewById(R.id.result_image_root);
        mline = findViewById(R.id.iv_line);

        // A file path takes priority over the event bitmap. The file is decoded asynchronously by
        // CropImageView, while the bitmap is set directly and is null if no event arrived.
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.fromFile(new File(path));
            mPicView.setImageUriAsync(uri);
        } else {
            mPicView.setImageBitmap(mBitmap);
        }

        currentType = getIntent().getIntExtra("mode", 0);

        mPicView.setMultiTouchEnabled(false);
        // Any move or resize of the crop window invalidates the cached text, so the next tap runs
        // recognition again.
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

        cropMain = findViewById(R.id.cropMain);
        mProcessingLy = findViewById(R.id.scan_processing_ly);
        mProcessingIv = findViewById(R.id.processing_iv);

        cur_lan = findViewById(R.id.cur_lan);
        cur_arrow = findViewById(R.id.cur_arrow);

        cur_lan.setOnClickListener(this);
        // Making the overlay clickable lets it consume taps during a scan instead of passing them
        // to the views beneath it.
        mProcessingLy.setClickable(true);
        mNextView.setOnClickListener(this);
        mBackView1.setOnClickListener(this);
        mBackView.setOnClickListener(this);


        // Created once and handed to each ResultPopView that showResultView builds.
        keyboardChangeListener = new KeyboardChangeListener(this);

        // The language picker is offered only in text and translation modes, and only while
        // offline mode is off.
        if(currentType == CameraActivity.RECOGNIZEMODE || currentType == CameraActivity.TRANSLATEMODE) {
            if(!LocalStorageUtil.isOfflineMode()) {
                cur_lan.setVisibility(View.VISIBLE);
                cur_arrow.setVisibility(View.VISIBLE);
                // Shows the stored language name, falling back to the default label given here
                // when none has been chosen.
                String OCR_LAN_NAME = (String) SPUtils.get("OCR_LAN_NAME", "自动检测");
                cur_lan.setText(OCR_LAN_NAME);
            }else{
                cur_lan.setVisibility(View.GONE);
                cur_arrow.setVisibility(View.GONE);
            }
        }else{
            cur_lan.setVisibility(View.GONE);
            cur_arrow.setVisibility(View.GONE);
        }

        // Server frame detection runs only for an event bitmap; an image loaded from a path keeps
        // the crop window's default placement.
        if (StringUtils.isEmpty(path) && mBitmap != null) {
            initImageFrame();
        }
    }

    /**
     * Shows a non-cancellable spinner and compresses mBitmap to Base64 on the UI thread, then asks
     * GoodsService for a frame on a worker thread. A reply of the form {"result": {"left", "top",
     * "width", "height"}} moves the crop window through resetFrame. Any other reply, a null body
     * or an exception only dismisses the spinner, leaving the crop window where it was.
     */
    private void initImageFrame() {
        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        final Bitmap mBitmap = this.mBitmap;
        try {
            // Compression happens before the thread starts, so a failure here is caught by the
            // outer catch and the thread is never started.
            final String base64String = ImageUtils.getCompressBitmapToBase64(mBitmap);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        // A blocking network call, which is why it runs on this worker thread.
                        String responseBody = GoodsService.getInstance().getBitmapFrame(base64String);
                        if (responseBody != null) {
                            JSONObject colorObject = new JSONObject(responseBody);
                            if (colorObject.has("result")) {
                                final JSONObject frameData = new JSONObject(colorObject
                                        .get("result").toString());
                                // Only "left" is checked; a reply missing top, width or height
                                // makes getInt throw JSONException, which lands in the catch with
                                // success still false.
                                if (frameData != null && frameData.has("left")) {
                                    final int left = frameData.getInt("left");
                                    final int top = frameData.getInt("top");
                                    final int width = frameData.getInt("width");
                                    final int height = frameData.getInt("height");
                                    // Set before posting so the failure runnable below is skipped;
                                    // the success runnable dismisses the spinner instead.
                                    success = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hud.dismiss();
                                            resetFrame(left, top, width, height, null);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        hud.dismiss();
                        e.printStackTrace();
                    }
                    // Covers a null body, a missing "result" or "left" key, and exceptions;
                    // runOnUiThread is used because the spinner belongs to the UI thread.
                    if (!success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hud.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            hud.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Converts a frame given in bitmap pixels into view coordinates, moves the crop window there,
     * and cuts the same frame out of mBitmap into mPicView.croppedImage. A non-null bitmap first
     * replaces mBitmap and the shown image; initImageFrame passes null, so the current image
     * stays.
     */
    private void resetFrame(int left, int top, int width, int height, Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap oldBitmap = mBitmap;
            mBitmap = bitmap;
            mPicView.setImageBitmap(mBitmap);
            // The old bitmap is recycled only when a different one replaces it, so the image now
            // on screen is not recycled.
            if (bitmap != oldBitmap) {
                oldBitmap.recycle();
            }
        }
        final RectF cropRect = mPicView.getCropWindowRect();
        float width1 = cropRect.right - cropRect.left;
        // View pixels per bitmap pixel, taken from the crop window width, so the mapping matches
        // the image when the window spans its full width. Example: crop left 40, right 1040, top
        // 60 and a bitmap 2000 wide give ratio 0.5. A frame at left 200, top 100, sized 800 by
        // 600, becomes left 140, top 110, right 540, bottom 410.
        float ratio = width1 / mBitmap.getWidth();
        float leftB = left * ratio + cropRect.left;
        float topB = top * ratio + cropRect.top;
        final RectF actualRect = new RectF(leftB, topB,
                width * ratio + leftB, height * ratio + topB);
        // Bitmap.createBitmap throws IllegalArgumentException unless left + width and top + height
        // fit inside mBitmap, so the frame is limited to the image first.
        int cropLeft = Math.max(0, left);
        int cropTop = Math.max(0, top);
        // Example: left -10 and width 500 on a bitmap 400 pixels wide give cropLeft 0 and
        // cropWidth min(490, 400) = 400.
        int cropWidth = Math.min(width - (cropLeft - left), mBitmap.getWidth() - cropLeft);
        int cropHeight = Math.min(height - (cropTop - top), mBitmap.getHeight() - cropTop);
        mPicView.croppedImage = Bitmap.createBitmap(mBitmap, cropLeft, cropTop, cropWidth, cropHeight, null, false);

        // The new window is applied 300 ms later through a Handler on the UI thread, which is
        // where initImageFrame's runOnUiThread calls resetFrame.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPicView.setCropWindowRect(actualRect);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // Every tap, including back, is ignored while a scan runs; stopFadeAnimator clears the
        // flag when the worker reports back.
        if (isScanning) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_next:

                // Each mode first checks UserUtils.getUserPermission with a type code; invoice and
                // table modes use GET_WORDS like plain recognition. If the check is denied,
                // nothing further happens here.
                switch (currentType) {
                    //发票
                    case CameraActivity.INVOICEMODE:
                        if (UserUtils.getUserPermission(v.getContext(), GET_WORDS)) {
                            recognizeInvoice();
                        }
                        break;
                    //翻译
                    case CameraActivity.TRANSLATEMODE:
                        if (UserUtils.getUserPermission(v.getContext(), TRANSLATE)) {
                            click_Translate();
                        }
                        break;
                    //识别
                    case CameraActivity.RECOGNIZEMODE:
                        if (UserUtils.getUserPermission(v.getContext(), GET_WORDS)) {
                            click_GetWords();
                        }
                        break;
                    //表格
                    case CameraActivity.EXCELMODE:
                        if (UserUtils.getUserPermission(v.getContext(), GET_WORDS)) {
                            recognizeExcel();
                        }
                        break;
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.cur_lan:

                selectOCRLan();
                break;
            case R.id.iv_back1:
                // Returns from the result view to the crop screen. mResult and isCropChange are
                // kept, so tapping Next again without moving the crop window reopens the same
                // result without a new request.
                mBackView1.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.GONE);
                resultImageRootView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
                ReportDataManager.event("qz_fanhui");
                StatService.trackCustomKVEvent(v.getContext(), "RP_Click_LeftTop_Back", null);
                break;
            default:
                // Ids of the popup buttons wired by setButtonListeners arrive here.
                clickPopWindow(v.getId());
                break;
        }
    }

    /**
     * Request code 100 is matched in onActivityResult, which updates the label from the returned
     * "name" extra.
     */
    private void selectOCRLan() {
        Intent intent = new Intent(CropActivity.this, SelectOCRLanActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, 100);
    }

    /**
     * Reuses the last text while the crop window is unchanged; otherwise it clears the flag and
     * starts a request, and recognizeEnd sets the flag back if nothing was recognized.
     */
    private void click_GetWords() {
        if (!isCropChange) {
            showResultView();
            return;
        }
        isCropChange = false;

        getWords(GET_WORDS);

    }

    /**
     * Recognizes a table in the cropped image. When CachCenter reports a Huawei AI connection, the
     * on-device TableDetector is used; otherwise the uploaded image URL goes to
     * GoodsService.recognizeExcel with the stored token. Both branches upload the image first and,
     * on success, pass the cells to ExcelResultActivity under request code 1222. Any failure stops
     * the scan and shows a long toast.
     */
    private void recognizeExcel() {
        RectF cropRect = mcropOverlayView.getCropWindowRect();
        mCropWidth = cropRect.right - cropRect.left;
        mCropHeight = cropRect.bottom - cropRect.top;

        Bitmap bitmap = mPicView.getCroppedImage(true);
        final byte[] bytes = ImageUtils.compressImageToByte(bitmap);
        // croppedImage is set before startFadeAnimator because that method shows it in the scan
        // overlay; CachCenter keeps it for the result screen.
        croppedImage = bitmap;
        final Bitmap scanImage = bitmap;
        CachCenter.getInstance().excelBitmap = croppedImage;
        startFadeAnimator();

        if (CachCenter.getInstance().isConnectedHuaweiAI) {
            //识别表格
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //上传图片
                    final String url = RecognizeManager.sInstance.uploadImage(CropActivity.this, bytes);
                    //华为识别
                    TableDetector detector = new TableDetector(CropActivity.this);
                    // The image was already uploaded above, and that URL goes to the result
                    // screen, but recognition in this branch uses the local bitmap.
                    Frame frame = new Frame();
                    frame.setBitmap(scanImage);
                    // Detection and conversion both run on this worker; a null table or zero
                    // tables ends in the failure toast.
                    JSONObject originalData = detector.detect(frame, null);
                    Table table = detector.convertResult(originalData);
                    boolean success = false;
                    // Only the first table's body is used; cells without words are skipped, and
                    // only the first word of each cell is kept. Row and column are shifted down by
                    // one, so a cell starting at row 1, column 3 becomes ExcelCellModel(0, 2,
                    // word).
                    if (table != null && table.getTableCount() > 0) {
                        final List<ExcelCellModel> list = new ArrayList<>();
                        List<TableCell> cells = table.getTableContent().get(0).getBody();
                        for (TableCell cell : cells) {
                            if (cell.getWord() == null || cell.getWord().size() <= 0) {
                                continue;
                            }
                            list.add(new ExcelCellModel(cell.getStartRow() - 1, cell.getStartColumn() - 1, cell.getWord().get(0)));
                        }
                        success = true;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopFadeAnimator();
                                // Usage and the success count are updated only once a table has
                                // been produced.
                                LeftTimeCenter.reduceTimes(1, 4);
                                LocalStorageUtil.addExcelSuccessCount();
                                Log.d("dd", "");
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.setClass(CropActivity.this, ExcelResultActivity.class);
                                // The list travels both as a Parcelable extra and through
                                // CachCenter.excelModelList; the cast holds because it was built
                                // as an ArrayList.
                                intent.putParcelableArrayListExtra("datas", (ArrayList<? extends Parcelable>) list);
                                CachCenter.getInstance().excelModelList = list;
                                startActivityForResult(intent, 1222);
                            }
                        });
                    }
                    if (!success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopFadeAnimator();
                                Toast.makeText(CropActivity.this, getString(R.string.recognize_excel_fail), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();

        } else {
            //百度云识别
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //上传图片
                    final String url = RecognizeManager.sInstance.uploadImage(CropActivity.this, bytes);
                    boolean success = false;
                    ExcelParam param = new ExcelParam();
                    param.url = url;
                    param.access_token = CachCenter.getInstance().baiduToken;
                    String responseBody = GoodsService.sInstance.recognizeExcel(param);
                    if (responseBody != null) {
                        try {
                            JSONObject object = new JSONObject(responseBody);
                            // Expects {"forms_result": [{"body": [...]}]}. Only the first form is
                            // read, and each body element is parsed by ExcelCellModel's JSON
                            // constructor. A parse error in any element throws before success is
                            // set, so the whole result falls to the failure toast.
                            if (object != null && object.has("forms_result")
                                    && JSONArray.class.isInstance(object
                                    .get("forms_result"))) {
                                JSONArray array = (JSONArray) object.get("forms_result");
                                if (array.length() > 0) {
                                    JSONObject formObj = (JSONObject) array.get(0);
                                    if (formObj != null && formObj.has("body")) {
                                        final List<ExcelCellModel> list = new ArrayList<>();
                                        JSONArray bodyArray = (JSONArray) formObj.get("body");
                                        for (int i = 0; i < bodyArray.length(); i++) {
                                            JSONObject object1 = bodyArray.getJSONObject(i);
                                            list.add(new ExcelCellModel(object1));
                                        }
                                        success = true;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                stopFadeAnimator();
                                                LeftTimeCenter.reduceTimes(1, 4);
                                                LocalStorageUtil.addExcelSuccessCount();
                                                Log.d("dd", "");
                                                Intent intent = new Intent();
                                                // A null or empty URL is replaced with an empty
                                                // string before it goes into the intent.
                                                intent.putExtra("url", StringUtils.isEmpty(url) ? "" : url);
                                                intent.setClass(CropActivity.this, ExcelResultActivity.class);
                                                intent.putParcelableArrayListExtra("datas", (ArrayList<? extends Parcelable>) list);
                                                CachCenter.getInstance().excelModelList = list;
                                                startActivityForResult(intent, 1222);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopFadeAnimator();
                                Toast.makeText(CropActivity.this, getString(R.string.recognize_excel_fail), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Recognizes an invoice. It uploads the crop, sends the URL with two stored tokens to
     * GoodsService.recognizeInvoice, and maps the reply to the InvoiceBaseModel subclass chosen by
     * its "sys_flag" value. A recognized model reaches InvoiceResultActivity through
     * CachCenter.invoiceModel under request code 1333; any other outcome shows the invoice failure
     * toast.
     */
    private void recognizeInvoice() {
        RectF cropRect = mcropOverlayView.getCropWindowRect();
        mCropWidth = cropRect.right - cropRect.left;
        mCropHeight = cropRect.bottom - cropRect.top;

        Bitmap bitmap = mPicView.getCroppedImage(true);
        final byte[] bytes = ImageUtils.compressImageToByte(bitmap);
        croppedImage = bitmap;
        CachCenter.getInstance().excelBitmap = croppedImage;
        startFadeAnimator();

        //发票识别
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传图片
                final String url = RecognizeManager.sInstance.uploadImage(CropActivity.this, bytes);
                //百度云识别
                boolean success = false;
                // Both the free token and the regular token are sent; the service side decides
                // which one applies.
                InvoiceParam param = new InvoiceParam();
                param.url = url;
                param.access_token1 = CachCenter.getInstance().baiduFreeToken;
                param.access_token2 = CachCenter.getInstance().baiduToken;
                String responseBody = GoodsService.sInstance.recognizeInvoice(param);
                if (responseBody != null) {
                    try {
                        JSONObject object = new JSONObject(responseBody);
                        if (object != null && object.has("sys_flag")) {
                            int sys_flag = object.getInt("sys_flag");


                            // A flag with no matching class, or a body that Gson cannot map onto
                            // that class, leaves model null and counts as failure.
                            Class invoiceClass = InvoiceBaseModel.getClassByFlag(sys_flag);
                            InvoiceBaseModel model = null;
                            if (invoiceClass != null) {
                                Gson gson = new Gson();
                                try {
                                    // The whole response body is parsed into the chosen subclass.
                                    model = (InvoiceBaseModel) gson.fromJson(responseBody, invoiceClass);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    model = null;
                                }
                            }
                            if (model != null) {
                                success = true;
                                final InvoiceBaseModel invoiceModel = model;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopFadeAnimator();
                                        LeftTimeCenter.reduceTimes(1, 1);
                                        Log.d("dd", "");
                                        Intent intent = new Intent();
                                        intent.putExtra("url", StringUtils.isEmpty(url) ? "" : url);
                                        intent.setClass(CropActivity.this, InvoiceResultActivity.class);
                                        CachCenter.getInstance().invoiceModel = invoiceModel;
                                        startActivityForResult(intent, 1333);
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopFadeAnimator();
                            Toast.makeText(CropActivity.this, getString(R.string.recognize_invoice_fail), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs text recognition for GET_WORDS or TRANSLATE on the current crop. The worker checks
     * offline mode when it runs. Offline, the on-device TextDetector's result is read; online,
     * RecognizeManager uploads the bytes, together with half the crop window's width and height,
     * and returns text with block coordinates. Both paths finish with one recognizeEnd call,
     * passing null text when nothing was found, which stops the scan on the UI thread.
     */
    private void getWords(final int type) {
        RectF cropRect = mcropOverlayView.getCropWindowRect();
        mCropWidth = cropRect.right - cropRect.left;
        mCropHeight = cropRect.bottom - cropRect.top;

        Bitmap bitmap = mPicView.getCroppedImage(false);
        final byte[] bytes = ImageUtils.compressImageToByte(bitmap);
        // Kept in a field because the scan overlay and the result view read it; the offline
        // detector reads the local copy.
        croppedImage = bitmap;
        final Bitmap scanImage = bitmap;


        startFadeAnimator();
        //识别
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean offLine = LocalStorageUtil.isOfflineMode();
                // The mode is read here on the worker, so it reflects the setting at the moment
                // recognition starts.
                if (offLine) {
                    //离线华为识别
                    Frame frame = new Frame();
                    frame.setBitmap(scanImage);
                    TextDetector detector = new TextDetector(CropActivity.this);
                    TextConfiguration configuration = new TextConfiguration();
                    configuration.setEngineType(196611);
                    detector.setTextConfiguration(configuration);
                    JSONObject jsonObject = detector.detect(frame, null);
                    boolean success = false;

                    // The detector's JSON must hold common_text with a non-empty blocks array;
                    // only blocks[0] and its textLines are passed to OcrResult.
                    if (jsonObject != null && jsonObject.has("common_text")) {
                        try {
                            String json = String.valueOf(jsonObject.get("common_text"));
                            JSONObject commonText = new JSONObject(json);

                            if (commonText != null
                                    && commonText.has("blocks")) {
                                JSONArray blocksArray = (JSONArray) commonText.get("blocks");
                                if (blocksArray != null && blocksArray.length() > 0) {

                                    JSONObject blocksObject = (JSONObject) blocksArray.get(0);
                                    if (blocksObject != null && blocksObject.has("textLines")) {
                                        JSONArray textLinesArray = (JSONArray) blocksObject.get("textLines");
                                        if (textLinesArray != null) {
                                            OcrResult ocrResult = new OcrResult(textLinesArray);


                                            // Reset before filling so a null text leaves an empty
                                            // string, which recognizeEnd reports as not
                                            // recognized.
                                            mResult = "";
                                            if (ocrResult.text != null) {
                                                mResult = ocrResult.text;
                                            }
                                            // Usage is reduced here only on offline success; the
                                            // online branch makes no such call in this method.
                                            LeftTimeCenter.reduceTimes(1, 3);
                                            success = true;
                                            recognizeEnd(type, ocrResult.getBlocks(), mResult, offLine);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!success) {
                        recognizeEnd(type, null, null, offLine);
                    }

                } else {
                    //在线识别
                    TPRecognizeHandler handler = RecognizeManager.sInstance.
                            recognize(CropActivity.this, bytes,
                                    mCropWidth / 2, mCropHeight / 2);

                    // A null handler ends the request; recognizeEnd still runs, so the scan stops
                    // and the not-recognized toast appears.
                    if (handler == null) {
                        recognizeEnd(type, null, null, offLine);
                        return;
                    }
                    mResult = "";
                    imageUrl = handler.imageUrl;

                    if (handler.recognizeStringBuffer != null) {
                        mResult = handler.recognizeStringBuffer.toString();
                    }
                    recognizeEnd(type, handler.getModelList(), mResult, offLine);
                }
            }
        }).start();
    }

    /**
     * Posts the result to the UI thread. There it stops the scan, converts block coordinates into
     * mRecognizeRegion with the converter for the source, and then either opens the result view
     * and saves history (GET_WORDS) or starts TranslateActivity (TRANSLATE). wordslist is a raw
     * List because the offline source gives TextBlock items and the online one TPRecognizeModel
     * items; isOffLine picks the matching converter.
     */
    private void recognizeEnd(final int type, final List wordslist, final String recognizeResult, final boolean isOffLine) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen was closed while the worker ran.
                if (croppedImage == null) {
                    return;
                }
                stopFadeAnimator();
                if (TextUtils.isEmpty(recognizeResult)) {
                    Toast.makeText(CropActivity.this, getString(R.string.not_recognize), Toast.LENGTH_SHORT).show();
                    // Empty text restores isCropChange so the next tap tries again instead of
                    // reopening an empty result.
                    isCropChange = true;
                    return;
                }
                FiveStarUtil.addSuccessCount();
                if (isOffLine) {
                    convertOffLineRecognizeRegionData(wordslist);
                } else {
                    convertRecognizeRegionData(wordslist);
                }
                if (type == GET_WORDS) {
                    // The second tutorial dialog is created only when the first is dismissed, so
                    // they come one after the other.
                    pzTutorialDialog = new PZTutorialDialog(CropActivity.this, "SHOW_TUTORIAL_1");
                    pzTutorialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            new PZTutorialDialog(CropActivity.this, "SHOW_TUTORIAL_2");
                        }
                    });
                    showResultView();
                    // restoreData runs after showResultView; the pop view's save, edit and share
                    // callbacks read mHistoryBeanCheck only when tapped, by which time it has been
                    // set.
                    restoreData(recognizeResult);
                } else if (type == TRANSLATE) {
                    TranslateActivity.start(CropActivity.this, recognizeResult, "");
                }
            }
        });
    }

    /**
     * Copies each offline block's edges into a [left, top, right, bottom] array through
     * String.valueOf and Double.parseDouble, so any numeric field type converts. A null list keeps
     * the previous regions.
     */
    private void convertOffLineRecognizeRegionData(List<TextBlock> list) {
        if (list == null) {
            return;
        }
        mRecognizeRegion = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Double[] cors = new Double[4];
            cors[0] = Double.parseDouble(String.valueOf(list.get(i).left));
            cors[1] = Double.parseDouble(String.valueOf(list.get(i).top));
            cors[2] = Double.parseDouble(String.valueOf(list.get(i).right));
            cors[3] = Double.parseDouble(String.valueOf(list.get(i).bottom));
            mRecognizeRegion.add(cors);
        }
    }

    /**
     * Builds the same [left, top, right, bottom] layout from each online model's left-top and
     * right-bottom points; a null list keeps the previous regions.
     */
    private void convertRecognizeRegionData(List<TPRecognizeModel> list) {
        if (list == null) {
            return;
        }
        mRecognizeRegion = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Double[] cors = new Double[4];
            cors[0] = list.get(i).getZuobiao().getLeftTopPoint().getX();
            cors[1] = list.get(i).getZuobiao().getLeftTopPoint().getY();
            cors[2] = list.get(i).getZuobiao().getRightBottomPoint().getX();
            cors[3] = list.get(i).getZuobiao().getRightBottomPoint().getY();
            mRecognizeRegion.add(cors);
        }
    }


    /**
     * Saves the recognized text as a new HistoryBean in the local database and starts
     * SynAppNoteTask on a new thread to sync it. The folder id is the logged-in user's id times
     * 100 (user 7 gives 700), or 1 without login. The title comes from
     * StringUtils.substringfirst12 of the text.
     */
    private void restoreData(String recognizeResult) {
        HistoryBean historyBean = new HistoryBean();
        historyBean.setTime(System.currentTimeMillis());
        historyBean.setContent(StringUtils.result2Json(recognizeResult));
        historyBean.setFolderId(AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id()
                * 100 : 1);
        historyBean.setSort_id(SortIdUtil.getSortId());
        historyBean.setDescription(recognizeResult);
        historyBean.setTitle(StringUtils.substringfirst12(recognizeResult));
        App.getInstance()
                .getDaoSession().
                getHistoryBeanDao().insert(historyBean);
        // Keeps the inserted bean for the edit, save and share callbacks, which read its id.
        mHistoryBeanCheck = new HistoryBeanCheck(historyBean, false, 0);
        new Thread(new SynAppNoteTask(2, historyBean)).start();
    }


    /**
     * Rebuilds the result screen from scratch. Both containers are emptied, a fresh
     * CustomImageView and ResultPopView are added, the pop view gets the current mResult and
     * imageUrl, and openResultViewAnimator moves the cropped image into place. It is called after
     * a new recognition and also when click_GetWords reuses the old text.
     */
    private void showResultView() {
        mBackView1.setVisibility(View.VISIBLE);
        mResultLayout.removeAllViews();
        resultImageRootView.removeAllViews();
        mResultLayout.setVisibility(View.VISIBLE);
        resultImageRootView.setVisibility(View.VISIBLE);

        // Clears isScanning here too, since the reuse path in click_GetWords comes straight to
        // this method.
        stopFadeAnimator();
        mResultRecongnizeIv = new CustomImageView(CropActivity.this);
        mResultRecongnizeIv.setScaleType(ImageView.ScaleType.MATRIX);
        // Refreshed because the reuse path skips getWords, and the opening animation scales by
        // these values.
        RectF cropRect = mcropOverlayView.getCropWindowRect();
        mCropWidth = cropRect.right - cropRect.left;
        mCropHeight = cropRect.bottom - cropRect.top;

        Rect globalRect = new Rect();
        mPicView.getGlobalVisibleRect(globalRect);
        mline.setVisibility(View.VISIBLE);

        resultImageRootView.addView(mResultRecongnizeIv);
        resultImageRootView.setClipChildren(false);

        final ResultPopView mResultPopView = new ResultPopView(CropActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mResultLayout.addView(mResultPopView, layoutParams);
        mResultPopView.setKeyboardChangeListener(keyboardChangeListener);
        mResultPopView.setResult(mResult);
        mResultPopView.setImageUrl(imageUrl);
        mResultPopView.setViewStatusListener(new ResultPopView.ViewStatusListener() {
            @Override
            public void onClickShare() {
                bottomwindow(mResultPopView);
                StatService.trackCustomKVEvent(CropActivity.this, "RP_Click_Share", null);
            }

            @Override
            public void onClickEdit() {
                Bundle bundle = new Bundle();
                // Without a saved record, the editor starts without a recordId.
                if (mHistoryBeanCheck != null && mHistoryBeanCheck.getHistoryBean() != null) {
                    bundle.putLong("recordId", mHistoryBeanCheck.getHistoryBean().getId());
                }
                bundle.putInt("flag", 0);
                RecordEditActivity.start(CropActivity.this, bundle);
            }

            @Override
            public void onSaveData(String data) {
                // Overwrites the saved record in place with the edited text, using the bean that
                // restoreData stored.
                HistoryBean historyBean = mHistoryBeanCheck.getHistoryBean();
                historyBean.setContent(StringUtils.result2Json(data));//将文本写入json进行保存
                App.getInstance()
                        .getDaoSession().
                        getHistoryBeanDao().insertOrReplace(historyBean);
            }

            @Override
            public void onClickBack() {
                StatService.trackCustomKVEvent(CropActivity.this, "RP_Click_Back_To_HomePage", null);
                finish();
            }

            @Override
            public void onClickTranslate(String path) {
                if (UserUtils.getUserPermission(CropActivity.this, TRANSLATE)) {
                    click_Translate();
                    StatService.trackCustomKVEvent(CropActivity.this, "RP_Click_Translate", null);
                }
            }
        });
        openResultViewAnimator(mResultPopView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 333 closes this screen whatever the request. It is checked before the
        // null-data test, so it works even when no data comes back.
        if (resultCode == 333) {
            finish();
            return;
        }
        if (data == null) {
            return;
        }
        String name = data.getStringExtra("name");
        data.getStringExtra("code");
        // Only the language picker's request code is handled here; returns from the result
        // activities under 1222 or 1333 do nothing unless they carry 333.
        if (requestCode == 100) {
            // A new language invalidates the cached text, so the next tap recognizes again.
            isCropChange = true;

            cur_lan.setText(name);
        }
    }


    /**
     * Reverses the opening over 500 ms. The region boxes are cleared, the bottom bar reappears,
     * and the result image scales by 1 over the smaller of decor width divided by crop width and
     * by crop height. The pop view shrinks to zero while moving toward a point 150 px left of the
     * right edge and 100 px above the bottom, and both views are hidden at the end. Example: decor
     * width 1080 and crop 540 by 400 give min(2, 2.7) = 2, so the image scales to 0.5.
     */
    private void closeResultViewAnimator(final ResultPopView ResultPopView) {
        mCropImageView.setRecognizeRegion(null);
        mBottomLayout.setVisibility(View.VISIBLE);
        mResultRecongnizeIv.setPivotX(mResultRecongnizeIv.getLayoutParams().width / 2);
        mResultRecongnizeIv.setPivotY(0);

        {
            float scaleX = getDecroWidth() / mCropWidth;
            float scaleY = getDecroWidth() / mCropHeight;
            float scale = Math.min(scaleX, scaleY);
            scale = 1 / scale;
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleX", scale);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleY", scale);

            int far = ScreenUtils.getScreenWidth(CropActivity.this) - 150;
            int heighFar = ScreenUtils.getScreenHeight(CropActivity.this) - 100;
            ResultPopView.setPivotX(0);
            ResultPopView.setPivotY(0);
            ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(ResultPopView, "scaleX", 1, 0);
            ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(ResultPopView, "scaleY", 1, 0);
            ObjectAnimator objectAnimatorTranslationX2 = ObjectAnimator.ofFloat(ResultPopView, "x", ResultPopView.getX(), far);
            ObjectAnimator objectAnimatorTranslationY2 = ObjectAnimator.ofFloat(ResultPopView, "y", ResultPopView.getY(), heighFar);


            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.play(objectAnimatorX2).with(objectAnimatorY2).with(objectAnimatorTranslationX2)
                    .with(objectAnimatorTranslationY2)
                    .with(objectAnimatorX)
                    .with(objectAnimatorY);

            animatorSet.setDuration(500);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ResultPopView.setVisibility(View.GONE);
                    mResultLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Draws croppedImage with its region boxes into mCropImageView at the bitmap's pixel size.
     * After 100 ms it copies that drawing into mResultRecongnizeIv, centers it, and scales it over
     * 500 ms to fit the screen. When the animation ends, the bottom bar is hidden and the regions
     * are set again.
     */
    private void openResultViewAnimator(View ResultPopView) {

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.width = croppedImage.getWidth();
        mLayoutParams.height = croppedImage.getHeight();
        mCropImageView.setLayoutParams(mLayoutParams);
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setCropImageBitmap(croppedImage);
        mCropImageView.setRecognizeRegion(mRecognizeRegion);

        //返回底部弹出Popwindows的高度
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Pixel height set aside for the bottom popup: 259 times the system density, so 777 at
        // density 3.
        final int height = (int) (259 * density);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCropImageView.setDrawingCacheEnabled(true);
                mCropImageView.buildDrawingCache();
                // The bitmap is taken before setDrawingCacheEnabled(false), which releases the
                // drawing cache.
                Bitmap drawingCache = Bitmap.createBitmap(mCropImageView.getDrawingCache());
                mCropImageView.setDrawingCacheEnabled(false);
                mResultRecongnizeIv.setImageBitmap(drawingCache);
                mCropLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mResultRecongnizeIv.setLayoutParams(mCropLayoutParams);
                mResultRecongnizeIv.setVisibility(View.VISIBLE);
                mResultRecongnizeIv.setPivotX(0.5f);
                mResultRecongnizeIv.setPivotY(0);
                {
                    float scaleX = getDecroWidth() / mCropWidth;
                    float scaleY = getDecroHeight() / mCropHeight;
                    // Fit factor for the side that fills first. Example: decor 1080 by 1920 and
                    // crop 540 by 400 give min(2, 4.8) = 2, and translationX is -(1080 - 540) / 2
                    // = -270.
                    float scale = Math.min(scaleX, scaleY);
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleX", scale);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mResultRecongnizeIv, "scaleY", scale);
                    ObjectAnimator objectAnimatorTranslationX = ObjectAnimator.
                            ofFloat(mResultRecongnizeIv, "translationX", -(getDecroWidth() - mCropWidth) / 2f);


                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(500);
                    // Vertical centering happens only when the crop fits above the popup area.
                    // Example: screen height 1920, popup 777 and crop height 400 give topY (1920 -
                    // 777 - 400) / 2 = 371.5; a taller crop stays at the top.
                    if (mCropHeight < App.mScreenHeight - height) {
                        float topY = (float) ((App.mScreenHeight - height - mCropHeight) / 2.0);
                        ObjectAnimator objectAnimatorTranslationY = ObjectAnimator.ofFloat(mResultRecongnizeIv, "translationY", 0, topY);
                        animatorSet.play(objectAnimatorX).with(objectAnimatorY).
                                with(objectAnimatorTranslationX).with(objectAnimatorTranslationY);
                    } else {
                        animatorSet.play(objectAnimatorX).with(objectAnimatorY).
                                with(objectAnimatorTranslationX);
                    }

                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mBottomLayout.setVisibility(View.GONE);
                            mCropImageView.setRecognizeRegion(mRecognizeRegion);
                        }
                    });
                    animatorSet.start();


                }
            }
        }, 100);
    }

    /**
     * Enters the scan state. It sets isScanning, places iv_line_lv and the overlay image over the
     * crop window, shows croppedImage there, and grows mline's height from 0 to the crop height
     * every 5 s until the animation is cancelled.
     */
    private void startFadeAnimator() {
        isScanning = true;
        // Cancelling the old animator runs its cancel listener, which hides the line and overlay;
        // they are shown again below. A second call, as in click_Translate followed by getWords,
        // therefore leaves only one animator running.
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
            mScanAnimator = null;
        }
        RectF cropRect = mcropOverlayView.getCropWindowRect();
        mCropWidth = cropRect.right - cropRect.left;
        mCropHeight = cropRect.bottom - cropRect.top;

        Rect globalRect = new Rect();
        mPicView.getGlobalVisibleRect(globalRect);
        mline.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Crop window coordinates are relative to mPicView, so the view's on-screen origin is
        // added. Example: view at (0, 120) and crop left 40, top 60 give margins 40 and 180.
        mLayoutParams.leftMargin = (int) (globalRect.left + cropRect.left);
        mLayoutParams.topMargin = (int) (globalRect.top + cropRect.top);
        mLayoutParams.width = (int) mCropWidth;
        mLayoutParams.height = (int) (mCropHeight);
        iv_line_lv.setLayoutParams(mLayoutParams);
        mProcessingLy.setVisibility(View.VISIBLE);
        mProcessingIv.setLayoutParams(mLayoutParams);
        mProcessingIv.setImageBitmap(croppedImage);

        ViewGroup.LayoutParams layoutParams = mline.getLayoutParams();
        layoutParams.width = (int) mCropWidth;
        // The line starts at zero height, and the update listener grows it on each frame.
        layoutParams.height = 0;
        mline.setLayoutParams(layoutParams);

        final ValueAnimator animator = ValueAnimator.ofInt(0, (int) (cropRect.bottom - cropRect.top));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mline.getLayoutParams();
                layoutParams.height = y;
                mline.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(5000);
        // With infinite repeats, the animation ends only through cancel, from stopFadeAnimator,
        // onDestroy or a new scan.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The cancel listener hides the line and overlay whichever of those callers cancels.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mline.setVisibility(View.GONE);
                mProcessingLy.setVisibility(View.GONE);
            }
        });

        animator.start();
        mScanAnimator = animator;
    }

    /**
     * Also works when no animator is running: the null check skips cancel and the views are simply
     * hidden. Clearing isScanning lets onClick accept taps again.
     */
    private void stopFadeAnimator() {
        isScanning = false;
        if (mScanAnimator != null) {
            mScanAnimator.cancel();
            mScanAnimator = null;
        }
        mline.setVisibility(View.GONE);
        mProcessingLy.setVisibility(View.GONE);
    }

    /**
     * Same caching as click_GetWords, but a reused result goes straight to TranslateActivity
     * without showing the result view.
     */
    private void click_Translate() {
        if (!isCropChange) {
            TranslateActivity.start(CropActivity.this, mResult, "");
            return;
        }
        isCropChange = false;

        startFadeAnimator();

        getWords(TRANSLATE);
    }

    /**
     * Sticky and delivered on the main thread, so a MyEvent posted before this screen opened
     * arrives when onCreate registers; only its bitmap is kept.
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
        // While a request runs, the worker may still hold this bitmap, so it is not recycled then.
        // Nulling the field makes the pending recognizeEnd return early.
        if (croppedImage != null && !isScanning) {
            croppedImage.recycle();
        }
        croppedImage = null;
        ImmersionBar.with(this).destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Height of the window's visible display frame as the decor view reports it at call time; used
     * as the vertical fit target when the result opens.
     */
    private int getDecroHeight() {
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);//获取应用程序的可视部分有多高，也就是屏幕减去状态栏

        return rectangle.height();
    }

    /**
     * Width counterpart of getDecroHeight, used as the horizontal fit target in both result
     * animations.
     */
    private int getDecroWidth() {
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        return rectangle.width();
    }

    /**
     * Opens the share and export sheet anchored to parent, unless it is already showing. The
     * window is dimmed to half alpha here, and PopDismissListener restores full alpha whenever the
     * sheet is dismissed.
     */
    private void bottomwindow(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        //设置背景颜色变暗
        backgroundAlpha(0.5f);
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.edit_popwindow, null);

        popupWindow = new BottomPopWindows(CropActivity.this, parent);
        //监听popupwindow的dismiss事件，设置背景变亮
        popupWindow.setOnDismissListener(new PopDismissListener());
        // Turns on the export entries handled by clickExporTxt and clickExporWord below.
        popupWindow.setToShowExport(true);
        popupWindow.setPopWindowsItemListener(new PopWindowsItemListener() {

            @Override
            public void clickShareText(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                shareText();
            }

            @Override
            public void clickShareImage(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Shares the stored record by its id, read from the mHistoryBeanCheck that
                // restoreData set.
                SharePicActivity.start(CropActivity.this, String.valueOf(mHistoryBeanCheck.getHistoryBean().getId()));
            }

            @Override
            public void clickExporTxt(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Both exports refuse an empty result with a toast; the sheet has already been
                // dismissed either way.
                if (StringUtils.isEmpty(mResult)) {
                    Toast.makeText(CropActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exportTxt(mResult);
            }

            @Override
            public void clickExporWord(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (StringUtils.isEmpty(mResult)) {
                    Toast.makeText(CropActivity.this, "导出文字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                exportWordWithPureText(null, mResult);
            }

            @Override
            public void clickCancel() {
            }
        });
    }

    /**
     * Routes these four popup buttons to onClick, whose default branch forwards them to
     * clickPopWindow.
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView share = layout.findViewById(R.id.edit_share_item);
        TextView share_img = layout.findViewById(R.id.edit_share_img);
        TextView cancel = layout.findViewById(R.id.edit_cancel);
        TextView interpret = layout.findViewById(R.id.edit_interpret);

        //点击监听
        share.setOnClickListener(CropActivity.this);
        share_img.setOnClickListener(this);
        interpret.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Handles the popup button ids forwarded by onClick; each case dismisses the popup if it is
     * showing, and translate reuses mResult without a new request.
     */
    private void clickPopWindow(int ViewId) {
        switch (ViewId) {
            case R.id.edit_share_item:
                shareText();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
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
                TranslateActivity.start(CropActivity.this, mResult, "");
                break;
            case R.id.edit_share_img:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                SharePicActivity.start(this, String.valueOf(mHistoryBeanCheck.getHistoryBean().getId()));
            default:
                break;
        }
    }

    /**
     * Offers mResult as plain text through the system chooser, titled with the share_to string.
     */
    private void shareText() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, mResult);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
    }

    /**
     * Changes the alpha of the whole window: 0.5 while the sheet is up and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Undoes the dimming from bottomwindow when the sheet closes.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
