package com.peltario.paizhaoquzioff.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.aa;
import android.support.v7.app.g;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.b_2;
import com.gyf.barlibrary.f;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.j;

public class CropImageActivity extends g {


    /**
     * Assigned only by the binding call in onCreate. Anything that uses it must run after that
     * call.
     */
    @BindView(a = R.id.civ)
    CropImageView civ;
    @BindView(a = R.id.bt)
    TextView bt;

    private Bitmap croppedImage;
    private Bitmap mBitmap;
    /**
     * Starts true, so pressing bt posts a crop even if the crop window was never moved.
     */
    private boolean isCropChange=true;
    /**
     * Carried from the incoming event and sent back unchanged with the result, so the receiver can
     * tell which item was cropped.
     */
    private int pos;

    @Override
    protected void onCreate(@aa Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_cropimage);
        ButterKnife.a(this);
        f.a(this).a(b_2.FLAG_HIDE_BAR).f();
        c_2.a().a(this);
        // Must follow setContentView and the binding call, because initView dereferences civ.
        initView();
    }

    protected void initView() {
        f.a(this).a(b_2.FLAG_HIDE_BAR).f();

        civ.setMultiTouchEnabled(false);

        civ.setWindowChangeListener(new CropImageView.k() {
            @Override
            public void onCropWindowChanged() {
                isCropChange=true;

            }
        });
    }

    // Sticky event carrying the bitmap to crop and its position
    @j(a = ThreadMode.MAIN, b = true)
    public void onDataSynEvent(MyEvent event) {
        this.mBitmap=event.getBitmap();
        this.pos=event.getPosition();

        // The bitmap is shown as delivered, with no null check.
        civ.setImageBitmap(mBitmap);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // The null check avoids a NullPointerException when no cropped bitmap was kept.
        if (croppedImage != null)
            croppedImage.recycle();

        croppedImage = null;
        f.a(this).g();
        c_2.a().c(this);

    }

    @OnClick(a = R.id.bt)
    public void onViewClicked() {
        if(isCropChange) {
            // The result is posted with the original pos.
            Bitmap bitmap=civ.a(false);
            c_2.a().f(new MyEvent(bitmap,pos));
        }
        // Runs whether or not a result was posted.
        finish();
    }
}
