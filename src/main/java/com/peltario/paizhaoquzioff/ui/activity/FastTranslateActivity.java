/*
 * Loads a photo, recognizes the text in it, translates that text and paints each translated
 * paragraph over the photo. The photo comes from one of three sources: a file path extra decoded
 * by MyAsyncTask, a sticky MyEvent bitmap when there is no path, or the cropper callbacks.
 * getWords compresses mBitmap and runs recognition on a worker thread. That same thread calls
 * startToTranslate, which joins the paragraph texts with newlines, sends them to TranslateService,
 * splits the reply back onto the paragraphs and posts updateTranslateText to the UI thread.
 * updateTranslateText places one text view per paragraph using the placement from
 * adjustBitmapSize, then renders the whole root view into translateBitmap, which the toggle and
 * save buttons use. Picking another language re-runs translation on the stored recognition result.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.bean.TPRecognizeHandler;
import com.peltario.paizhaoquzioff.bean.TPRecognizeModel;
import com.peltario.paizhaoquzioff.bean.TPRecognizeParagraph;
import com.peltario.paizhaoquzioff.bean.TPRecognizeRowModel;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.TranslateService;
import com.theartofdev.edmodo.cropper.BitmapUtils;
import com.zhhl.xrichtext.SDCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Also acts as the cropper's BitmapWorkerCallback, whose two completion callbacks put a loaded
 * bitmap on screen and start recognition on it.
 */
public class FastTranslateActivity extends BaseActivity implements com.theartofdev.edmodo.cropper.BitmapWorkerCallback {

    /**
     * Registering with EventBus must come before initViews, because a sticky MyEvent is delivered
     * during register and supplies the mBitmap that initViews shows when there is no path extra.
     * With a path, mBitmap is still null here, so getWords returns at once; onPostExecute calls it
     * again after decoding.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fasttranslate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        getWords();
    }

    /**
     * Unregistering stops MyEvent deliveries to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @BindView(R.id.change_translate_mode)
    ImageView changeImageView;
    /**
     * Volatile because it is written on the recognition worker thread and read on the UI thread in
     * onActivityResult and on translation threads. It stays null until recognition returns at
     * least one paragraph.
     */
    private volatile TPRecognizeHandler currentRecognizeHandler;

    @BindView(R.id.iv_back)
    ImageView backBtn;

    /**
     * Shows the name of the language chosen in SelectLanguageActivity.
     */
    @BindView(R.id.cur_lan)
    TextView targetTranslateTextView;


    @BindView(R.id.result_image_root)
    RelativeLayout resultImageRootView;

    /**
     * Pixel offsets of the shown bitmap inside the screen, set by adjustBitmapSize and added to
     * each overlay's left and top margins.
     */
    private int startLayoutX;
    private int startLayoutY;
    // The scale mBitmap is shown at, set with the offsets by adjustBitmapSize.
    private float startLayoutScale;

    @BindView(R.id.saveimage)
    ImageView saveImage;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Created in code in initViews; it shows mBitmap and, once translation finishes, the rendered
     * translateBitmap.
     */
    private com.a1990.common.view.CustomImageView mResultRecongnizeIv;

    /**
     * Swept down the screen by startFadeAnimator while recognition and translation are running.
     */
    @BindView(R.id.scan_line)
    ImageView scan_line;


    /**
     * Language code passed to TranslateService; it is replaced by the code returned from
     * SelectLanguageActivity.
     */
    private String targetTranslateCode = "en";


    /**
     * Becomes true after the first successful translation and enables the original/translation
     * toggle.
     */
    private boolean hasTranslated = false;
    /**
     * Guards the save button so that one successful write is not repeated.
     */
    private boolean hasSaveImage = false;
    /**
     * Tells the toggle whether the image view currently shows translateBitmap (true) or mBitmap.
     */
    private boolean hasShowTranslatedResult = false;


    /**
     * Render of the root view with its overlays, made by loadBitmapFromView; null until the first
     * translation is drawn.
     */
    private Bitmap translateBitmap;

    /**
     * Overlay views of the current translation; removeRootViewChilds hides them and clears the
     * list.
     */
    private List<AutofitTextView> editTextList = new ArrayList<>();


    private ValueAnimator animator;


