/*
 * Compound view that inflates view_getwords_result into itself and keeps the crop image view and
 * the WordsRegionView found there. One setter puts a bitmap into the image view. The other hands
 * its list of Double arrays unchanged to the WordsRegionView.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltario.paizhaoquzioff.R;

import java.util.List;

public class GetWordsResultView extends RelativeLayout {

    private ImageView mCropImageview;
    private WordsRegionView mRegionView;

    public GetWordsResultView(Context context) {
        super(context);
        init();
    }

    public GetWordsResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GetWordsResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children to this layout, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_getwords_result,this);
        mCropImageview = findViewById(R.id.crop_image);
        mRegionView = findViewById(R.id.words_region);
    }
    public void setCropImageBitmap(Bitmap bitmap){
        mCropImageview.setImageBitmap(bitmap);
    }

    public void setRecognizeRegion(List<Double[]> points){
        mRegionView.setRecognizeRegion(points);
    }
}
