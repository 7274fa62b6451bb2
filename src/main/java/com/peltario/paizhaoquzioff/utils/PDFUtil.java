/*
 * Turns a list of bitmaps into a PDF file in the app's cache folder. Each bitmap becomes one page
 * of its own pixel size, in list order. generatePDF starts a background task on the one shared
 * instance. The task builds the pages, names and writes the file, and then reports either the file
 * or the caught exception to the listener. Nothing is kept between calls except the singleton
 * itself.
 */
package com.peltario.paizhaoquzioff.utils;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;

import com.peltario.paizhaoquzioff.App;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 把图片生成PDF：每张图一页，页面大小等于图片大小
 */
public class PDFUtil {
    private static PDFUtil sInstance;

    private PDFUtil() {

    }

    /**
     * 单例获取实例
     */
    public static PDFUtil getInstance() {
        // The instance is created on the first call and reused afterwards; it holds no state.
        if (sInstance == null) {
            sInstance = new PDFUtil();
        }
        return sInstance;
    }

    /**
     * Writes the PDF into the app's cache folder off the main thread; the listener is called on
     * the main thread. fileName is the name without ".pdf"; null gives the current time, e.g.
     * 20190801153000.pdf.
     */
    public final void generatePDF(List<Bitmap> bitmaps, String fileName, PDFUtilListener listener) {
        new GeneratePDFAsync(bitmaps, fileName, listener).execute();
    }

    /**
     * Callbacks for generatePDF.
     */
    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }

    /**
     * 生成PDF文件
     */
    private static class GeneratePDFAsync extends AsyncTask<Void, Void, File> {
        private List<Bitmap> bitmapsList;
        private String fileName;
        private Exception mException;
        private PDFUtilListener mListener;

        public GeneratePDFAsync(List<Bitmap> bitmapsList, String fileName, PDFUtilListener listener) {
            this.bitmapsList = bitmapsList;
            this.fileName = fileName;
            this.mListener = listener;
        }

        @Override
        protected File doInBackground(Void... params) {
            PdfDocument document = new PdfDocument();
            try {
                for (int i = 0; i < bitmapsList.size(); i++) {
                    Bitmap bitmap = bitmapsList.get(i);
                    // Page numbers are 1-based, so the third bitmap becomes page 3, sized to that
                    // bitmap's width and height.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i + 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                    // Each page must be finished before the next startPage or writeTo, as
                    // PdfDocument requires.
                    document.finishPage(page);
                }
                if (fileName == null) {
                    // The name is taken when the file is written, not when generatePDF was called.
                    fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                }
                // A file of the same name is overwritten.
                File file = new File(App.mContext.getCacheDir(), fileName + ".pdf");
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    document.writeTo(outputStream);
                } finally {
                    outputStream.close();
                }
                return file;
            } catch (Exception e) {
                mException = e;
                return null;
            } finally {
                // Runs on success and on failure, so the document's resources are released either
                // way.
                document.close();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // A null file only comes from the catch block, which has set mException.
            if (file != null) {
                mListener.pdfGenerationSuccess(file);
            } else {
                mListener.pdfGenerationFailure(mException);
            }
        }
    }
}