    /**
     * File Uri built from the path extra and read by MyAsyncTask.
     */
    private Uri mUri;
    /**
     * Screen size in pixels, used as the decode target and as the zoom width.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Scales the bitmap to the screen width and keeps its aspect ratio, so both scale factors are
     * equal. With mWidth 1080, a 540x720 bitmap becomes 1080x1440 at factor 2, and a 2160x2880 one
     * becomes 1080x1440 at 0.5. The result is a new, filtered bitmap.
     */
    public Bitmap zoomImage(Bitmap bgimage) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 设置想要的大小
        float newWidth = mWidth;
        float newHeight = mWidth/width * height;
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    /**
     * The image view is added to the root in code and fills it. With a path, the Uri and screen
     * size are recorded, decoding starts and the progress bar stays up until onPostExecute.
     * Without one, the bitmap from the sticky event is shown and placed immediately.
     */
    private void initViews() {
        mResultRecongnizeIv =  new com.a1990.common.view.CustomImageView(this);
        mResultRecongnizeIv.setScaleType(ImageView.ScaleType.MATRIX);
        resultImageRootView.addView(mResultRecongnizeIv);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        mResultRecongnizeIv.setLayoutParams(lp);
        //获取mUri（本地图片地址）
        String path = getIntent().getStringExtra("path");

        if(!TextUtils.isEmpty(path)){
            mUri = Uri.fromFile(new File(path));
            float density = getResources().getDisplayMetrics().density;
            if (density > 1.0) {
                density = getResources().getDisplayMetrics().density;
            }
            mWidth = getResources().getDisplayMetrics().widthPixels;
            mHeight = getResources().getDisplayMetrics().heightPixels;
            //处理图片
            new MyAsyncTask().execute();
            progressBar.setVisibility(View.VISIBLE);
        }else {
            mResultRecongnizeIv.setImageBitmap(mBitmap);
            adjustBitmapSize();
        }
    }

    /**
     * Uses App's screen size, not the root view's size. mBitmap must already be set, and
     * updateTranslateText reads the three values this computes.
     */
    private void adjustBitmapSize(){
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        int layoutWidth = App.mScreenWidth;
        int layoutHeight = App.mScreenHeight;

        // Offsets centre the bitmap when it is smaller than the screen in either direction, and
        // CENTER_INSIDE scales it down to fit when it is larger in the other one. With a 1080x1920
        // screen and a 1080x720 bitmap, X is 0 and Y is 600; a 2160x1440 bitmap is shown at 0.5
        // with the same offsets. A bitmap larger in both directions is shown unscaled at 0,0.
        if (layoutWidth > bitmapWidth || layoutHeight > bitmapHeight) {
            startLayoutScale = Math.min(1f, Math.min((float) layoutWidth / bitmapWidth, (float) layoutHeight / bitmapHeight));
            startLayoutX = (int) (layoutWidth - bitmapWidth * startLayoutScale) / 2;
            startLayoutY = (int) (layoutHeight - bitmapHeight * startLayoutScale) / 2;
            mResultRecongnizeIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            startLayoutScale = 1;
            startLayoutX = 0;
            startLayoutY = 0;
            mResultRecongnizeIv.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
    /**
     * Decodes the photo off the UI thread; the String parameters are not read.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Decodes a copy sampled to about screen size, then rotates it by its EXIF orientation so
         * the pixels face the way the photo was taken. It returns null if the task was cancelled
         * before or after decoding.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            /*Extract an ARGB 8888 bitmap from a file URI that has original width and height values.
            通过原始的宽、高，从一个文件Uri中解析出一个ARGB 8888的Bitmap*/
            if (isCancelled()) {
                return null;
            }
            BitmapUtils.BitmapSampled bitmapSampled;
            //从本地图片地址解析出一个ARGB 8888的Bitmap
            bitmapSampled = BitmapUtils.decodeSampledBitmap(resultImageRootView.getContext(), mUri, mWidth, mHeight);
            if (isCancelled()) {
                return null;
            }

            //恢复到原始图片ARGB 8888 bitmap
            return BitmapUtils.rotateBitmapByExif(bitmapSampled.bitmap, resultImageRootView.getContext(), mUri).bitmap;
        }

        /**
         * Runs on the UI thread. mBitmap becomes the screen-width copy, so recognition runs on
         * those pixels and paragraph coordinates refer to them.
         */
        @Override
        protected void onPostExecute(Bitmap cropResult) {
            super.onPostExecute(cropResult);
            mBitmap = zoomImage(cropResult);
            mResultRecongnizeIv.setImageBitmap(mBitmap);
            adjustBitmapSize();
            //设置bitmap,获取TP数据
            progressBar.setVisibility(View.INVISIBLE);
            getWords();
        }
    }

