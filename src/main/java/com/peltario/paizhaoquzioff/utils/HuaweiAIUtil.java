/*
 * Straightens a list of photographed document bitmaps off the main thread, using the HiAI document
 * detector and refiner, then compresses each one. Callers take the shared instance, call
 * generateCropBitMap and get the finished list later through the listener once the AsyncTask
 * completes. Each input image produces one output at the same index; the original is used when
 * refining returns no bitmap or throws.
 */
package com.peltario.paizhaoquzioff.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.peltario.paizhaoquzioff.App;

import java.util.ArrayList;
import java.util.List;

public class HuaweiAIUtil {
    private static final String TAG = HuaweiAIUtil.class.getName();
    private static HuaweiAIUtil sInstance;

    private HuaweiAIUtil(){

    }

    /**
     * 单例获取实例
     */
    public static HuaweiAIUtil getInstance(){
        // Creates the shared instance on the first call and returns that same object afterwards.
        if(sInstance == null){
            sInstance = new HuaweiAIUtil();
        }
        return sInstance;
    }

    // 生成经过图像变形后的bitmap
    public final void generateCropBitMap(List<Bitmap> data, HuaweiAIUtilListener listener){
        // Each call starts a new task and returns at once, so results are only available in the
        // listener callback.
        new GenerateBitmapAsync(data, listener).execute();
    }

    public interface HuaweiAIUtilListener {
        void bitmapGenerationSuccess(List bitmap);

        void bitmapGenerationFailure(Exception exception);
    }

    /**
     * 生成修复後的bitmap
     */
    private class GenerateBitmapAsync extends AsyncTask<Void, Void, List> {
        private List<Bitmap> bitmapsList;
        private Exception mException;
        private HuaweiAIUtilListener mListener = null;

        public GenerateBitmapAsync(List<Bitmap> bitmapsList, HuaweiAIUtilListener listener){
            this.bitmapsList = bitmapsList;
            this.mListener = listener;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected List doInBackground(Void... params) {
            // Output keeps the input order and size.
            List<Bitmap> result = new ArrayList<>();

            for(int i = 0; i < bitmapsList.size(); i++){
                Bitmap bitmap = bitmapsList.get(i);
                try {
                    Frame mFrame = new Frame();
                    Bitmap mBitmap= bitmap;
                    mFrame.setBitmap(mBitmap);
                    // A new refiner is built for every image, using the application context.
                    DocRefine mDocRefine = new DocRefine(App.mContext);
                    // 检测文档角点后做矫正，失败时保留原图
                    Bitmap bitmap1 = mDocRefine.docRefine(mFrame, mDocRefine.convertResult(mDocRefine.docDetect(mFrame, null)), null)
                            .getBitmap();
                    // A null refine result falls back to the original image, so it is still
                    // compressed and kept.
                    if(bitmap1==null){
                        bitmap1 = bitmap;
                    }
                    bitmap = ImageUtils.compressImage(bitmap1);
                } catch (Exception e) {
                    // After an exception, bitmap may still hold the uncompressed original, which
                    // is added so the list length matches the input.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
                result.add(bitmap);

            }
            return result;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // mListener is called with no null check, so callers must pass a listener.
            if(list != null){
                mListener.bitmapGenerationSuccess(list);
            }else{
                mListener.bitmapGenerationFailure(new Exception("rong"));
            }

        }
    }


}
