/*
 * Drives the app's main camera screen: a live camera preview, a sliding row of capture modes, and
 * a batch of images in listImg that is filled from the camera, the gallery picker or a
 * document-cropping service and then handed to other screens through a sticky EventBus event.
 * Views are bound and permissions are requested in onCreate, and init only runs once every
 * permission is granted, since it builds the preview that later steps rely on. onPause drops the
 * preview and onResume builds a new one, so many paths check mPreview for null. The screen also
 * checks for an app update, downloads the package in DownloadTask and opens the installer, and it
 * shows daily sign-in, promo-code and video popups.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.kyleduo.switchbutton.SwitchButton;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.SignInCenter;
import com.peltario.paizhaoquzioff.bean.ImgBean;
import com.peltario.paizhaoquzioff.event.AdReponseListener;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.LocalMediaLoader;
import com.peltario.paizhaoquzioff.ui.view.CameraPreview;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast2;
import com.peltario.paizhaoquzioff.ui.view.ScanCanvasView;
import com.peltario.paizhaoquzioff.ui.view.YuanJiaoImageView;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.DataUtils;
import com.peltario.paizhaoquzioff.utils.FiveStarUtil;
import com.peltario.paizhaoquzioff.utils.HuaweiAIUtil;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.NotificationsUtils;
import com.peltario.paizhaoquzioff.utils.PromotinCodeUtil;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;
import com.peltario.paizhaoquzioff.utils.SensorControler;
import com.peltario.paizhaoquzioff.utils.VIPExperienceUtil;
import com.peltario.paizhaoquzioff.utils.VIPHuodongUtil;
import com.peltario.paizhaoquzioff.utils.update.utils.Tools;
import com.peltario.paizhaoquzioff.utils.update.utils.UpdateUtil;
import com.peltario.paizhaoquzioff.utils.update.view.CommonProgressDialog;
import com.tencent.stat.StatService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen activity. As an AdReponseListener it also receives a response callback in Listener,
 * which converts the reported count into today's sign-in reward.
 */
public class CameraActivity extends AppCompatActivity implements AdReponseListener {

    /**
     * Live camera view, built in initCamera. It is set to null in onPause and rebuilt in onResume,
     * so any callback may find it null between those two calls.
     */
    private CameraPreview mPreview;

    /**
     * Request code for EditPDFActivity. When that screen returns, onActivityResult gives listImg a
     * fresh list whatever the result code was.
     */
    public static final int PDF_ACTIVITY_CODE = 200;

    @BindView(R.id.media_preview)
    YuanJiaoImageView mediaPreview;
    /**
     * Set to true by the sensor's onMoving callback and back to false by onFocus, so it reflects
     * whether the device was moving at the last sensor event.
     */
    public boolean inMovingCamera =false;
    /**
     * 模式
     */
    private int currentMode = RECOGNIZEMODE;
    @BindView(R.id.recognize_mode)
    TextView recognizeMode;
    @BindView(R.id.recognize_mode_offline)
    TextView recognizeMode_offline;
    @BindView(R.id.translate_mode)
    TextView translateMode;
    @BindView(R.id.fasttranslate_mode)
    TextView fasttranslate_mode;

    @BindView(R.id.handwriting_mode)
    TextView handwritingMode;


