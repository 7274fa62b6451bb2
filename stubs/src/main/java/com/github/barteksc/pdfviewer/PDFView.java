// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer 2.x, not served; its only
// served fork needs native pdfium and androidx): opens a PDF file with android.graphics.pdf.PdfRenderer, renders
// every page fitted to the view (stacked down, or side by side when swipeHorizontal) with the given spacing,
// scrolls by dragging and zooms 2x on double tap. Reports the page count on load, or the error.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

/**
 * Opens the file and renders every page on the calling thread, unlike the library, which decodes
 * in the background. Rendering waits for a non-zero view size: a load made before layout only
 * reports the page count, and onSizeChanged draws the pages later. The Configurator fields, zoom,
 * the offsets and pageStart are shared by the gesture listener, renderPages, scrollContent and
 * onDraw.
 */
public class PDFView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;
    private Configurator config;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private Bitmap[] pages = new Bitmap[0];
    /** Start of each page along the scroll axis, at zoom 1; the last entry is the total length. */
    private int[] pageStart = new int[1];
    private float zoom = 1f;
    private float offsetX;
    private float offsetY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging only pans the content; unlike the library, there is no fling and no
                // pinch zoom.
                if (config == null || !config.enableSwipe) {
                    return false;
                }
                scrollContent(offsetX + dx, offsetY + dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (config == null || !config.enableDoubletap) {
                    return false;
                }
                // Zoom only toggles between 1x and 2x with no animation, unlike the library's
                // animated steps to its mid and max zoom. The tapped point stays put: tapping at
                // x=100 with offset 0 at 1x gives a new offset of 100*2-100=100, so content point
                // 200 lands at screen x=100.
                float newZoom = zoom == 1f ? 2f : 1f;
                float ratio = newZoom / zoom;
                zoom = newZoom;
                scrollContent((offsetX + e.getX()) * ratio - e.getX(), (offsetY + e.getY()) * ratio - e.getY());
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private int spacing;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            open(this);
        }
    }

    private void open(Configurator configurator) {
        recycle();
        config = configurator;
        zoom = 1f;
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception | LinkageError e) {
            recycle();
            if (configurator.onErrorListener != null) {
                configurator.onErrorListener.onError(e);
            } else {
                Log.e("PDFView", "load pdf error", e);
            }
            return;
        }
        pages = new Bitmap[renderer.getPageCount()];
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pages.length);
        }
        renderPages();
    }

    /** Renders every page fitted to the view's width (vertical) or height (horizontal), then lays them out. */
    private void renderPages() {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean horizontal = config.swipeHorizontal;
        int gap = (int) (config.spacing * getResources().getDisplayMetrics().density);
        pageStart = new int[pages.length + 1];
        for (int i = 0; i < pages.length; i++) {
            int length = horizontal ? getWidth() : getHeight();
            try {
                PdfRenderer.Page page = renderer.openPage(i);
                int w = horizontal ? getHeight() * page.getWidth() / page.getHeight() : getWidth();
                int h = horizontal ? getHeight() : getWidth() * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages[i] = bitmap;
                length = horizontal ? w : h;
            } catch (Exception e) {
                pages[i] = null;
                if (config.onPageErrorListener != null) {
                    config.onPageErrorListener.onPageError(i, e);
                }
            }
            pageStart[i + 1] = pageStart[i] + length + (i < pages.length - 1 ? gap : 0);
        }
        int start = pageStart[Math.max(0, Math.min(config.defaultPage, pages.length))];
        scrollContent(horizontal ? start : 0, horizontal ? 0 : start);
    }

    private void scrollContent(float x, float y) {
        boolean horizontal = config != null && config.swipeHorizontal;
        float contentWidth = (horizontal ? pageStart[pageStart.length - 1] : getWidth()) * zoom;
        float contentHeight = (horizontal ? getHeight() : pageStart[pageStart.length - 1]) * zoom;
        offsetX = Math.max(0, Math.min(x, contentWidth - getWidth()));
        offsetY = Math.max(0, Math.min(y, contentHeight - getHeight()));
        invalidate();
    }

    private void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            Log.e("PDFView", "close pdf error", e);
        }
        renderer = null;
        descriptor = null;
        pages = new Bitmap[0];
        pageStart = new int[1];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderPages();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(-offsetX, -offsetY);
        canvas.scale(zoom, zoom);
        boolean horizontal = config != null && config.swipeHorizontal;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                canvas.drawBitmap(pages[i], horizontal ? pageStart[i] : 0, horizontal ? 0 : pageStart[i], paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
