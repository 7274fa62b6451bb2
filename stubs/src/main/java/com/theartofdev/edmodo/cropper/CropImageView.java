// Stand-in for Android-Image-Cropper's CropImageView (the app's fork of 2.x): shows a picture fitted and centred in
// the view with a CropOverlayView over it, and cuts the picture to the crop window. The window starts as the whole
// shown picture whenever the picture or the view size changes; setCropWindowRect puts it where the caller says.
// The overlay is the CropOverlayView child the layout nests in this view, or one made here (given the id
// "CropOverlayView" when the app has one) so that findViewById(R.id.CropOverlayView) finds it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {

    public interface OnCropWindowChangedListener {
        /** Called when the user has moved or resized the crop window (not when the code sets it). */
        void onCropWindowChanged();
    }

    /**
     * A crop the caller has already made of the region it put the crop window on (the app's detected page frame).
     * getCroppedImage(true) returns it instead of cutting again, until the user moves the window or a new picture
     * is set.
     */
    public Bitmap croppedImage;

    private final ImageView imageView;
    private CropOverlayView overlay;
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private boolean multiTouchEnabled;
    private OnCropWindowChangedListener windowChangeListener;
    private BitmapLoadingWorkerTask loadingTask;

    public CropImageView(Context context) {
        this(context, null);
        setOverlay(new CropOverlayView(context));
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CropOverlayView) {
                setOverlay((CropOverlayView) getChildAt(i));
                return;
            }
        }
        CropOverlayView created = new CropOverlayView(getContext());
        int id = getResources().getIdentifier("CropOverlayView", "id", getContext().getPackageName());
        if (id != 0) {
            created.setId(id);
        }
        setOverlay(created);
    }

    private void setOverlay(CropOverlayView view) {
        overlay = view;
        if (view.getParent() == null) {
            addView(view);
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setListener(new OnCropWindowChangedListener() {
            @Override
            public void onCropWindowChanged() {
                croppedImage = null;
                if (windowChangeListener != null) {
                    windowChangeListener.onCropWindowChanged();
                }
            }
        });
    }

    public void setWindowChangeListener(OnCropWindowChangedListener listener) {
        windowChangeListener = listener;
    }

    /** The window is moved and resized with one finger only; the flag is kept but pinching is never offered. */
    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (loadingTask != null) {
            loadingTask.cancel(true);
            loadingTask = null;
        }
        this.bitmap = bitmap;
        croppedImage = null;
        imageView.setImageBitmap(bitmap);
        layoutImage();
    }

    /** Loads the picture off the main thread (BitmapLoadingWorkerTask) and shows it when it is ready. */
    public void setImageUriAsync(Uri uri) {
        if (loadingTask != null) {
            loadingTask.cancel(true);
        }
        loadingTask = new BitmapLoadingWorkerTask(this, uri);
        loadingTask.execute();
    }

    void onSetImageUriAsyncComplete(BitmapLoadingWorkerTask.Result result) {
        loadingTask = null;
        setImageBitmap(result.bitmap);
    }

    public RectF getCropWindowRect() {
        return overlay.getCropWindowRect();
    }

    public void setCropWindowRect(RectF rect) {
        overlay.setCropWindowRect(rect);
    }

    /**
     * The picture cut to the crop window, mapped from view to picture pixels (and kept within the picture); with
     * useCroppedImage, the caller's croppedImage when it is still valid. Null when no picture is set.
     */
    public Bitmap getCroppedImage(boolean useCroppedImage) {
        if (useCroppedImage && croppedImage != null) {
            return croppedImage;
        }
        if (bitmap == null) {
            return null;
        }
        RectF window = overlay.getCropWindowRect();
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp(Math.round((window.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round((window.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round((window.right - imageRect.left) * scale), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round((window.bottom - imageRect.top) * scale), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the picture into the view, centred, and resets the crop window to it. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        imageView.setImageMatrix(matrix);
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        overlay.setBounds(imageRect);
    }
}