    //开始扫描动画
    private void startFadeAnimator() {

        // The line moves from 0 to the screen height every 2 seconds and repeats until cancelled;
        // the cancel listener hides it. Each call creates a new animator and replaces the field.
        scan_line.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(0, App.mScreenHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int curTranslateY = (int) animation.getAnimatedValue();
                scan_line.setTranslationY(curTranslateY);
            }
        });

        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                scan_line.setVisibility(View.GONE);

            }
        });
        animator.start();
    }


    /**
     * Cancelling fires the listener, which sets the line to GONE; the next line then makes it
     * INVISIBLE. startFadeAnimator must have run first, because animator is only assigned there.
     */
    private void stopFadeAnimator() {
        animator.cancel();
        scan_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing while mBitmap is null. The compression runs on the calling UI thread before the
     * worker starts. If recognition finds nothing, the scan stops and not_recognize is shown.
     * Otherwise the same worker stores the handler and translates into targetTranslateCode, and
     * the scan keeps running until updateTranslateText or a failure stops it.
     */
    private void getWords() {
        if (mBitmap == null) {
            return;
        }
        final byte[] bytes = ImageUtils.compressImageToByte(mBitmap);
        startFadeAnimator();
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPRecognizeHandler handler;
                handler = RecognizeManager.sInstance.recognizeToFastTranslate(FastTranslateActivity.this, bytes);
                if (handler == null || handler.getParagraphList().size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopFadeAnimator();
                            Toast.makeText(FastTranslateActivity.this,getString(R.string.not_recognize), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                currentRecognizeHandler = handler;
                startToTranslate(targetTranslateCode);
            }
        }).start();

    }

    /**
     * Synchronized so that the first translation and one started by a language change never write
     * paragraph fields at the same time. The translate call runs on the caller's worker thread.
     * With a null handler the list is empty and the content is "". The UI is updated only if the
     * reply is non-empty, parses as JSON with a "text" string and is split without error; any
     * Throwable leads to the translatefail toast.
     */
    private synchronized void startToTranslate(final String targetCode) {
        List<TPRecognizeParagraph> paragraphList;
        if (currentRecognizeHandler == null) {
            paragraphList = new ArrayList<>();
        } else {
            paragraphList = currentRecognizeHandler.getParagraphList();
        }
        String content = prepareParagraph(paragraphList);
        String result = TranslateService.getInstance().translate(content, null, targetCode);
        boolean flag = false;
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String text = json.getString("text");
                handleTranslateText(paragraphList, text);
                flag = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Chinese targets keep the recognized text size; other targets get a fixed line count
        // instead (see updateTranslateText).
        final boolean finalTargetLanIsChinese = targetCode.equals("zh-CN") || targetCode.equals("zh-TW");
        if (flag) {
            final List<TPRecognizeParagraph> paragraphListF = paragraphList;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both flags are set on the UI thread just before the overlays are built.
                    hasTranslated = true;
                    hasShowTranslatedResult = true;
                    updateTranslateText(paragraphListF,finalTargetLanIsChinese);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopFadeAnimator();
                    Toast.makeText(FastTranslateActivity.this,getString(R.string.translatefail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Hides every overlay, empties the list and removes each root child after index 0. Any
     * exception is ignored.
     */
    private void removeRootViewChilds() {
        try {

            int childCount;
            if (editTextList != null && (childCount = editTextList.size()) > 0) {
                for (int i = 0; i < childCount; i++) {
                    AutofitTextView editText = editTextList.get(i);
                    editText.setVisibility(View.GONE);
                }
            }
            editTextList.clear();
            // Keeps the root's first child and removes the rest, which includes the overlay views.
            resultImageRootView.removeViews(1, resultImageRootView.getChildCount() - 1);
        } catch (Exception e) {

        }
    }


    /**
     * Runs on the UI thread. It stops the scan, drops old overlays and adds one AutofitTextView
     * per paragraph with a non-empty translation, sized and placed over that paragraph's box. 100
     * ms later it renders the root into translateBitmap.
     */
    private void updateTranslateText(final List<TPRecognizeParagraph> paragraphList,boolean isChinese) {

        float scale = startLayoutScale;

        stopFadeAnimator();
        removeRootViewChilds();

        for (TPRecognizeParagraph paragraph : paragraphList) {
            if (StringUtils.isEmpty(paragraph.translateText)) {
                continue;
            }
            AutofitTextView showTextView = new AutofitTextView(this);


            showTextView.setTextColor(Color.BLACK);
            editTextList.add(showTextView);



            // This is the number of recognized models in the paragraph's first row, not the number
            // of rows. rowModelList must hold at least one row, since get(0) is read.
            int line_count = paragraph.rowModelList.get(0).modelList.size();


            // For Chinese, the size from recognition is used. Otherwise the line count is fixed to
            // that model count, with a 0.8 spacing multiplier.
            if (isChinese) {
                showTextView.setTextSize(paragraph.textSize);
            } else {
                showTextView.setLines(paragraph.rowModelList.get(0).modelList.size());
                showTextView.setLineSpacing(1,0.8f);//设置行间距
            }

            // More than two models get padding. A single model gets centred text; more get
            // vertical centring.
            if(line_count > 2){
                showTextView.setPadding(5,10,5,10);
            }else {
                showTextView.setPadding(0,0,0,0);
            }

            if(line_count == 1){
                showTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }else {
                showTextView.setGravity(Gravity.CENTER_VERTICAL);
            }

            // The box is in mBitmap pixels. Filling the overlay with the box's average colour
            // covers the original text in a matching tone.
            int mediumColor = ImageUtils.getAverageColor(mBitmap, paragraph.startx, paragraph.starty, paragraph.width, paragraph.height);

            showTextView.setBackgroundColor(mediumColor);

            showTextView.setText(paragraph.translateText);

            //RelativeLayout外层布局
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Size and position are scaled by startLayoutScale. At scale 0.5 with Y offset 600, a
            // paragraph at (200, 300) sized 400x100 becomes a 200x50 view with left margin 100 and
            // top margin 750.
            layoutParams.width = (int) (paragraph.width * scale);
            layoutParams.height = (int) (paragraph.height * scale);
            // Margins place each overlay at the paragraph's bitmap position at the shown scale,
            // shifted by the centring offset from adjustBitmapSize.
            layoutParams.setMargins(startLayoutX + (int) (paragraph.startx * scale), startLayoutY + (int) (paragraph.starty * scale), paragraph.startx, paragraph.starty);
            layoutParams.bottomMargin = paragraph.startx;

            showTextView.setLayoutParams(layoutParams);
            resultImageRootView.addView(showTextView);

        }

        //延时操作
        Handler handler = new Handler(Looper.getMainLooper());
        // The delay gives the overlays added above a layout pass before the root is drawn. After a
        // non-null render the overlays are removed, so the image view alone shows the merged
        // result that the toggle and save use.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                translateBitmap = loadBitmapFromView(resultImageRootView);
                if (translateBitmap != null) {
                    removeRootViewChilds();
                    mResultRecongnizeIv.setImageBitmap(translateBitmap);
                }
            }
        };
        handler.postDelayed(r, 100);

    }

    /**
     * Draws the view at its current size onto a white ARGB_8888 bitmap after laying it out at the
     * origin. Width and height must be non-zero, since createBitmap rejects zero sizes.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    private void caculateHeight(final LinearLayout container, final EditText editText, final String text) {
        ViewTreeObserver vto = editText.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!((boolean) editText.getTag())) {
                    editText.setTag(true);
                    int editWidth = editText.getWidth();
                    int editHeight = editText.getHeight();
                    if (editWidth != 0 && editHeight != 0 && !TextUtils.isEmpty(text)) {
                        int lengh = text.length();
                        float textSize = editText.getTextSize();
                        double countPerLine = Math.floor(editWidth / textSize);
                        if (((double) lengh) > countPerLine) {
                            int w = container.getLayoutParams().width;
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, (int) (((float) editHeight) + (((float) ((int) (((double) lengh) / countPerLine))) * textSize)));
                            container.setLayoutParams(lp);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Assigns the split pieces to paragraphs in order. String.split drops trailing empty strings,
     * so "Hola\nMundo\n" gives 2 pieces. If there are fewer pieces than paragraphs, the loop stops
     * and the rest keep their earlier translateText; extra pieces are ignored.
     */
    private void handleTranslateText(List<TPRecognizeParagraph> list, String result) {
        String[] textArray = result.split(TRANSLATE_PREFIX_LOWER);
        int index = 0;
        int size = textArray.length;
        for (TPRecognizeParagraph paragraph : list) {
            if (index >= size) {
                break;
            }
            paragraph.translateText = textArray[index];
            index = index + 1;
        }
    }


    /**
     * Separator used both to join paragraph texts for the request and to split the reply.
     */
    private static String TRANSLATE_PREFIX_LOWER = "\n";

    /**
     * Concatenates each paragraph's row strings without a separator and sets its bounding box from
     * every model's corners. A model with corners (10,20), (110,18), (112,60) and (8,62) gives
     * startx 8, starty 18, width 104 and height 44. Each paragraph adds its text plus "\n" to the
     * request. A null list gives "".
     */
    private String prepareParagraph(List<TPRecognizeParagraph> paragraphList) {
        if (paragraphList == null) {
            return "";
        }
        StringBuffer content = new StringBuffer();
        int minStartX, minStartY, maxRightX, maxRightY;
        for (TPRecognizeParagraph paragraph : paragraphList) {
            StringBuffer text = new StringBuffer();
            // Reset for each paragraph so that boxes do not carry over between paragraphs.
            minStartX = minStartY = Integer.MAX_VALUE;
            maxRightX = maxRightY = 0;
            for (TPRecognizeRowModel rowModel : paragraph.getRowModelList()) {
                text.append(rowModel.getRecognizeString());
                for (TPRecognizeModel tpRecognizeModel : rowModel.modelList) {
                    if (minStartX > tpRecognizeModel.zuobiao.leftTopPoint.x) {
                        minStartX = tpRecognizeModel.zuobiao.leftTopPoint.x;
                    }
                    if (minStartX > tpRecognizeModel.zuobiao.leftBottomPoint.x) {
                        minStartX = tpRecognizeModel.zuobiao.leftBottomPoint.x;
                    }
                    if (minStartY > tpRecognizeModel.zuobiao.leftTopPoint.y) {
                        minStartY = tpRecognizeModel.zuobiao.leftTopPoint.y;
                    }
                    if (minStartY > tpRecognizeModel.zuobiao.rightTopPoint.y) {
                        minStartY = tpRecognizeModel.zuobiao.rightTopPoint.y;
                    }
                    if (maxRightX < tpRecognizeModel.zuobiao.rightTopPoint.x) {
                        maxRightX = tpRecognizeModel.zuobiao.rightTopPoint.x;
                    }
                    if (maxRightX < tpRecognizeModel.zuobiao.rightBottomPoint.x) {
                        maxRightX = tpRecognizeModel.zuobiao.rightBottomPoint.x;
                    }
                    if (maxRightY < tpRecognizeModel.zuobiao.rightBottomPoint.y) {
                        maxRightY = tpRecognizeModel.zuobiao.rightBottomPoint.y;
                    }
                    if (maxRightY < tpRecognizeModel.zuobiao.leftBottomPoint.y) {
                        maxRightY = tpRecognizeModel.zuobiao.leftBottomPoint.y;
                    }
                }
            }
            paragraph.startx = minStartX;
            paragraph.starty = minStartY;
            paragraph.width = Math.abs(maxRightX - minStartX);
            paragraph.height = Math.abs(maxRightY - minStartY);
            paragraph.text = text.toString();
            content.append(paragraph.text).append(TRANSLATE_PREFIX_LOWER);
        }
        return content.toString();
    }

    /**
     * Image that recognition runs on and the toggle shows as the original. It is set by
     * onPostExecute, the sticky event or the cropper callbacks.
     */
    private Bitmap mBitmap;


    // 图片Event传递
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MyEvent event) {
        // Being sticky, this event is delivered during register in onCreate, on the main thread.
        // It is ignored when a path extra exists, since MyAsyncTask supplies the bitmap then.
        if (TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            mBitmap = event.getBitmap();
        }
    }


    /**
     * Back reports an event and finishes. The toggle, language and save buttons are described at
     * their branches.
     */
    @OnClick({R.id.iv_back, R.id.saveimage, R.id.cur_lan,R.id.change_translate_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ReportDataManager.event("ky_fanhui");
                finish();
                break;
            case R.id.change_translate_mode:
                ReportDataManager.event("ky_fanyi");
                // Does nothing until a translation has succeeded. It then alternates between
                // mBitmap and translateBitmap, with the exchange_sel icon while the original is
                // shown.
                if(hasTranslated){
                    if(hasShowTranslatedResult){
                        hasShowTranslatedResult = false;
                        mResultRecongnizeIv.setImageBitmap(mBitmap);
                        changeImageView.setImageResource(R.drawable.exchange_sel);

                    }else {
                        hasShowTranslatedResult = true;
                        mResultRecongnizeIv.setImageBitmap(translateBitmap);
                        changeImageView.setImageResource(R.drawable.exchange);
                    }
                }
                break;
            case R.id.cur_lan:
                // The current code and type "1" are passed; the choice comes back in
                // onActivityResult under request 100.
                Intent intent = new Intent(this, SelectLanguageActivity.class);
                intent.putExtra("code",targetTranslateCode);
                intent.putExtra("type","1");
                startActivityForResult(intent, 100);
                break;

            case R.id.saveimage:

                ReportDataManager.event("ky_baocun");
                // Without write permission it only asks for it, with request code 1;
                // onRequestPermissionsResult handles the answer.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);

                }else {
                    // The file is written at most once per activity, and every tap after a
                    // successful write shows the success toast.
                    if(!hasSaveImage){
                        try {
                            // The name is the current time in milliseconds. If the save returns
                            // null or throws, hasSaveImage stays false and the next tap tries
                            // again.
                            String figName = System.currentTimeMillis() + ".jpg";
                            hasSaveImage = SDCardUtil.saveToSdCard(translateBitmap, figName,this) != null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (hasSaveImage) {
                        PZToast.makeSuccessText(this, this.getResources().getString(R.string.savesuccess)).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * resultCode is not checked, so any non-null data for request 100 is applied. Before
     * recognition has finished, only the code is stored, and the recognition worker translates
     * into it later. Otherwise translation runs again on a new thread, without restarting the
     * scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        String name = data.getStringExtra("name");
        final String code = data.getStringExtra("code");
        if (requestCode == 100) {
            targetTranslateTextView.setText(name);
            targetTranslateCode = code;
            if (currentRecognizeHandler == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startToTranslate(targetTranslateCode);
                }
            }).start();
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * After the permission is granted, translateBitmap is saved through the overload without a
     * file name and a toast is shown on success. hasSaveImage is not set here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && translateBitmap != null && SDCardUtil.saveToSdCard(translateBitmap,this) != null) {
            PZToast.makeSuccessText(this, this.getResources().getString(R.string.savesuccess)).show();
        }
    }


    /**
     * 获取Context
     */
    @Override
    public Context getContext(){
        // Gives the cropper worker the root view's context.
        return resultImageRootView.getContext();
    }

    /**
     * 裁剪异步完成 回调,设置Bitmap
     */
    @Override
    public void onImageCroppingAsyncComplete(final com.theartofdev.edmodo.cropper.BitmapLoadingWorkerTask.Result result){
        // Switching to the UI thread lets the image update and getWords run there, as they do
        // elsewhere in the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultRecongnizeIv.setImageBitmap(result.bitmap);
                mBitmap = result.bitmap;
                getWords();
            }
        });

    }

    /**
     * 解析异步完成 回调,设置Bitmap
     */
    @Override
    public void onSetImageUriAsyncComplete(final com.theartofdev.edmodo.cropper.BitmapLoadingWorkerTask.Result result){

        // Same as the cropping callback: show the bitmap, make it mBitmap and start recognition on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultRecongnizeIv.setImageBitmap(result.bitmap);
                mBitmap = result.bitmap;
                getWords();
            }
        });
    }

}