    @BindView(R.id.invoice_mode)
    TextView invoiceMode;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.ll_mode_offline)
    LinearLayout llMode_offline;
    @BindView(R.id.excel_mode)
    TextView excelMode;

    @BindView(R.id.excel_mode_offline)
    TextView excelMode_offline;
    @BindView(R.id.pdf_mode)
    TextView pdfMode;
    @BindView(R.id.pdf_mode_offline)
    TextView pdfMode_offline;
    @BindView(R.id.show_video_view)
    RelativeLayout show_video_view;
    @BindView(R.id.show_video_btn)
    ImageView show_video_btn;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.camera_preview)
    FrameLayout cameraPreview;
    @BindView(R.id.takpic_revert)
    ImageView takpicRevert;
    @BindView(R.id.button_capture_photo)
    ImageView buttonCapturePhoto;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.flashlight)
    ImageView flashlight;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.show_video_close)
    ImageView show_video_close;
    @BindView(R.id.red_corner_view)
    View redCornerView;

    @BindView(R.id.camera_iv_batch)
    YuanJiaoImageView cameraIvBatch;
    @BindView(R.id.camera_tv_batch)
    TextView cameraTvBatch;
    @BindView(R.id.camera_bt_batch)
    RelativeLayout cameraBtBatch;

    /**
     * Single-shot switch. When it is checked, a recognize capture goes straight to single-image
     * handling. When it is unchecked, captures and gallery picks collect in listImg, up to 9.
     */
    @BindView(R.id.sbt)
    SwitchButton sbt;
    /**
     * Looked up by hand in onCreate rather than bound, and used only by the tap-to-focus animation
     * in initWindowTouchListener.
     */
    ImageView focusImage;

    @BindView(R.id.scanning_ll)
    RelativeLayout scanning_ll;

    /**
     * Scan overlay added on top of the preview. The same instance is given to mPreview, so the
     * preview can draw detected outlines on it.
     */
    private ScanCanvasView scanCanvasView;
    /**
     * 设置请求码
     */
    private static int REQUEST_PICK_IMAGE = 10;
    /**
     * Mode values. They are stored in currentMode, passed to CameraPreview.setCurrentMode and sent
     * as the "mode" extra to the screens that follow. The carousel order comes from
     * getTextViewList, not from these numbers.
     */
    public static final int FastTranslateMode = 0;
    public static final int INVOICEMODE = 1;
    public static final int TRANSLATEMODE = 2;
    public static final int RECOGNIZEMODE = 3;
    public static final int EXCELMODE = 4;
    public static final int PDFMODE = 5;
    public static final int HANDWRITING = 6;
    public static final int SHARE_PDF = 7;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code for the runtime permission request in onCreate. A result with this code runs
     * init, or ends the process if any permission is refused.
     */
    private static final int CAMERA_REQUEST_CODE = 100;

    /**
     * Request code for the permission settings screen opened from getMultiNo. Coming back from it
     * triggers checkForUpdate in onActivityResult.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * AndPermission request code for storage access. It links the request in onPostExecute to the
     * annotated getMultiYes and getMultiNo callbacks.
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 101;

    /**
     * Message kinds read by mHandler. Only the connect and disconnect values change state.
     */
    private static final int MSG_SERVICE_CONNECTED = 1;
    private static final int MSG_SERVICE_DISCONNECTED = 2;
    private static final int MSG_SCENE = 3;
    private static final int MSG_SHOW_SCENE = 4;

    /**
     * Pending batch. Each ImgBean holds either a bitmap, from a camera shot or a crop result, or a
     * file path, from the gallery. onActivityResult relies on this split to tell the two kinds
     * apart when it merges a new gallery selection.
     */
    private List<ImgBean> listImg = new ArrayList<>();
    /**
     * popVIP is shared by showSignIn and showVip, so whichever popup was built last is the one its
     * buttons dismiss. popDelete belongs to showDeletePop.
     */
    private PopupWindow popVIP, popDelete;
    FragmentManager fm;
    /**
     * Flash state used by the flashlight button. initCamera resets it to true on every rebuild, so
     * the icon goes back to flash_close.
     */
    private boolean isLightOff = true;
    private int max = 1;
    private SensorControler mSensorControler;
    /**
     * Whether the vision service is connected. The connection callback in initHuaweiAIVisionBase
     * and mHandler both write it, and resetPDFMode reads it to show or hide the PDF label.
     */
    protected boolean mIsConnected = false;


    /**
     * Download progress dialog. It is created in showUpdateDialog before DownloadTask runs,
     * because onPreExecute shows it and onProgressUpdate and onPostExecute use it.
     */
    private CommonProgressDialog pBar;
    /**
     * File name under getFilesDir(). DownloadTask writes the package here and update() reads the
     * same path to open the installer.
     */
    private static final String DOWNLOAD_NAME = "channelWe";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts this launch. onResume shows the sign-in popup only from the second launch onward
        // (count >= 2).
        LocalStorageUtil.addAppLaunchCount();
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before findViewById and ButterKnife.bind, otherwise the lookups
        // find no views.
        setContentView(R.layout.activity_camera2);
        focusImage = findViewById(R.id.focus_image);
        //启动时的初始化
        new Thread(new SynAppNoteTask(0, -1L)).start();

        // Binding happens before the permission check because init, whether run now or from
        // onRequestPermissionsResult, uses the bound views.
        ButterKnife.bind(this);
        // On API 23 and above, only the permissions still missing are requested, and init waits
        // for onRequestPermissionsResult. Below API 23, permissions are granted at install, so
        // init runs at once.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), CAMERA_REQUEST_CODE);
            } else {
                init();
            }
        } else {
            init();
        }
        // The switch listener is attached whatever the outcome of the permission request, because
        // sbt is already bound at this point.
        initEvent();


        //调取识别服务获取token
        RecognizeManager.sInstance.initServerToken(this);

        // Both branches of setStatusBarColor paint the status bar black.
        setStatusBarColor("#000000");
    }

    /**
     * On Lollipop and above this uses the window's status-bar colour. On older versions it adds a
     * black view, as tall as the status bar, to the decor view.
     */
    protected void setStatusBarColor(String color) {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.BLACK);
        } else {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            final int statusHeight = ScreenUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusBarView.setBackgroundColor(Color.BLACK);
            decorView.addView(statusBarView, lp);
        }
    }

    private void initEvent() {
        // Turning single-shot on while a batch exists asks whether to discard it, using code 99.
        // Choosing to keep the batch unchecks the switch again.
        if (sbt != null) {
            sbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && listImg.size() > 0) {
                        showDeletePop(99);
                    } else {
                        ReportDataManager.event("sy_duozhang");
                    }
                }
            });
        }
    }

    /**
     * 初始化View
     */
    private void init() {

        // Order matters: initCamera creates mPreview, and initWindowTouchListener, called further
        // down, calls into it directly.
        initCamera();
        initHuaweiAIVisionBase();
        // If loading the latest-photo thumbnail throws, the gallery button falls back to the
        // default icon.
        try {
            getNewImage();
        } catch (Exception e) {
            mediaPreview.setImageResource(R.drawable.lastimg_defuat_icon);
        }
        initWindowTouchListener();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();


        // When the stored "startFromImage" flag is true, the gallery picker opens at once with
        // REQUEST_PICK_IMAGE. Otherwise the gallery images are only loaded in the background.
        Boolean fromImage = (Boolean) SPUtils.get(this, "startFromImage", false);
        if (fromImage) {
            Intent intent = new Intent(this, ImageSelectorActivity.class);
            intent.putExtra("startFromImage", true);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            LocalMediaLoader localMediaLoader = new LocalMediaLoader(this, 1);
            localMediaLoader.loadAllImage(null);
        }

        // Once a day the stored day stamp is renewed and the "QUZI" and "FANYI" counters go back
        // to 0. On the first run the stored stamp defaults to 0L, which is not today, so the
        // counters reset then as well.
        if (!DataUtils.isSameDay((Long) SPUtils.get(this, "PELTARIO_SAMEDAY", 0L))) {
            SPUtils.put(this, "PELTARIO_SAMEDAY", System.currentTimeMillis());
            SPUtils.put(this, "QUZI", 0);
            SPUtils.put(this, "FANYI", 0);
        }

        // The intro video banner stays visible until "HAVE_SHOW_VIDEO" is set, either by opening
        // the video or by confirming in ifcloseVideo.
        Boolean haveShow = (Boolean) SPUtils.get(this, "HAVE_SHOW_VIDEO", false);
        if (haveShow) {
            show_video_view.setVisibility(View.GONE);
        } else {
            show_video_view.setVisibility(View.VISIBLE);
        }
        new UpdateUtil().check(this);
        // Selects recognize mode right away so the switch, the scan state and the highlight are
        // correct before the mode row is laid out.
        setModeState(RECOGNIZEMODE);

        //延时后再显示模式栏并重新定位
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                llMode.setVisibility(View.VISIBLE);
                setModeState(RECOGNIZEMODE);
            }
        }, 1000);
    }

    /**
     * 初始化华为AI
     */
    public void initHuaweiAIVisionBase() {
        // The connect and disconnect callbacks record the state both here and in CachCenter, which
        // getTextViewList and setModeState read, and then rebuild the mode row so the PDF entry
        // appears or disappears.
        VisionBase.init(this, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                mIsConnected = true;
                CachCenter.getInstance().isConnectedHuaweiAI = true;
                resetPDFMode();
            }

            @Override
            public void onServiceDisconnect() {
                mIsConnected = false;
                CachCenter.getInstance().isConnectedHuaweiAI = false;
                resetPDFMode();
            }
        });


    }

    private void resetPDFMode() {
        // Posted to the UI thread because it changes views. It then clears the cached mode list so
        // the next lookup rebuilds it with the new connection state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsConnected) {
                    pdfMode.setVisibility(View.VISIBLE);
                } else {
                    pdfMode.setVisibility(View.GONE);
                }
                resetModeList();
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SERVICE_CONNECTED:
                    mIsConnected = true;
                    break;
                case MSG_SERVICE_DISCONNECTED:
                    mIsConnected = false;
                    break;
                case MSG_SHOW_SCENE:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 图库取图
     */

    private void getNewImage() {
        // Shows the newest gallery photo on the gallery button through Glide. An empty path, or an
        // exception while finding one, leaves the button's current image as it is.
        String imgPath = "";
        try {
            imgPath = ImageUtils.getLastPhotoByPath(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(imgPath)) {
            com.bumptech.glide.Glide.with(this).load(imgPath).into(mediaPreview);
        }

    }


    /**
     * 初始化相机
     */

    private void initCamera() {
        fm = getSupportFragmentManager();
        // A new preview is created on every call, and it receives the activity so it can call back
        // into it.
        mPreview = new CameraPreview(this);
        mPreview.activity = this;
        isLightOff = true;

        if (!isLightOff) {
            flashlight.setImageResource(R.drawable.flash_open);
        } else {
            flashlight.setImageResource(R.drawable.flash_close);
        }
        // A positive drag value asks getNexMode for the entry before the current one in the list,
        // and any other value asks for the entry after it. The mode changes only when that entry
        // is different.
        mPreview.setCameraOnDragEvent(new CameraPreview.CameraOnDragEvent() {
            @Override
            public void onDragEvent(int dragPos) {
                boolean isNext = dragPos > 0 ? true : false;
                int nextMode = getNexMode(isNext);
                if (currentMode != nextMode) {
                    setModeState(nextMode);
                }
            }
        });


        FrameLayout preview = findViewById(R.id.camera_preview);

        // Clearing the container first stops an earlier preview and overlay from staying
        // underneath when onResume rebuilds the camera.
        preview.removeAllViews();
        preview.addView(mPreview);
        scanCanvasView = new ScanCanvasView(this);
        preview.addView(scanCanvasView);
        mPreview.scanCanvasView = scanCanvasView;

        // Sensor callbacks: when the device settles, the preview refocuses at the centre. While it
        // moves, the scan outlines are cleared and, in PDF mode, the scanning hint is shown again.
        mSensorControler = SensorControler.getInstance();
        mSensorControler.setCameraFocusListener(new SensorControler.CameraFocusListener() {
            @Override
            public void onFocus() {
                if (mPreview != null) {
                    mPreview.focusCenter();
                }


                inMovingCamera =false;
            }

            @Override
            public void onMoving() {
                if (mPreview != null) {
                    mPreview.clearScanning();
                    if (currentMode == PDFMODE) {
                        scanning_ll.setVisibility(View.VISIBLE);
                    }
                }
                inMovingCamera =true;
            }
        });

    }

    /**
     * 获取当前位置下一个模式的value,前一个或者后一个
     */
    private int getNexMode(boolean isNext) {
        // Finds the current mode in the carousel list and returns its neighbour. Example, online
        // without the vision service: list Fast(0) Invoice(1) Translate(2) Recognize(3) Excel(4)
        // Handwriting(6). From Recognize at position 3, isNext gives Translate and !isNext gives
        // Excel. Mode 0 never steps back, the last entry never steps forward, and a mode missing
        // from the list is returned unchanged.
        int retInt = currentMode;
        List<HandleModeModel> list = getTextViewList();
        for (int i = 0; i < list.size(); i++) {
            HandleModeModel model = list.get(i);
            if (currentMode == model.handleMode) {
                if (isNext) {
                    if (currentMode > 0) {
                        if (i > 0) {
                            HandleModeModel lastModel = list.get(i - 1);
                            retInt = lastModel.handleMode;
                        }
                    }
                } else {
                    if (i != list.size() - 1) {
                        HandleModeModel lastModel = list.get(i + 1);
                        retInt = lastModel.handleMode;
                    }
                }
                break;
            }
        }

        return retInt;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes the drag listener and drops the preview. The null check in onResume then causes
        // a full rebuild.
        if (mPreview == null) {
            return;
        }
        mPreview.setCameraOnDragEvent(null);
        mPreview = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These helpers may show promotion or rating popups over the main layout each time the
        // screen resumes.
        FiveStarUtil.show(this, activityMain);
        VIPHuodongUtil.show(this, activityMain);
        NotificationsUtils.checkNotification(this);
        clipbord();
        // The camera is rebuilt only if it was dropped and the cropper library reports that no
        // camera permission still has to be requested explicitly.
        if (!CropImage.isExplicitCameraPermissionRequired(this) && mPreview == null) {
            initCamera();
            initWindowTouchListener();
        }
        // The mode list is rebuilt on each resume because offline mode or the vision connection
        // may have changed. setModeState then re-applies the current mode to the new list.
        resetModeList();
        setModeState(currentMode);
        // The short delay gives the new preview time to open before it focuses.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPreview != null) {
                    mPreview.focusCenter();
                }
            }
        }, 100);
        Boolean haves = (Boolean) SPUtils.get(this, "VIP_HUODONG_HAS_SHOW", false);
        // The red dot on the settings button stays visible until the promotion flag
        // "VIP_HUODONG_HAS_SHOW" has been stored as true.
        if (haves) {
            redCornerView.setVisibility(View.GONE);
        } else {
            redCornerView.setVisibility(View.VISIBLE);
        }


        //非VIP且今日未签到
        if (!AppDeviceUtil.isVIP() && !SignInCenter.isTodaySignIn()) {
            // On the first launch the popup is skipped, but the day is still marked as signed in
            // below. From the second launch it appears after one second.
            if (LocalStorageUtil.getAppLaunchount() >= 2) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSignIn();
                    }
                }, 1000);
            }
            // Marking today as signed in makes this whole block run at most once a day for a
            // non-VIP user. It also clears the daily share and like flags.
            SignInCenter.signInToday(this);
            //重置 今日已分享
            LeftTimeCenter.setShareFriendToday(false);
            LeftTimeCenter.setShareTimelineToday(false);
            LeftTimeCenter.setShareQQFriendToday(false);
            LeftTimeCenter.setShareQQZoneToday(false);
            LeftTimeCenter.setShareWeiboToday(false);
            LeftTimeCenter.setTodayZan(false);

        }

    }

    //弹出来签到
    private void showSignIn() {
        // Builds the sign-in popup. The view bound to bt_getmore opens LeftTimesActivity. The view
        // bound to bt_vip opens the promotion screen when the user is logged in, and the personal
        // centre with a login hint when not. Every button dismisses the popup first.
        View signinView = LayoutInflater.from(this).inflate(R.layout.pop_signin, null);

        TextView bt_vip = signinView.findViewById(R.id.bt_getmore);
        TextView bt_ff = signinView.findViewById(R.id.bt_vip);
        TextView bt_cancel = signinView.findViewById(R.id.bt_cancel);


        bt_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();

                Intent intent_sharecanlendar = new Intent(CameraActivity.this, LeftTimesActivity.class);
                startActivity(intent_sharecanlendar);

            }
        });

        bt_ff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();

                if (AppDeviceUtil.hasLogin()) {
                    Intent intent1 = new Intent(CameraActivity.this, VIPHuodongActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(CameraActivity.this, PersonCenterActivity.class);
                    intent2.putExtra("isShowLoginTips", true);
                    startActivity(intent2);
                }

            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
            }
        });

        // Any exception while creating or showing the popup is only printed, so the screen carries
        // on without it.
        try {
            popVIP = new PopupWindow(signinView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            popVIP.setFocusable(true);
            // A non-null background lets the focusable popup close on an outside tap or the back
            // key on older platform versions.
            popVIP.setBackgroundDrawable(new BitmapDrawable());
            popVIP.showAtLocation(activityMain, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从剪贴板中得到邀请码
     */
    private void clipbord() {
        // Reads the clipboard. Text that is 9 characters long and starts with the invite prefix
        // opens the invite popup; text that is 15 characters long and starts with the discount
        // prefix opens the redeem popup. The shared CachCenter flag lets only the first match of
        // either kind through while that flag stays true, and the popup appears after one second.
        String data = AppDeviceUtil.getClipData();
        //已处理过的邀请码不再重复处理
        if (data.length() == 9 && data.startsWith(PromotinCodeUtil.Invite_Code_Prefix)) {
            //当前邀请码是否已处理
            if (!CachCenter.getInstance().hascloseInviteCode) {
                CachCenter.getInstance().hascloseInviteCode = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PromotinCodeUtil.showPromotionCode(CameraActivity.this, R.id.activity_main);
                    }
                }, 1000);

            }
        }

        if (data.length() == 15 && data.startsWith(PromotinCodeUtil.Youhui_Code_Prefix)) {

            //当前邀请码是否已处理
            if (!CachCenter.getInstance().hascloseInviteCode) {
                CachCenter.getInstance().hascloseInviteCode = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PromotinCodeUtil.showDuihuanCode(CameraActivity.this, R.id.activity_main);
                    }
                }, 1000);
            }
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mSensorControler != null) {
            mSensorControler.onStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSensorControler != null) {
            mSensorControler.onStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * The annotation lists the clickable views by raw resource number, while the switch below
     * matches R.id names. A view reaches this method only if its number is in the list.
     */
    @OnClick({2131231283, 2131231282, 2131230944, 2131231261, 2131231160, 2131231190, 2131231106, 2131230814,
            2131231020, 2131231347, 2131230958, 2131230929, 2131230816, 2131230915, 2131230916, 2131231191, 2131231161,
            2131231003})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.camera_bt_batch:
                // A batch may be sent if the user has the qijian status, or the batch holds
                // exactly one image, or the user has the changxian status with uses left
                // (getLeftTimes() > 0). Otherwise the upgrade dialog opens.
                boolean canUse = false;
                if (LocalStorageUtil.isQijian() || listImg.size() == 1) {
                    canUse = true;
                } else {
                    if (LocalStorageUtil.isChangxian() && LeftTimeCenter.getLeftTimes() > 0) {
                        canUse = true;
                    }
                }
                if (canUse) {
                    // The list travels as a sticky event so the next screen can read it after it
                    // starts. PDF mode waits for a result so that onActivityResult can start a
                    // fresh batch.
                    cameraBtBatch.setVisibility(View.GONE);
                    if (currentMode == RECOGNIZEMODE) {
                        Intent intent = new Intent(CameraActivity.this, BatchFetchingActivity.class);
                        EventBus.getDefault().postSticky(new MyEvent(listImg));
                        intent.putExtra("mode", currentMode);
                        startActivity(intent);
                    } else if (currentMode == PDFMODE) {
                        Intent intent = new Intent(CameraActivity.this, EditPDFActivity.class);
                        EventBus.getDefault().postSticky(new MyEvent(listImg));
                        intent.putExtra("mode", currentMode);
                        startActivityForResult(intent, PDF_ACTIVITY_CODE);
                    }
                } else {
                    gotoBuyQijian();
                }
                break;
            case R.id.button_capture_photo:
                if (currentMode == RECOGNIZEMODE) {
                    StatService.trackCustomKVEvent(CameraActivity.this, "HP_Click_Recognize", null);
                }
                if (currentMode == TRANSLATEMODE) {
                    StatService.trackCustomKVEvent(CameraActivity.this, "HP_Click_Translate", null);
                }
                if (currentMode == HANDWRITING) {
                    StatService.trackCustomKVEvent(CameraActivity.this, "HP_Click_Handwriting", null);
                }

                // Recognize batch capture adds the shot to listImg, up to 9 images; at 9 a toast
                // appears and nothing is captured. PDF mode sends the shot to be cropped first.
                // Every other mode, and recognize with single-shot on, hands the capture to the
                // preview together with the gallery view and the mode.
                if (currentMode == RECOGNIZEMODE && !sbt.isChecked()) {
                    if (listImg.size() == 9) {
                        PZToast2.makeText(CameraActivity.this, getString(R.string.batch2), R.drawable.warning_icon, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mPreview != null) {
                        mPreview.takePicture(new CameraPreview.OnTakePicListener() {
                            @Override
                            public void OnTakePic(Bitmap bitmap) {
                                cameraBtBatch.setVisibility(View.VISIBLE);
                                listImg.add(new ImgBean(bitmap));
                                cameraIvBatch.setImageBitmap(bitmap);
                                cameraTvBatch.setText(listImg.size() + "");
                            }
                        });

                    }
                } else if (currentMode == PDFMODE) {
                    if (mPreview != null) {
                        mPreview.takePicture(new CameraPreview.OnTakePicListener() {
                            @Override
                            public void OnTakePic(Bitmap bitmap) {
                                cutBitMapWithHuawei(bitmap);
                            }
                        });

                    }
                } else {

                    if (mPreview != null) {
                        mPreview.takePicture(mediaPreview, currentMode);
                    }

                }
                break;
            case R.id.iv_history:
                // Leaving for history with images pending asks first, using code 97. Confirming
                // clears the batch and then opens history.
                if (listImg.size() > 0) {
                    showDeletePop(97);
                } else {
                    clickHistory();
                }
                break;
            case R.id.media_preview:
                clickGallery();
                break;

            case R.id.flashlight:
                // Toggles the flash and swaps the icon. The flag flips only after the preview call
                // returns.
                if (isLightOff) {
                    ReportDataManager.event("sy_shanguang");
                    mPreview.startLight();
                    isLightOff = !isLightOff;
                    flashlight.setImageResource(R.drawable.flash_open);
                } else {
                    mPreview.stopLight();
                    isLightOff = !isLightOff;
                    flashlight.setImageResource(R.drawable.flash_close);
                }
                break;
            case R.id.invoice_mode:
                setModeState(INVOICEMODE);
                break;
            case R.id.fasttranslate_mode:
                setModeState(FastTranslateMode);
                break;
            case R.id.translate_mode:
                setModeState(TRANSLATEMODE);
                break;
            case R.id.excel_mode:
            case R.id.excel_mode_offline:
                setModeState(EXCELMODE);

                break;
            case R.id.recognize_mode:
            case R.id.recognize_mode_offline:
                setModeState(RECOGNIZEMODE);
                break;
            case R.id.pdf_mode:
            case R.id.pdf_mode_offline:
                setModeState(PDFMODE);
                break;
            case R.id.handwriting_mode:
                setModeState(HANDWRITING);
                break;
            case R.id.takpic_revert:
                try {
                    // A failure while switching cameras is printed, and the current camera is
                    // kept.
                    mPreview.changeCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting:

                ReportDataManager.event("sy_Myhome");
                // Opening settings with a pending batch asks first, using code 98.
                if (listImg.size() > 0) {
                    showDeletePop(98);
                } else {
                    Intent intent = new Intent(this, PersonCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.show_video_btn:

                if (show_video_view != null) {
                    show_video_view.setVisibility(View.GONE);
                }
                // Opening the video marks it as seen, so the banner stays hidden on later
                // launches.
                SPUtils.put(this, "HAVE_SHOW_VIDEO", true);
                try {
                    ShowVedioWebViewActivity.start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.show_video_close:
                ifcloseVideo();
                break;
            default:
                break;
        }
    }

    //升级旗舰版
    private void gotoBuyQijian() {
        // Confirming opens the promotion screen when the user is logged in, and the personal
        // centre with a login hint when not. Cancel only closes the dialog.
        final PZDialog dialog = new PZDialog(this, "批量操作使用有限制", "【升级旗舰会员】才可以继续操作", "升级", "取消");
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // 我们的提交按钮
                dialog.dismiss();
                if (AppDeviceUtil.hasLogin()) {
                    Intent intent1 = new Intent(CameraActivity.this, VIPHuodongActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(CameraActivity.this, PersonCenterActivity.class);
                    intent2.putExtra("isShowLoginTips", true);
                    startActivity(intent2);
                }


            }

            @Override
            public void doCancel() {
                // 我们的取消按钮
                dialog.dismiss();


            }
        });
    }

    /**
     * Sends one captured bitmap to the cropping service. When the result list holds exactly one
     * bitmap, it is added to listImg on the UI thread and the batch badge is updated. The failure
     * callback does nothing, so the shot is dropped.
     */
    private void cutBitMapWithHuawei(final Bitmap bitmap) {
        List<Bitmap> list = new ArrayList<Bitmap>();
        list.add(bitmap);
        HuaweiAIUtil.getInstance().generateCropBitMap(list, new HuaweiAIUtil.HuaweiAIUtilListener() {
            @Override
            public void bitmapGenerationSuccess(final List list) {
                boolean flag = list != null;
                flag &= list.size() == 1;
                if (flag) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap1 = (Bitmap) list.get(0);
                            cameraBtBatch.setVisibility(View.VISIBLE);
                            listImg.add(new ImgBean(bitmap1));
                            cameraIvBatch.setImageBitmap(bitmap1);
                            cameraTvBatch.setText(listImg.size() + "");
                        }
                    });

                }
            }

            @Override
            public void bitmapGenerationFailure(Exception e) {

            }
        });
    }

    /**
     * Confirming hides the video banner and stores "HAVE_SHOW_VIDEO", so it stays hidden on later
     * launches. Cancel leaves everything as it was.
     */
    private void ifcloseVideo() {
        final PZDialog pzDialog = new PZDialog(this, getResources().getString(R.string.shouldgiveupvideo), getResources().getString(R.string.videotips),
                getResources().getString(R.string.giveup), getResources().getString(R.string.cancel));
        pzDialog.show();
        pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                show_video_view.setVisibility(View.GONE);
                SPUtils.put(CameraActivity.this, "HAVE_SHOW_VIDEO", true);
                pzDialog.dismiss();
            }

            @Override
            public void doCancel() {
                pzDialog.dismiss();
            }
        });
    }


    /**
     * 模式与底部对应的文字控件
     */
    private class HandleModeModel {
        public int handleMode; // 模式
        public int index;
        public TextView textView;

        public HandleModeModel(TextView textView, int handleMode, int index) {
            this.textView = textView;
            this.handleMode = handleMode;
            this.index = index;
        }
    }

    /**
     * Linear search of the current carousel list. It returns null when the mode is not offered,
     * for example PDF while the vision service is disconnected, or translate while offline.
     */
    private HandleModeModel getTextViewModelByMode(int Mode) {
        for (HandleModeModel model : getTextViewList()) {
            if (model.handleMode == Mode) {
                return model;
            }
        }
        return null;
    }


    /**
     * The parameter hides the field, so this.currentMode is the old mode until the assignment
     * below.
     */
    private void setModeState(int currentMode) {

        // Leaving recognize batch mode with images pending shows the discard prompt and stops
        // here. If the user confirms, the prompt clears listImg and calls this method again with
        // the same target.
        if (this.currentMode == RECOGNIZEMODE && !sbt.isChecked() && currentMode != RECOGNIZEMODE && listImg.size() > 0) {

            showDeletePop(currentMode);
            return;
        }
        this.currentMode = currentMode;

        sbt.setVisibility(currentMode == RECOGNIZEMODE ? View.VISIBLE : View.GONE);

        if (mPreview != null) {
            // Live document scanning is turned on only in PDF mode with the vision service
            // connected. Every other mode turns it off and hides the scanning hint.
            if (currentMode == PDFMODE) {
                if (CachCenter.getInstance().isConnectedHuaweiAI) {
                    mPreview.setCanScanRealtime(true);
                }
                scanning_ll.setVisibility(View.VISIBLE);
            } else {
                mPreview.setCanScanRealtime(false);
                scanning_ll.setVisibility(View.INVISIBLE);
            }
        }


        if (mPreview != null) {
            mPreview.setCurrentMode(this.currentMode);
        }
        HandleModeModel model = getTextViewModelByMode(currentMode);
        // A mode that is not offered falls back to recognize. Recognize is in both the online and
        // the offline list, so this second call always finds a model and does not loop.
        if (model == null) {
            setModeState(RECOGNIZEMODE);
            return;
        }
        TextView v = model.textView;
        if (v == null) {
            return;
        }
        updateTextview(v);

        LinearLayout tempLL = llMode;

        // Offline mode uses its own row, so the offset is applied to whichever row is showing.
        if (LocalStorageUtil.isOfflineMode()) {
            tempLL = llMode_offline;
        } else {
            tempLL = llMode;
        }

        // Moves the row so the selected label sits in the middle of the screen. Example: screen
        // width 1080, label from left 600 to right 700, centre 650, row x = 540 - 650 = -110.
        int width = ScreenUtils.getScreenWidth(this);
        int v_Center = (v.getRight() - v.getLeft()) / 2 + v.getLeft();
        ObjectAnimator oa = ObjectAnimator.ofFloat(tempLL, "x", width / 2 - v_Center);
        oa.setDuration(100);
        oa.start();
    }

    private void resetModeList() {
        // Clearing the cache makes the next getTextViewList call rebuild the row and set its
        // visibility again.
        textViewList = null; // 重置

        getTextViewList();
    }

    /**
     * Cached carousel list. It is rebuilt lazily after resetModeList sets it to null.
     */
    private List<HandleModeModel> textViewList;

    /**
     * Builds the list in display order. Offline mode offers Excel, Recognize and PDF. Online mode
     * offers FastTranslate, Invoice, Translate, Recognize and Excel, then PDF only while the
     * vision service is connected, then Handwriting at the next position (6 with PDF, 5 without).
     * It also switches which of the two rows is visible.
     */
    private List<HandleModeModel> getTextViewList() {
        if (textViewList == null) {
            textViewList = new ArrayList<>();
            if (LocalStorageUtil.isOfflineMode()) {
                llMode.setVisibility(View.INVISIBLE);
                llMode_offline.setVisibility(View.VISIBLE);
                HandleModeModel model = new HandleModeModel(excelMode_offline, EXCELMODE, 0);
                textViewList.add(model);
                HandleModeModel model2 = new HandleModeModel(recognizeMode_offline, RECOGNIZEMODE, 1);
                textViewList.add(model2);
                HandleModeModel model4 = new HandleModeModel(pdfMode_offline, PDFMODE, 2);
                textViewList.add(model4);
            } else {
                llMode.setVisibility(View.VISIBLE);
                llMode_offline.setVisibility(View.INVISIBLE);
                HandleModeModel model = new HandleModeModel(fasttranslate_mode, FastTranslateMode, 0);
                textViewList.add(model);
                HandleModeModel model5 = new HandleModeModel(invoiceMode, INVOICEMODE, 1);
                textViewList.add(model5);
                HandleModeModel model1 = new HandleModeModel(translateMode, TRANSLATEMODE, 2);
                textViewList.add(model1);
                HandleModeModel model2 = new HandleModeModel(recognizeMode, RECOGNIZEMODE, 3);
                textViewList.add(model2);
                HandleModeModel model3 = new HandleModeModel(excelMode, EXCELMODE, 4);
                textViewList.add(model3);

                if (CachCenter.getInstance().isConnectedHuaweiAI) {
                    HandleModeModel model4 = new HandleModeModel(pdfMode, PDFMODE, 5);
                    textViewList.add(model4);
                    HandleModeModel model6 = new HandleModeModel(handwritingMode, HANDWRITING, 6);
                    textViewList.add(model6);
                } else {
                    HandleModeModel model6 = new HandleModeModel(handwritingMode, HANDWRITING, 5);
                    textViewList.add(model6);
                }

            }


            //默认设为隐藏
            fasttranslate_mode.setVisibility(View.INVISIBLE);
            translateMode.setVisibility(View.INVISIBLE);
            recognizeMode.setVisibility(View.INVISIBLE);
            excelMode.setVisibility(View.INVISIBLE);
            pdfMode.setVisibility(View.GONE);
            invoiceMode.setVisibility(View.GONE);
            handwritingMode.setVisibility(View.INVISIBLE);


            for (HandleModeModel model : textViewList) {
                model.textView.setVisibility(View.VISIBLE);
            }

        }
        return textViewList;
    }


    /**
     * 改变模式后，改变底部模式
     */
    private void updateTextview(TextView showTextView) {
        // Marks the selected label in blue, bold, size 12, and every other label in white, normal,
        // size 11.
        for (HandleModeModel model : getTextViewList()) {
            TextView tempTV = model.textView;
            if (showTextView == tempTV) {
                tempTV.setTextColor(ContextCompat.getColor(this, R.color.blue_check));
                tempTV.setTextSize(12);
                tempTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tempTV.setTextColor(ContextCompat.getColor(this, R.color.white));
                tempTV.setTextSize(11);
                tempTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }

    /**
     * 显示升级VIP
     */
    private void showVip(boolean newstyle) {
        // Checks the single-shot switch before showing the upgrade prompt. If newstyle is true, a
        // helper shows the alert; otherwise a popup offers the login screen or closes.
        sbt.setChecked(true);
        if (newstyle) {
            VIPExperienceUtil.showAlertView(this, activityMain);
        } else {
            View vipView = LayoutInflater.from(this).inflate(R.layout.pop_goregister, null);
            TextView bt_a = vipView.findViewById(R.id.bt_goregister);
            TextView bt_b = vipView.findViewById(R.id.bt_cancel);
            View bt_close = vipView.findViewById(R.id.bt_close);
            bt_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                    Intent intent = new Intent(CameraActivity.this, PersonCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isJumpToLogin", true);
                    startActivity(intent);
                }
            });

            bt_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                }
            });

            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popVIP.dismiss();
                }
            });

            popVIP = new PopupWindow(vipView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            popVIP.setFocusable(true);
            popVIP.setBackgroundDrawable(new BitmapDrawable());
            popVIP.showAtLocation(activityMain, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 删除弹出
     */
    private void showDeletePop(final int type) {
        // The type code picks what happens on confirm: 99 came from the switch, 98 from settings,
        // 97 from history, and any other value is the mode to switch to. bt1 keeps the batch (for
        // 99 it also unchecks the switch), and bt2 discards it and then goes on.
        View delPop = LayoutInflater.from(this).inflate(R.layout.pop_caneradelete, null);

        TextView bt1 = delPop.findViewById(R.id.bt1);
        TextView bt2 = delPop.findViewById(R.id.bt2);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popDelete.dismiss();
                if (type == 99) {
                    sbt.setChecked(false);
                }
            }
        });


        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popDelete.dismiss();
                if (type == 99) {
                    listImg.clear();
                    ReportDataManager.event("sy_duozhang");
                    cameraBtBatch.setVisibility(View.GONE);
                } else if (type == 98) {
                    listImg.clear();
                    cameraBtBatch.setVisibility(View.GONE);
                    Intent intent = new Intent(CameraActivity.this, PersonCenterActivity.class);
                    startActivity(intent);
                } else if (type == 97) {
                    listImg.clear();
                    cameraBtBatch.setVisibility(View.GONE);
                    clickHistory();
                } else {
                    cameraBtBatch.setVisibility(View.GONE);
                    listImg.clear();
                    setModeState(type);
                }
            }
        });

        popDelete = new PopupWindow(delPop, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        popDelete.setFocusable(true);
        popDelete.setBackgroundDrawable(new BitmapDrawable());
        popDelete.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popDelete.showAtLocation(activityMain, Gravity.CENTER, 0, 0);
    }


    /**
     * 图库
     */
    private void clickGallery() {

        // Opens the picker. In PDF mode up to 9 images can be chosen. In recognize mode the paths
        // already in the batch are sent so they come back pre-selected.
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        if (currentMode == RECOGNIZEMODE) {
            ArrayList<String> multiSelectedImage = new ArrayList<String>();
            //批量识别只能最多9个
            if (listImg != null && listImg.size() > 0) {
                for (ImgBean imgBean : listImg) {
                    if (imgBean.getBmp() == null) {
                        multiSelectedImage.add(imgBean.getPath());
                    }
                }
                intent.putExtra("multiSelectedImage", multiSelectedImage);
            }
            intent.putExtra("multiMode", currentMode == RECOGNIZEMODE && !sbt.isChecked());
            // Example: the batch holds 3 camera bitmaps and 2 gallery paths, so 9 - 5 + 2 = 6 can
            // be chosen. The 2 paths come back in the result, while the 3 bitmaps stay, which
            // keeps the batch at 9 or fewer.
            intent.putExtra("multiMaxSize", 9 - listImg.size() + multiSelectedImage.size());
        } else if (currentMode == PDFMODE) {
            intent.putExtra("multiMode", true);
            intent.putExtra("multiMaxSize", 9);
        }
        startActivityForResult(intent, REQUEST_PICK_IMAGE);

        // Replaces the default transition with the enter and fade animations.
        overridePendingTransition(R.anim.window_enter, R.anim.window_alpha);

    }

    /**
     * 点击历史
     */
    private void clickHistory() {
        Intent intent = new Intent(this, RecordListActivity.class);
        startActivity(intent);
    }

    /**
     * 图片选择
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // 图片本地路径
            if (currentMode == RECOGNIZEMODE && !sbt.isChecked()) {
                // The picker may return several paths under "multiResultKey" or a single one under
                // "outputPath", and both are turned into one list.
                ArrayList<String> pathList = data.getStringArrayListExtra("multiResultKey");
                if (pathList == null) {
                    String path = data.getStringExtra("outputPath");
                    if (path != null) {
                        pathList = new ArrayList<>();
                        pathList.add(path);
                    }
                }
                // 先去除，没选中的
                for (int i = listImg.size() - 1; i >= 0; i--) {
                    ImgBean imgBean = listImg.get(i);
                    boolean isHave = false;
                    for (int j = pathList.size() - 1; j >= 0; j--) {
                        String pathStr = pathList.get(j);
                        if (pathStr.equals(imgBean.getPath())) {
                            pathList.remove(pathStr);
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        if (!TextUtils.isEmpty(imgBean.getPath())) {
                            listImg.remove(imgBean);
                        }
                    }
                }
                // Whatever remains in pathList is new and is appended as path entries.
                if (pathList != null) {
                    for (String path : pathList) {
                        listImg.add(new ImgBean(path));
                    }

                }
                // The badge shows the last entry: a file URI for a path entry, the bitmap for a
                // camera or crop entry. An empty batch hides the badge.
                if (listImg != null && listImg.size() > 0) {
                    if (listImg.get(listImg.size() - 1).getBmp() == null) {
                        Uri uri = Uri.fromFile(new File(listImg.get(listImg.size() - 1).getPath()));
                        cameraIvBatch.setImageURI(uri);
                    } else {
                        cameraIvBatch.setImageBitmap(listImg.get(listImg.size() - 1).getBmp());
                    }
                    cameraTvBatch.setText(listImg.size() + "");
                    cameraBtBatch.setVisibility(View.VISIBLE);
                } else {
                    cameraBtBatch.setVisibility(View.GONE);
                }

            } else if (currentMode == PDFMODE) {

                ArrayList<String> pathList = data.getStringArrayListExtra("multiResultKey");
                if (pathList == null) {
                    String path = data.getStringExtra("outputPath");
                    if (path != null) {
                        pathList = new ArrayList<>();
                        pathList.add(path);
                    }
                }

                // Each selected file is decoded, files that fail to decode are skipped, and the
                // whole set goes to the cropping service. Every bitmap it returns is appended to
                // listImg on the UI thread, and the badge shows the last one. A failure adds
                // nothing.
                List<Bitmap> bitMapList = new ArrayList<>();

                for (String path : pathList) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            bitMapList.add(bitmap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                HuaweiAIUtil.getInstance().generateCropBitMap(bitMapList, new HuaweiAIUtil.HuaweiAIUtilListener() {
                    @Override
                    public void bitmapGenerationSuccess(final List list) {
                        boolean flag = list != null;
                        flag &= list.size() > 0;
                        if (flag) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    for (Object ob : list) {
                                        Bitmap b = (Bitmap) ob;
                                        listImg.add(new ImgBean(b));
                                    }
                                    Bitmap bitmap = (Bitmap) list.get(list.size() - 1);
                                    cameraBtBatch.setVisibility(View.VISIBLE);
                                    cameraIvBatch.setImageBitmap(bitmap);
                                    cameraTvBatch.setText(listImg.size() + "");
                                }
                            });

                        }
                    }

                    @Override
                    public void bitmapGenerationFailure(Exception e) {

                    }
                });


            } else {
                // Single-image modes: handwriting goes to CropActivity1, fast translate to
                // FastTranslateActivity, and every other mode to CropActivity, each with the path
                // and the mode.
                String outputPath = data.getStringExtra("outputPath");
                if (outputPath != null) {
                    if (currentMode == HANDWRITING) {
                        Intent intent = new Intent(CameraActivity.this, CropActivity1.class);
                        intent.putExtra("path", outputPath);
                        intent.putExtra("mode", currentMode);
                        startActivity(intent);
                    } else {
                        if (currentMode == FastTranslateMode) {
                            ReportDataManager.event("sy_xc_kuaiyi");
                            Intent intent = new Intent(CameraActivity.this, FastTranslateActivity.class);
                            intent.putExtra("path", outputPath);
                            intent.putExtra("mode", currentMode);
                            startActivity(intent);
                        } else {
                            if (currentMode == RECOGNIZEMODE) {
                                ReportDataManager.event("sy_xc_qzdianji");
                            } else if (currentMode == TRANSLATEMODE) {
                                ReportDataManager.event("sy_xc_fanyi");
                            }
                            Intent intent = new Intent(CameraActivity.this, CropActivity.class);
                            intent.putExtra("path", outputPath);
                            intent.putExtra("mode", currentMode);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        if (requestCode == REQUEST_CODE_SETTING) {
            // Coming back from the permission settings screen shows a notice and runs the update
            // check again with the installed version.
            Toast.makeText(this, R.string.message_setting_back, Toast.LENGTH_LONG).show();
            int version = Tools.getVersion(this);
            checkForUpdate(version);
        }
        if (requestCode == GlobalConstant.SHARE_TEXT_TAG) {
            // Returning from the text share adds one to the stored experience count.
            LocalStorageUtil.addCanExperienceCount();
        }

        //PDF页
        if (requestCode == PDF_ACTIVITY_CODE) {
            // A new list replaces the old one rather than clearing it, because EditPDFActivity
            // received the old list object through the sticky event.
            listImg = new ArrayList<>();
        }

        // Passed on last, so fragments and libraries also receive every result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //进入PDF页
    private void startToBatchPDF(List<ImgBean> imgBeans) {
        // Sends the given images as a sticky event and opens BatchPDFActivity with the current
        // mode.
        Intent intent = new Intent(CameraActivity.this, BatchPDFActivity.class);
        EventBus.getDefault().postSticky(new MyEvent(imgBeans));
        intent.putExtra("mode", currentMode);
        startActivity(intent);
    }

    /**
     * Set to false when the focus animation ends and on taps in PDF mode.
     */
    private boolean canShowFocusImageView = false;

    /**
     * Needs mPreview to be set, so it is always called after initCamera. In PDF mode a tap only
     * stops any running focus animation and hides the focus marker.
     */
    private void initWindowTouchListener() {
        mPreview.setWindowTouchListener(new CameraPreview.windowTouchListener() {

            // One animation set per listener. It is built on the first tap and reused afterwards.
            // end() on a later tap finishes the previous run at once, which fires its end listener
            // and hides the marker, before the marker is placed again.
            private AnimatorSet set;

            @Override
            public void onWindowTouchListener(int x, int y, boolean autoFocus) {
                if (currentMode == PDFMODE) {
                    if (set != null) {
                        set.end();
                    }
                    canShowFocusImageView = false;
                    focusImage.setVisibility(View.GONE);
                    return;
                }
                if (set != null) {
                    set.end();
                } else {
                    set = new AnimatorSet();
                    ObjectAnimator oaXBigger = ObjectAnimator.ofFloat(focusImage, "scaleX", 1.5f, 1.0f);
                    ObjectAnimator oaYBigger = ObjectAnimator.ofFloat(focusImage, "scaleY", 1.5f, 1.0f);

                    ObjectAnimator oaPause = ObjectAnimator.ofFloat(focusImage, "scaleY", 1.0f, 1.0f);

                    // Shrinks from 1.5x to 1x, then holds through a scale that does not change.
                    // setDuration applies to every child, so each phase lasts one second.
                    set.play(oaXBigger).with(oaYBigger).before(oaPause);
                    set.setDuration(1000);
                }
                int width = getWindowManager().getDefaultDisplay().getWidth();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                // Maps tap values from the range -1000..1000 to screen pixels. Example on a
                // 1080-wide screen: x = -1000 gives 0, x = 0 gives 540, and x = 1000 gives 1080.
                // The marker's top-left corner is placed there.
                int newX = (int) ((x + 1000) * 0.0005 * width);
                int newY = (int) ((y + 1000) * 0.0005 * height);
                if (autoFocus) {
                    focusImage.setVisibility(View.VISIBLE);
                } else {
                    focusImage.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(focusImage.getLayoutParams());
                param.setMargins(newX, newY, 0, 0);
                focusImage.setLayoutParams(param);

                set.start();


                // Old listeners are removed before a new one is added, so they do not pile up on
                // each tap.
                set.removeAllListeners();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("myLog", "onAnimationEnd: 结束");
                        focusImage.setVisibility(View.GONE);
                        canShowFocusImageView = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        Log.d("myLog", "onAnimationCancel: 关闭");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onScanning(boolean scanning) {
                // The hint is hidden while a scan is running. When a scan stops, it shows again
                // only in PDF mode.
                if (scanning) {
                    scanning_ll.setVisibility(View.INVISIBLE);
                } else {
                    if (currentMode == PDFMODE) {
                        scanning_ll.setVisibility(View.VISIBLE);
                    } else {
                        scanning_ll.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    /**
     * A null array returns false. An empty array returns true, which is why the caller also checks
     * that the length is greater than 0.
     */
    private boolean allGrants(int[] grantResults) {
        if (grantResults == null)
            return false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }



    /**
     * Android M的运行时权限处理。
     *
     * @param requestCode  请求码。
     * @param permissions  权限。
     * @param grantResults 请求结果。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                // Refusing any permission ends the process after a toast, so init never runs
                // without a camera. Other request codes go to AndPermission, which calls the
                // annotated yes and no methods.
                if (grantResults.length > 0 && allGrants(grantResults)) {
                    init();
                } else {
                    Toast.makeText(this, "请开启请求权限", Toast.LENGTH_SHORT).show();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * 获取版本
     */
    private void checkForUpdate(int version) {
        // The target version is derived from the float: 2.1f becomes "2.1", then 2.1, then (int)
        // 2. The dialog appears only when the installed version code is below 2; equal or higher
        // returns without showing anything.
        float newVersionName = 2.1f;

        int newVersionCode = (int) Double.parseDouble(newVersionName + "");

        System.out.println(newVersionName + "v" + version + ",," + newVersionCode);
        if (newVersionCode != version) {
            if (version < newVersionCode) {
                System.out.println(newVersionName + "v" + version);
                showUpdateDialog(version, newVersionName + "", "\n就不告诉你我们更新了什么-。-\n" +
                        "\n----------万能的分割线-----------\n" +
                        "\n" +
                        "(ㄒoㄒ) 被老板打了一顿，还是来告诉你吧：\n" +
                        "1.下架商品误买了？恩。。。我搞了点小动作就不会出现了\n" +
                        "2.侧边栏、弹框优化 —— 这个你自己去探索吧，总得留点悬念嘛-。-\n", "https://updates.example:8080/app_web.apk");
                return;
            }
        }
    }

    /**
     * Confirming closes the dialog and prepares pBar before the task starts, because onPreExecute
     * shows it. Cancelling the progress dialog cancels the task with interruption.
     */
    private void showUpdateDialog(int version, String newVersion, String msg, final String url) {
        new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(msg)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pBar = new CommonProgressDialog(CameraActivity.this);
                        pBar.setCanceledOnTouchOutside(false);
                        pBar.setTitle("正在下载");

                        View view = LayoutInflater.from(CameraActivity.this).inflate(R.layout.title_dialog, null);
                        pBar.setCustomTitle(view);

                        pBar.setMessage("正在下载");
                        pBar.setIndeterminate(true);
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pBar.setCancelable(true);
                        final DownloadTask downloadTask = new DownloadTask(CameraActivity.this);
                        downloadTask.execute(url);

                        pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Inner class, so it uses the activity's files directory, its UI thread and pBar.
     * doInBackground returns null on success and an error text otherwise, and onPostExecute acts
     * on that value.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Only the first URL given to execute is downloaded.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 ends the download and returns the status code and
                // message as the error text.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // The content length is -1 when the server sends none. In that case no progress is
                // published, and the dialog stays indeterminate.
                int fileLength = connection.getContentLength();

                // The package goes to the app's own files directory only when external storage is
                // mounted. Otherwise a toast is shown and file stays null, so opening the output
                // throws and the catch returns the exception text as the error.
                String sdCardExist = Environment.getExternalStorageState();
                File file = null;
                //判断sd卡是否存在
                if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
                    // The app's own folder: no other app can swap the package before it is installed.
                    file = new File(getFilesDir(), DOWNLOAD_NAME);
                    if (!file.exists() && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraActivity.this, "sd卡未挂载", Toast.LENGTH_LONG).show();
                        }
                    });
                }


                //  Output stream
                input = connection.getInputStream();
                output = new FileOutputStream(file);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies 4 KB at a time and checks for cancellation before each write. Progress is
                // a percentage, for example 2048 of 8192 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                return e.toString();
            } finally {
                // Both streams are closed and the connection is released on every exit path,
                // including cancellation and errors.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A partial wake lock keeps the CPU running during the download. It is released in
            // onPostExecute, or in onCancelled, which runs in place of onPostExecute when the task
            // is cancelled.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            pBar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // The first progress update switches the dialog to a determinate 0..100 bar.
            pBar.setIndeterminate(false);
            pBar.setMax(100);
            pBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            mWakeLock.release();
            pBar.dismiss();
            // Any error text leads to a storage permission request and a toast showing that text.
            // Success opens the installer for the file that was saved.
            if (s != null) {
                AndPermission.with(CameraActivity.this)
                        .requestCode(REQUEST_CODE_PERMISSION_SD)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale(rationaleListener)
                        .send();
                Toast.makeText(context, "您未打开SD卡权限" + s, Toast.LENGTH_LONG).show();
            } else {
                update();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    /**
     * Builds a content URI through FileProvider, whose authority must match a provider declared by
     * the app, and grants the installer read access to that single file.
     */
    private void update() {
        // The package DownloadTask saved in the app's own folder.
        File file = new File(getFilesDir(), DOWNLOAD_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = FileProvider.getUriForFile(this, "org.diql.fileprovider", file);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Explains the storage request first. The positive button continues the request, and the
     * negative one abandons it.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            com.yanzhenjie.alertdialog.AlertDialog.newBuilder(CameraActivity.this).setTitle(R.string.title_dialog).setMessage(R.string.message_permission_rationale).setPositiveButton(R.string.btn_dialog_yes_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    }
            ).setNegativeButton(R.string.btn_dialog_no_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                        }

                    }

            ).show();
        }
    };

    @PermissionYes(REQUEST_CODE_PERMISSION_SD)
    private void getMultiYes(List<String> grantedPermissions) {
        // Called by AndPermission when the storage request with code 101 is granted.
        Toast.makeText(this, R.string.message_post_succeed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 失败回调的方法，用注解即可
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_SD)
    private void getMultiNo(List<String> deniedPermissions) {
        // If a permission is refused and can no longer be asked for, a settings dialog opens with
        // REQUEST_CODE_SETTING, and returning from it leads to checkForUpdate.
        Toast.makeText(this, R.string.message_post_failed, Toast.LENGTH_SHORT).show();

        // 用户否勾选了不再提示并且拒绝了权限，才提示跳转设置。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用自定义的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle(R.string.title_dialog)
                    .setMessage(R.string.message_permission_failed)
                    .setPositiveButton(R.string.btn_dialog_yes_permission)
                    .setNegativeButton(R.string.btn_dialog_no_permission, null)
                    .show();
        }
    }

    @Override
    public void Listener(boolean isSuccess, Object response) {
        // Expects an Integer, halves it with integer division and triples the result as today's
        // sign-in reward. For example, 10 gives 15 and 7 gives 9. Any other type, or a failure, is
        // ignored.
        if (isSuccess && response != null) {
            try {
                int t = ((Integer) response) / 2;
                SignInCenter.setTodaySignInGetUseTimes(t * 3);
            } catch (Exception e) {

            }
        }
    }
}
