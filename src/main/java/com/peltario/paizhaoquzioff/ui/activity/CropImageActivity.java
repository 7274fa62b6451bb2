/*
 * Shows a bitmap received as a sticky MyEvent in a full-screen crop view. When bt is clicked, it
 * posts the cropped result back as a sticky MyEvent with the same position and then finishes.
 * Views are bound before the activity registers with EventBus, because the sticky event is handed
 * over on registration and immediately uses civ.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CropImageActivity extends AppCompatActivity {


    @BindView(R.id.civ)
    CropImageView civ;
    @BindView(R.id.bt)
    TextView bt;

    private Bitmap croppedImage;
    private Bitmap mBitmap;
    /**
     * Starts as true, and the crop window listener only ever sets it to true, so a tap on bt with
     * no change to the crop window still posts a crop.
     */
    private boolean isCropChange=true;
    private int pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_cropimage);
        ButterKnife.bind(this);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Must come after ButterKnife.bind, because an already posted sticky MyEvent is delivered
        // on registration and calls civ.setImageBitmap.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        civ.setMultiTouchEnabled(false);

        civ.setWindowChangeListener(new CropImageView.OnCropWindowChangedListener() {
            @Override
            public void onCropWindowChanged() {
                isCropChange=true;

            }
        });
    }

    // Sticky event carrying the bitmap to crop and its position
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(MyEvent event) {
        this.mBitmap=event.getBitmap();
        // The position is kept only so it can be sent back with the cropped bitmap.
        this.pos=event.getPosition();

        civ.setImageBitmap(mBitmap);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        if (croppedImage != null)
            croppedImage.recycle();

        croppedImage = null;
        ImmersionBar.with(this).destroy();
        // Unregistering stops further MyEvent deliveries to this destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    @OnClick(R.id.bt)
    public void onViewClicked() {
        if(isCropChange) {
            Bitmap bitmap=civ.getCroppedImage(false);
            // The sticky event stays on the bus and replaces any earlier sticky MyEvent, so later
            // MyEvent subscribers receive it on registration.
            EventBus.getDefault().postSticky(new MyEvent(bitmap,pos));
        }
        finish();
    }
}
