/*
 * A SurfaceView that opens the device camera when its surface is created, fits the preview to its
 * parent, and releases the camera when the surface is destroyed. Still captures are decoded,
 * rotated and, for the front camera, mirrored. The bitmap is then either handed to a listener or
 * posted as a sticky EventBus event before a crop or translate activity starts. When real-time
 * scanning is on, a background thread requests a one-shot preview frame every 500 ms. An AsyncTask
 * turns each frame into a bitmap and runs DocRefine document detection, and the four detected
 * corners are checked and drawn on the ScanCanvasView on the UI thread. Taps set focus and
 * metering areas, long drags go to a drag callback, pinches step the zoom, and MediaRecorder video
 * borrows the same camera by unlocking and relocking it.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.ReportDataManager;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.activity.CameraActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity;
import com.peltario.paizhaoquzioff.ui.activity.CropActivity1;
import com.peltario.paizhaoquzioff.ui.activity.FastTranslateActivity;
import com.peltario.paizhaoquzioff.utils.Exif;
import com.peltario.paizhaoquzioff.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as its own SurfaceHolder callback, so the camera's lifetime follows the
 * surface: surfaceCreated opens and configures it, surfaceChanged restarts the preview with the
 * display orientation, and surfaceDestroyed releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    /**
     * Null whenever no camera is open; most public methods check it first and return early,
     * logging instead of throwing.
     */
    private Camera mCamera;    // 摄像头对象
    private MediaRecorder mMediaRecorder;
    /**
     * Set by startToPreview and cleared by stopToPreview; the scan loop keeps running only while
     * this is true.
     */
    private boolean isPreview;    // 是否在浏览中
    private static final String TAG = "CameraDemo";    // log标记
    private String outputMediaFileType;
    /**
     * Written by setCurrentMode and by the mode-taking takePicture, and read inside that method's
     * picture callback to choose the next screen.
     */
    private int currentMode;
    /**
     * Rejects a second capture until the current picture callback runs, which resets it as its
     * first step.
     */
    private boolean isTakingPicture = false;

    /**
     * Finger spacing from the previous pinch event; each MOVE compares against it to pick the zoom
     * direction.
     */
    private float oldDist = 1f;
    /**
     * Camera index used for orientation lookups. After openCamera it is the opened camera's index,
     * or the last index enumerated when no camera of the requested facing exists.
     */
    private int mCameraId;
    /**
     * Starts as FRONT, but getCameraInstance opens BACK and openCamera overwrites this.
     * changeCamera flips on it, and getImageBitmap and getBitMapByDatas mirror the image when it
     * is FRONT.
     */
    private int currentCameraType = FRONT;

    // 单指触摸的起止坐标
    private float x_first;
    private float y_first;
    private float x_last;
    private float y_last;

    // 视频, 照片 资源Type
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * These are this class's own facing tags, distinct from the Camera.CameraInfo facing
     * constants.
     */
    private static final int FRONT = 1;
    private static final int BACK = 2;
    private boolean isFocusing = false;
    /**
     * Starts at -1 so the first valid scanned frame raises it to 0, which passes the modulo-10
     * test: focus is requested on valid frames 1, 11, 21 and so on.
     */
    private int focusTimes = -1;
    public CameraActivity activity;
    public ScanCanvasView scanCanvasView;
    private CameraOnDragEvent cameraOnDragEvent;
    public Uri outputMediaFileUri;
    static Bitmap bgBmp;
    private static ImageView imageView;
    /**
     * Holds the current scan thread; replaced or nulled by setCanScanRealtime and changeCamera,
     * and interrupted by stopToPreview.
     */
    private Thread scanThread;
    /**
     * Preview size read back after initCameraParams applies its settings; drawScanning uses its
     * height as the width and its width as the height because the preview is shown rotated by 90
     * degrees.
     */
    private Camera.Size pictureSize;

    public void setCurrentMode(int type) {
        this.currentMode = type;
    }

    public void setWindowTouchListener(windowTouchListener mWindowTouchListener) {
        this.mWindowTouchListener = mWindowTouchListener;
    }

    /**
     * onWindowTouchListener receives the left and top of the focus rectangle in the camera's
     * -1000..1000 area coordinates, not view pixels. onScanning reports, per checked frame,
     * whether a valid document outline was drawn.
     */
    public interface windowTouchListener {
        void onWindowTouchListener(int x, int y, boolean isToucnAutoFocus);
        void onScanning(boolean canScan);
    }

    private windowTouchListener mWindowTouchListener;
    private boolean canScanRealtime = false;

    public boolean isCanScanRealtime() {
        return canScanRealtime;
    }

    /**
     * Each call first interrupts and drops any scan thread and clears the overlay. A new thread is
     * only created when enabling and the CachCenter connection flag is set, and it is started 500
     * ms later through a Handler on the calling thread's Looper. The field is assigned after
     * posting, so by the time the delayed start runs, isCanScanRealtime already returns the new
     * value the loop depends on.
     */
    public void setCanScanRealtime(boolean canScanRealtime) {
        if (this.scanThread != null) {
            this.scanThread.interrupt();
            this.scanThread = null;
        }
        if (this.scanCanvasView != null) {
            this.scanCanvasView.clear();
            this.scanCanvasView.invalidate();
        }
        if (canScanRealtime && CachCenter.getInstance().isConnectedHuaweiAI) {
            scanThread = new Thread(new ScanThreadRunnable());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a later call or changeCamera nulled scanThread within the delay, a fresh
                    // thread is started here. Its loop still runs only while the preview and the
                    // flag are both on, so after a disabling call it exits at once.
                    if (scanThread != null) {
                        if (scanThread.getState() == Thread.State.NEW) {
                            scanThread.start();
                        }
                    } else {
                        scanThread = new Thread(new ScanThreadRunnable());
                        scanThread.start();
                    }
                }
            }, 500);
        }
        this.canScanRealtime = canScanRealtime;
    }

    public void setCameraOnDragEvent(CameraOnDragEvent cameraOnDragEvent) {
        this.cameraOnDragEvent = cameraOnDragEvent;
    }

    public interface CameraOnDragEvent {
        void onDragEvent(int offsetX);
    }

    /**
     * Adding the callback here is what ties camera opening and release to the surface lifecycle.
     */
    public CameraPreview(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    //使用Camera拍照，当拍照结束后，应该调用Camera.startPreview方法，来让预览继续
    public interface OnTakePicListener {
      /**
       * Receives the rotated bitmap, or null when the JPEG bytes could not be decoded.
       */
      void OnTakePic(Bitmap bitmap);
    }

    /**
     * One capture at a time: the guard is cleared inside the callback. The preview is restarted
     * before the listener runs, since the camera stops previewing after takePicture. Any
     * Throwable, including one from the listener, is logged and swallowed.
     */
    public void takePicture(final OnTakePicListener listener) {
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return;
        }
        if (isTakingPicture) {
            return;
        }
        isTakingPicture = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    isTakingPicture = false;
                    if (camera != null) {
                        startToPreview();
                    }
                    listener.OnTakePic(getImageBitmap(data));
                } catch (Throwable error) {
                    Log.d(TAG, "File not found: " + error.getMessage());
                }
            }
        });
    }

    /**
     * isPreview is set before startPreview so a scan thread started right after sees the preview
     * as running.
     */
    public void startToPreview() {
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return;
        }
        isPreview = true;
        mCamera.startPreview();
    }
    //停止预览，并中断扫描线程
    public void stopToPreview() {
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return;
        }
        // The scan thread is interrupted but not nulled here; a later setCanScanRealtime or
        // changeCamera replaces it.
        isPreview = false;
        if (this.scanThread != null) {
            this.scanThread.interrupt();
        }
        mCamera.stopPreview();
    }

    /**
     * Captures a still and routes it by mode. HANDWRITING opens CropActivity1, FastTranslateMode
     * opens FastTranslateActivity, and any other mode opens CropActivity. RECOGNIZEMODE and
     * TRANSLATEMODE also report an event.
     */
    public void takePicture(YuanJiaoImageView view, final int mode) {
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return;
        }
        if (isTakingPicture) {
            return;
        }
        isTakingPicture = true;
        // The callback reads the field rather than the parameter, so a setCurrentMode call before
        // the picture arrives changes which screen opens.
        currentMode = mode;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    isTakingPicture = false;
                    if (currentMode == CameraActivity.HANDWRITING) {
                        Intent mIntent = new Intent(getContext(), CropActivity1.class);
                        EventBus.getDefault().postSticky(new MyEvent(getImageBitmap(data)));
                        mIntent.putExtra("mode", currentMode);
                        getContext().startActivity(mIntent);
                    } else if (currentMode == CameraActivity.FastTranslateMode) {
                        ReportDataManager.event("sy_pz_kuaiyi");
                        Intent mIntent = new Intent();
                        EventBus.getDefault().postSticky(new MyEvent(getImageBitmap(data)));
                        mIntent.setClass(getContext(), FastTranslateActivity.class);
                        getContext().startActivity(mIntent);
                    } else {
                        if(currentMode == CameraActivity.RECOGNIZEMODE) {
                            ReportDataManager.event("sy_pz_shizhi");
                        } else if(currentMode == CameraActivity.TRANSLATEMODE){
                            ReportDataManager.event("sy_pz_fanyi");
                        }
                        Intent mIntent = new Intent(getContext(), CropActivity.class);
                        EventBus.getDefault().postSticky(new MyEvent(getImageBitmap(data)));
                        mIntent.putExtra("mode", currentMode);
                        getContext().startActivity(mIntent);
                    }
                    // The preview restarts only after routing; if routing throws, the catch below
                    // skips this restart.
                    startToPreview();
                } catch (Throwable error) {
                    Log.d(TAG, "File not found: " + error.getMessage());
                }
            }
        });
    }

    /**
     * Expects JPEG bytes. The rotation is the absolute distance of the Exif.getOrientation value
     * from 180: for example 90 gives 90, 0 gives 180 and 270 gives 90. For the front camera the
     * image is first mirrored horizontally and then rotated. Returns null when decoding fails;
     * otherwise a new filtered bitmap is built with the matrix.
     */
    public Bitmap getImageBitmap(byte[] data) {
        int exifOrientation = Exif.getOrientation(data);
        int rotate = Math.abs(exifOrientation - 180);

        Bitmap bitmap = byte2Bitmap(data);
        if (bitmap == null) return null;

        Matrix matrix = new Matrix();
        if (currentCameraType == FRONT) {
            matrix.postScale(-1, 1);
            matrix.postRotate(rotate);
        } else {
            matrix.postRotate(rotate);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes at full size; inJustDecodeBounds false is already the default. Returns null when
     * BitmapFactory cannot decode the bytes.
     */
    private Bitmap byte2Bitmap(byte[] data) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap;
    }

    /**
     * prepareVideoRecorder can also throw when the video_size preference is unusable; that
     * exception passes through here. On a false result the recorder is released again, which does
     * nothing when it is already null.
     */
    public boolean startRecording() {
        if (prepareVideoRecorder()) {
            //开始录像
            mMediaRecorder.start();
            return true;
        } else {
            releaseMediaRecorder();
            return false;
        }
    }

    /**
     * Switches the flash to torch mode; any exception from reading or applying the parameters is
     * ignored, so callers get no signal when it fails.
     */
    public void startLight() {
        if (mCamera == null) return;
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
        } catch (Exception ex) {

        }

    }

    /**
     * Turns the flash off with the same ignore-on-failure handling as startLight.
     */
    public void stopLight() {
        if (mCamera == null) return;
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        } catch (Exception ex) {

        }

    }

    /**
     * The thumbnail is read from the URI that getOutputMediaFile stored while preparing, so that
     * call must have run. Release afterwards relocks the camera for preview use.
     */
    public void stopRecording(ImageView imageView) {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            //根据获取的输出视频路径, 获取视屏的第一帧图片
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail
                    (getOutputMediaFileUri().getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            imageView.setImageBitmap(bitmap);
        }
        releaseMediaRecorder();        // 释放MediaRecorder
    }

    /**
     * True from the moment prepareVideoRecorder creates the recorder until releaseMediaRecorder
     * nulls it.
     */
    public boolean isRecording() {
        return mMediaRecorder != null;
    }

    /**
     * Lazily opens the back camera; returns null when none is available, because openCamera
     * catches its own failures and returns null.
     */
    public Camera getCameraInstance() {
        if (mCamera == null) {
            try {
                // 默认使用后置摄像头
                mCamera = openCamera(BACK);
            } catch (Exception e) {
                Log.d(TAG, "camera is not available");
            }
        }
        return mCamera;
    }

    // 打开摄像头
    @SuppressLint("NewApi")
    private Camera openCamera(int type) {
        Camera camera = null;
        try {
            int cameraCount = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            cameraCount = Camera.getNumberOfCameras();    // 获取摄像头个数
            int cam_back_id = -1, cam_front_id = -1;
            // 获取前置和后置摄像头Id
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {    // 前置摄像头
                    cam_front_id = camIdx;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cam_back_id = camIdx;
                }
                mCameraId = camIdx;
            }
            this.currentCameraType = type;
            if (type == FRONT && cam_front_id != -1) {
                camera = Camera.open(cam_front_id);
                mCameraId = cam_front_id;
            } else if (type == BACK && cam_back_id != -1) {
                camera = Camera.open(cam_back_id);
                mCameraId = cam_back_id;
            }
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
        }
        return camera;

    }

    // 切换摄像头
    public void changeCamera() throws IOException {
        if (mCamera != null) {
            // Clearing the preview callback first keeps frames from reaching callbacks after
            // release.
            mCamera.setPreviewCallback(null);
            stopToPreview(); // 停掉原来摄像头的预览
            mCamera.release(); // 释放资源
            mCamera = null;
            if (scanThread != null) {
                scanThread.interrupt();
            }
            scanThread = null;
        }
        // 注意切换之前要释放前面的camera
        switch (currentCameraType) {
            case FRONT:
                mCamera = openCamera(BACK);
                break;
            case BACK:
                mCamera = openCamera(FRONT);
                break;
            default:
                break;
        }
        if (mCamera != null) {
            initCameraParams();
            mCamera.setPreviewDisplay(mHolder);
            startToPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 当surface被创建的时候，打开camera,并设置预览
        mCamera = getCameraInstance();

        if (null != mCamera && null != mHolder) {
            try {
                // 初始化设置参数
                initCameraParams();
                if (null != mCamera && null != mHolder) {
                    mCamera.setPreviewDisplay(mHolder);
                }
                if (mCamera != null) {
                    startToPreview();
                }
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }
    }

    /**
     * At most one detection task is alive at a time; onePreviewCallback drops frames while one is
     * pending or running.
     */
    private DocumentTask documentTask;

    /**
     * Converts one NV21 preview frame to a bitmap off the UI thread, runs document detection on
     * it, and forwards a successful result to drawScanning.
     */
    private class DocumentTask extends AsyncTask<Void, Void, Void> {
        private byte[] mData;

        DocumentTask(byte[] data) {
            this.mData = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            long begin = System.currentTimeMillis();
            Camera camera = mCamera;
            if (camera == null) return null;
            Bitmap bitmap;
            try {
                bitmap = getBitMapByDatas(mData, camera);
            } catch (RuntimeException e) {
                Log.d(TAG, "Preview frame dropped: " + e.getMessage());
                return null;
            }
            if (bitmap == null) return null;
            Frame frame = new Frame();
            frame.setBitmap(bitmap);
            DocRefine docRefine = new DocRefine(App.mContext);
            // The result JSON carries resultCode and, on success, the corners as a nested JSON
            // string under doc; drawScanning parses that.
            JSONObject jsonDoc = docRefine.docDetect(frame,null);
            try {
                Log.d("jsonDoc", jsonDoc.toString());
                int resultDoc = jsonDoc.getInt("resultCode");
                if (resultDoc == 0) {
                    drawScanning(jsonDoc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("s", "dd");
            return null;
        }
    }

    /**
     * The frame must match the camera's current preview size and be NV21, because its width and
     * height are read from the parameters. It is compressed to JPEG at quality 100, decoded, and
     * then mirrored for the front camera and rotated. The rotation is the distance of
     * Exif.getOrientation from 90, so a value of 0 gives 90 degrees.
     */
    private Bitmap getBitMapByDatas(byte[] data, Camera mCamera) {
        Camera.Size size = mCamera.getParameters().getPreviewSize(); //获取预览大小
        final int w = size.width;  //宽度
        final int h = size.height;
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        // The frame length is only the initial buffer capacity; the stream grows as needed.
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        if(!image.compressToJpeg(new Rect(0, 0, w, h), 100, os)){
            return null;
        }
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);

        int exifOrientation = Exif.getOrientation(data);
        int rotate = Math.abs(exifOrientation - 90);

        if (bmp == null) return null;

        Matrix matrix = new Matrix();
        if (currentCameraType == FRONT) {
            matrix.postScale(-1, 1);
            matrix.postRotate(rotate);
        } else {
            matrix.postRotate(rotate);
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    // 将YUV420数据旋转90度
    private byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        int frameSize = imageWidth * imageHeight;
        int uvIndex = frameSize * 3 / 2;
        byte[] yuv = new byte[uvIndex];
        // 旋转Y分量
        int index = 0;
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[index] = data[y * imageWidth + x];
                index++;
            }
        }
        // 从末尾开始旋转UV分量
        uvIndex--;
        for (int x = imageWidth - 1; x > 0; x -= 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                int rowStart = y * imageWidth + frameSize;
                yuv[uvIndex] = data[rowStart + x];
                uvIndex--;
                yuv[uvIndex] = data[rowStart + (x - 1)];
                uvIndex--;
            }
        }
        return yuv;
    }

    /**
     * Writes the raw JPEG bytes to the external storage root under a millisecond-timestamp name,
     * then restarts the preview.
     */
    private final class MypictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
                startToPreview();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every 500 ms registers the one-shot callback, so the camera delivers at most one next frame
     * per period. The local flag is only set in the catch: an interrupt that arrives while the
     * thread is awake is seen at the next sleep, which throws at once because the interrupt status
     * is already set.
     */
    private class ScanThreadRunnable implements Runnable {
        public void run() {
            boolean interrupted = Thread.currentThread().isInterrupted();

            while (!interrupted && isPreview && isCanScanRealtime()) {
                try {
                    if (mCamera != null) {
                        mCamera.setOneShotPreviewCallback(onePreviewCallback);
                    }
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    interrupted = true;
                }
            }
        }
    }

    /**
     * A PENDING task is cancelled, and since there is no break it falls into the RUNNING return,
     * so this frame is dropped too. Only a FINISHED task, or none, lets a new task start with this
     * frame.
     */
    private final Camera.PreviewCallback onePreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {

        if (camera != null) {
            if (CameraPreview.this.documentTask != null) {
                switch (CameraPreview.this.documentTask.getStatus()) {
                    case PENDING:
                        CameraPreview.this.documentTask.cancel(false);
                    case RUNNING:
                        return;
                }
            }

            CameraPreview.this.documentTask = new DocumentTask(data);
            // execute queues the task on AsyncTask's default executor, which runs tasks one after
            // another.
            CameraPreview.this.documentTask.execute(new Void[]{(Void) null});
        }

        }
    };

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback stays registered, so a recreated surface reopens the camera.
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return;
        }
        // The recorder is released before the camera because releaseMediaRecorder calls
        // mCamera.lock.
        releaseMediaRecorder();
        mCamera.setPreviewCallback(null);
        stopToPreview();
        mCamera.release();
        mCamera = null;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        int orientation = getDisplayOrientation(mCameraId);
        if (holder == null || holder.getSurface() == null || mCamera == null) return;
        // stop preview before making changes
        stopToPreview();    // 先停止预览再进行修改

        // start preview with new settings
        try {

            mCamera.setPreviewDisplay(holder);
            startToPreview();
            mCamera.setDisplayOrientation(orientation);

            Camera.Parameters params = mCamera.getParameters();

            // Replaces the FOCUS_MODE_AUTO chosen in initCameraParams when the camera supports it.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // 前置/后置摄像头的预览旋转角度
            android.hardware.Camera.CameraInfo camInfo =
                    new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(mCameraId, camInfo);
            // Sets the JPEG rotation to the sensor's fixed orientation whatever the device
            // rotation; for example a back sensor mounted at 90 yields 90. This replaces the 90
            // set in initCameraParams.
            params.setRotation(camInfo.orientation);
            mCamera.setParameters(params);

            adjustDisplayRatio(orientation);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 调整屏幕长宽比
    private void adjustDisplayRatio(int rotation) {
        ViewGroup parent = (ViewGroup) getParent();
        Rect rect = new Rect();
        parent.getLocalVisibleRect(rect);
        int layout_width = rect.width();
        int layout_height = rect.height();

        Camera.Parameters params = mCamera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();    // 浏览尺寸
        int preview_width, preview_height;
        if (rotation == 90 || rotation == 270) {
            preview_width = previewSize.height;
            preview_height = previewSize.width;
        } else {
            preview_width = previewSize.width;
            preview_height = previewSize.height;
        }
        int new_width, new_height;
        int x, y;
        if (layout_width * preview_height > layout_height * preview_width) {
            new_height = layout_height;
            new_width = preview_width * layout_height / preview_height;
            x = (layout_width - new_width) / 2;
            y = 0;
        } else {
            new_width = layout_width;
            new_height = preview_height * layout_width / preview_width;
            x = 0;
            y = (layout_height - new_height) / 2;
        }
        layout(x, y, x + new_width, y + new_height);
    }

    // 手机旋转角度不同，返回角度也不同
    public int getDisplayOrientation(int cameraId) {
        // See android.hardware.Camera.setDisplayOrientation for
        // documentation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayOrientation();
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Maps the default display's Surface rotation constant to degrees; ROTATION_0 keeps 0.
     */
    public int getDisplayOrientation() {
        // See android.hardware.Camera.setDisplayOrientation for documentation.
        int degrees = 0;

        WindowManager windowManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        return degrees;
    }

    // 录制视频的取景器
    private boolean prepareVideoRecorder() {
        // note: ensure we are getting the same mCamera object that is currently previewing
        mCamera = getCameraInstance();
        mMediaRecorder = new MediaRecorder();
        mCamera.unlock();    // 录视频时解锁相机，供MediaRecorder调用


        // configure data sources
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);    // 麦克风
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);    // 摄像头

        mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));

        // The preference must hold a width and height joined by "x", for example "1280x720". An
        // unset or malformed value releases the recorder and relocks the camera, then the exception
        // is rethrown from this method before prepare.
        String videoSize = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("video_size", "");
        String[] str = videoSize.split("x");
        int width;
        int height;
        try {
            width = Integer.parseInt(str[0]);
            height = Integer.parseInt(str[1]);
        } catch (RuntimeException e) {
            releaseMediaRecorder();
            throw e;
        }
        // This runs after setProfile, so the preference size replaces the profile's size.
        mMediaRecorder.setVideoSize(width, height);
        // getOutputMediaFile also stores outputMediaFileUri, which stopRecording later reads for
        // the thumbnail.
        mMediaRecorder.setOutputFile(getOutputMediaFile(MEDIA_TYPE_VIDEO).toString());    // 设置输出路径
        mMediaRecorder.setPreviewDisplay(mHolder.getSurface());

        int orientation = getDisplayOrientation(mCameraId);
        // The display orientation is stored as a hint, so players rotate the video instead of the
        // frames being rotated.
        mMediaRecorder.setOrientationHint(orientation);    // 设置角度

        // Prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no recorder exists. Otherwise it resets and releases the recorder, then
     * relocks the camera so preview and parameter calls work again.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCamera.lock(); // lock camera for later use
        }
    }

    /**
     * Files go under Pictures/CameraDemo with a per-second timestamp, so two files of the same
     * type made within one second share a name. On success the URI and MIME type fields are
     * updated as side effects; on an unknown type or directory failure it returns null without
     * touching them.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                , "CameraDemo"
        );
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }
        // 格式化时间用于区别照片和视频文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(
                    mediaStorageDir.getPath()
                            + File.separator
                            + "IMG_"
                            + timeStamp
                            + ".jpg");
            outputMediaFileType = "image/*";
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(
                    mediaStorageDir.getPath()
                            + File.separator
                            + "VID_"
                            + timeStamp
                            + ".mp4");
            outputMediaFileType = "video/*";
        } else {
            return null;
        }
        outputMediaFileUri = Uri.fromFile(mediaFile);
        Log.d(TAG, "getOutputMediaFile: " + outputMediaFileUri);
        return mediaFile;
    }

    public Uri getOutputMediaFileUri() {
        return outputMediaFileUri;
    }

    public String getOutputMediaFileType() {
        return outputMediaFileType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCamera == null) {
            Log.e(TAG, "takePicture: mCamera is null");
            return false;
        }

        if (event.getPointerCount() == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x_first = event.getX();
                    y_first = event.getY();
                    x_last = x_first;
                    y_last = y_first;
                    break;
                case MotionEvent.ACTION_UP:
                    // After a pinch the start point was zeroed, so the final single-finger UP of
                    // that gesture is skipped instead of being read as a tap or drag.
                    if (x_first == 0 && y_first == 0)
                        break;
                    x_last = event.getX();
                    y_last = event.getY();
                    double distXY = Math.sqrt((Math.pow(x_last - x_first, 2)
                            + Math.pow(y_last - y_first, 2)));
                    if (distXY < 20) {
                        if (mCamera != null) {
                            handleFocusMetering(event, mCamera);
                        }
                    } else if (distXY > 100) {
                        if (cameraOnDragEvent != null)
                            cameraOnDragEvent.onDragEvent((int) (x_last - x_first));
                    }
                    break;
            }

        } else { // 捏屏焦距调整
            // Zeroing the start marks the gesture as a pinch for the UP check above.
            x_first = x_last = y_first = y_last = 0;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = getFingerSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float newDist = getFingerSpacing(event);
                    // Each MOVE changes the zoom by exactly one step in the direction the spacing
                    // moved, however large the change.
                    if (newDist > oldDist) {
                        handleZoom(true, mCamera);
                    } else if (newDist < oldDist) {
                        handleZoom(false, mCamera);
                    }
                    oldDist = newDist;
                    break;
            }
        }
        return true;
    }

    /**
     * Steps the zoom index by one and keeps it within 0..getMaxZoom. It only logs when the camera
     * does not support zoom.
     */
    private void handleZoom(boolean isZoomIn, Camera camera) {
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            if (isZoomIn && zoom < maxZoom) {
                zoom++;
            } else if (!isZoomIn && zoom > 0) {
                zoom--;
            }
            params.setZoom(zoom);
            camera.setParameters(params);
        } else {
            Log.i(TAG, "zoom not supported");
        }
    }

    /**
     * Focuses on the view's centre and reports it to the listener with the touch flag set to true.
     */
    public void focusCenter() {
        if (mCamera != null && !isFocusing) {
            float centerX = getWidth() / 2.0f;
            float centerY = getHeight() / 2.0f;
            try {
                handleFocus(centerX, centerY, mCamera, true);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Requires scanCanvasView to be set; clears the drawn outline and redraws.
     */
    public void clearScanning() {
            this.scanCanvasView.clear();
            this.scanCanvasView.invalidate();
    }

    /**
     * The point is passed straight through as view coordinates, with the touch flag set to false.
     */
    public void focusPoint(Point point) {
        if (mCamera != null && !isFocusing) {
            try {
                handleFocus(point.x, point.y, mCamera, false);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Builds a 300-unit focus area and a 450-unit metering area around the point, each weighted
     * 800. It cancels any running autofocus and notifies the listener. Macro focus is chosen when
     * metering areas and macro are both supported; AUTO is used when metering areas are not. The
     * autofocus callback applies the same parameters again when focusing ends.
     */
    private void handleFocus(float x, float y, Camera camera, boolean isToucnAutoFocus) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        final Rect focusRect = calculateTapArea(x, y, 1f, viewWidth, viewHeight);
        Rect meteringRect = calculateTapArea(x, y, 1.5f, viewWidth, viewHeight);
        try {
            camera.cancelAutoFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mWindowTouchListener != null) {
            mWindowTouchListener.onWindowTouchListener(focusRect.left, focusRect.top, isToucnAutoFocus);
        }
        final Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(focusRect, 800));
            params.setFocusAreas(focusAreas);
        } else {
            Log.i(TAG, "focus areas not supported");
        }

        if (params.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(meteringRect, 800));
            params.setMeteringAreas(meteringAreas);
            try {
                // Devices without macro keep their current focus mode. Any failure is swallowed.
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                }
                camera.setParameters(params);
            } catch (Exception ex) {

            }
        } else {
            Log.i(TAG, "metering areas not supported");
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
        }
        isFocusing = true;
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        Log.i("main", "对焦完成");
                    } else {
                        Log.i("main", "对焦else");
                    }
                    isFocusing = false;
                    String focusMode = params.getFocusMode();
                    params.setFocusMode(focusMode);
                    try {
                        camera.setParameters(params);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isFocusing = false;
    }

    private void handleFocusMetering(MotionEvent event, Camera camera) {
        float x = event.getX();
        float y = event.getY();
        handleFocus(x, y, camera, true);
    }

    /**
     * 根据触摸区域中心坐标获取该区域的Rect对象（x : -1000~1000, y :
     * -1000~1000）
     *
     * @param x           : 中心点x坐标
     * @param y           : 中心点y坐标
     * @param coefficient : 区域系数
     * @param width       : 界面宽
     * @param height      : 界面高
     * @return Rect区域对象
     */
    private Rect calculateTapArea(float x, float y, float coefficient, int width,
                                  int height) {
        // Example: view 1080x1920, tap (540,480), coefficient 1 → size 300, centre (0,-500), rect
        // (-150,-650,150,-350). Near an edge the clamping makes the rectangle smaller rather than
        // moving it.
        float focusAreaSize = Float.valueOf(300 * coefficient);
        int areaSize = Float.valueOf(focusAreaSize).intValue();
        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(centerX + areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(centerY + areaSize / 2, -1000, 1000);
        return new Rect(Math.round(left), Math.round(top), Math.round(right),
                Math.round(bottom));
    }

    /**
     * Bounds x to min..max, checking the upper bound first.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Needs at least two pointers; it is only called from the multi-pointer branch of
     * onTouchEvent.
     */
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A missing or non-integer x or y yields (0,0), which checkNotValidPoint then rejects because
     * 0 is below the 10-pixel margin.
     */
    private Point getPoint(JSONObject json) {
        try {
            return new Point(json.getInt("x"), json.getInt("y"));
        } catch (JSONException err) {
            err.printStackTrace();
            return new Point(0, 0);
        }
    }

    /**
     * Runs on the task thread, parses the four corners and posts the checks and drawing to the UI
     * thread through activity, which must be set. The UI runnable checks isCanScanRealtime again,
     * so a frame finishing after scanning stops draws nothing. A rejected frame clears the overlay
     * and calls onScanning(false), which needs mWindowTouchListener to be set.
     */
    private void drawScanning(final JSONObject jsonDoc) {
        try {
            int resultCode = jsonDoc.getInt("resultCode");
            if (!(resultCode == 0)) return;
            final String doc = jsonDoc.getString("doc");
            JSONObject jsonObj = new JSONObject(doc);
            if (jsonObj == null || mCamera == null) return;
            final Point leftTop = getPoint(jsonObj.getJSONObject("top_left"));
            final Point leftBottom = getPoint(jsonObj.getJSONObject("bottom_left"));
            final Point rightTop = getPoint(jsonObj.getJSONObject("top_right"));
            final Point rightBottom = getPoint(jsonObj.getJSONObject("bottom_right"));

            // Width and height are swapped because the preview is displayed rotated by 90 degrees.
            final float previewWidth = pictureSize.height;
            final float previewHeight = pictureSize.width;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkValidFrame(leftTop, rightTop, rightBottom, leftBottom) && isCanScanRealtime()) {
                        Point point = scanCanvasView.setPoints(leftTop, rightTop, leftBottom, rightBottom,
                                previewWidth, previewHeight);
                        focusTimes += 1;
                        // setPoints returns the point to focus on; only every tenth valid frame
                        // triggers focusPoint.
                        if (focusTimes % 10 == 0) {
                            focusPoint(point);
                        }
                        if (mWindowTouchListener != null) mWindowTouchListener.onScanning(true);
                    } else {
                        scanCanvasView.clear();
                        scanCanvasView.invalidate();
                        mWindowTouchListener.onScanning(false);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects while activity reports the camera as moving. It then requires the angle at every
     * corner to stay within 30..150 degrees and every corner to sit inside the screen margins. Any
     * single failing check rejects the whole frame.
     */
    private boolean checkValidFrame(Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {
        // 相机移动中则无法继续识别
        if (activity.inMovingCamera) return false;
        // 以第一个点为顶点的夹角不能偏离90度太多
        if (moreThanAngle(getAngleByThreePoint(rightTop, rightBottom, leftTop)))
            return false;
        if (moreThanAngle(getAngleByThreePoint(leftTop, rightTop, leftBottom)))
            return false;
        if (moreThanAngle(getAngleByThreePoint(rightBottom, leftBottom, rightTop)))
            return false;
        if (moreThanAngle(getAngleByThreePoint(leftBottom, leftTop, rightBottom)))
            return false;
        // 屏幕宽高
        int witdh = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        if (checkNotValidPoint(leftTop, witdh, height)) return false;
        if (checkNotValidPoint(rightTop, witdh, height)) return false;
        if (checkNotValidPoint(rightBottom, witdh, height)) return false;
        if (checkNotValidPoint(leftBottom, witdh, height)) return false;
        return true;
    }

    /**
     * Example: screen 1080x2160 → valid x from 10 to 1070 and valid y from 10 to 2060, bounds
     * inclusive.
     */
    private boolean checkNotValidPoint(Point point, int witdh, int height) {
        // 左右边距10像素, 上边距10像素, 下边距100像素
        if (point.x < 10 || point.x > (witdh - 10)
        || point.y < 10 || point.y > (height - 100)) {
            return true;
        } else return false;
    }

    /**
     * Example: 25 degrees differs by 65 and is rejected; 150 differs by exactly 60 and passes.
     */
    private boolean moreThanAngle(double angle) {
        if (Math.abs(angle - 90) > 60) { // 允许角度差60度
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the law of cosines with the first point as the vertex. Example: (0,0), (10,0), (0,10) →
     * sides 10, 10 and 14.14; cosine (100+100-200)/200 = 0, giving 90 degrees. If two points
     * coincide the denominator is zero and the result is NaN. moreThanAngle then returns false
     * because any comparison with NaN is false.
     */
    private double getAngleByThreePoint(Point topLeft, Point topRight, Point bottomLeft) {
        double p1p2 = Math.sqrt(Math.pow((topRight.x - topLeft.x), 2) + Math.pow((topRight.y - topLeft.y), 2));
        double p1p3 = Math.sqrt(Math.pow((bottomLeft.x - topLeft.x), 2) + Math.pow((bottomLeft.y - topLeft.y), 2));
        double p2p3 = Math.sqrt(Math.pow((bottomLeft.x - topRight.x), 2) + Math.pow((bottomLeft.y - topRight.y), 2));
        // 利用余弦定理求得角p2p1p3的度数
        double angleRadians = Math.acos((p1p2*p1p2 + p1p3*p1p3 - p2p3*p2p3) / (2.0 * p1p3 * p1p2));
        // 将弧度转成角度
        return angleRadians * (180.0 / Math.PI);
    }

    /**
     * Picks the largest preview size that fits the screen in landscape terms: width up to the
     * screen height and height up to the screen width. A size must be at least the current best in
     * both dimensions to replace it, and the loop runs only when more than one size is listed,
     * otherwise 0x0 stays. The picture size is set equal to the preview size. If setParameters
     * throws, the exception is printed and pictureSize keeps its earlier value, or null on first
     * use.
     */
    private void initCameraParams() {
        // 获取屏幕尺寸和相机参数对象
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        Camera.Parameters parameters = this.mCamera.getParameters();
        //获取预览支持的尺寸
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        int pictureWidth = 0;
        int pictureHeight = 0;
        if (sizes.size() > 1) {
            //预览支持的尺寸 类似 320 x 240
            for (Camera.Size s : sizes) {
                int preWidth = s.width;
                int preHeight = s.height;
                //适配当前屏幕的尺寸 设置为相机预览及图片识别宽高
                if (preWidth >= pictureWidth && preHeight >= pictureHeight &&
                        preWidth <= screenHeight && preHeight <= screenWidth) {
                    pictureWidth = s.width;
                    pictureHeight = s.height;
                }
            }
        }
        // Any chosen size with height 1080 is forced to a width of 1920.
        if(pictureHeight == 1080) pictureWidth = 1920;
        //设置预览尺寸
        parameters.setPreviewSize(pictureWidth, pictureHeight);
        //设置预览后得到的图片格式及大小
        parameters.setPictureFormat(PixelFormat.JPEG);
        // Set as a raw key/value string in the parameter map, next to the typed setters.
        parameters.set("jpeg-quality", 85);
        parameters.setPictureSize(pictureWidth, pictureHeight);
        //自动对焦
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        parameters.set("orientation", "portrait");
        // 90度角预览图片
        parameters.setRotation(90);

        try{
            this.mCamera.setParameters(parameters);
            this.pictureSize = mCamera.getParameters().getPreviewSize();
            // Display orientation is fixed at 90 here, and the layout is fitted for that rotation;
            // surfaceChanged later replaces it with the computed value.
            mCamera.setDisplayOrientation(90);
            adjustDisplayRatio(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
