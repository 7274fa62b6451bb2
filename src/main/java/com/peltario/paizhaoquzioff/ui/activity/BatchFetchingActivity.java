/*
 * Collects a batch of images into a three-column grid, scales each to a fixed width, recognizes
 * text in them on background threads and merges the texts into one result. Images arrive through a
 * sticky MyEvent, the camera or the gallery picker, and each becomes a BatchFetchingBean whose
 * status moves from 0 (unscanned) to 1 (scanning) to 2 (recognized) or 3 (failed). Worker threads
 * report through a main-thread Handler, which updates the counters numScan and numOver and ends
 * the batch once every item has reported. When every item succeeded, the texts are joined, a
 * stitched preview with highlighted text regions is shown in an overlay, and the text is stored as
 * a history record and synced. The isScanning flag locks the buttons while workers run, so the
 * list is not reshaped under them.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.BatchFetchingBean;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.HistoryBeanCheck;
import com.peltario.paizhaoquzioff.bean.ImgBean;
import com.peltario.paizhaoquzioff.bean.TPRecognizeHandler;
import com.peltario.paizhaoquzioff.bean.TPRecognizeModel;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.task.SynAppNoteTask;
import com.peltario.paizhaoquzioff.ui.activity.selectimage.ImageSelectorActivity;
import com.peltario.paizhaoquzioff.ui.adapter.BatchFetchingAdapter;
import com.peltario.paizhaoquzioff.ui.adapter.AdapterTouchCallback;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.ui.view.PZToast2;
import com.peltario.paizhaoquzioff.ui.view.ResultPopView;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the grid adapter's per-item callbacks (retry, delete, crop, drag start) and the clicks
 * from the share popup.
 */
public class BatchFetchingActivity extends BaseActivity implements View.OnClickListener,BatchFetchingAdapter.IBatchTouch{
    @BindView(R.id.batch_iv_back)
    ImageView batchIvBack;
    @BindView(R.id.batch_bt_right)
    TextView batchBtRight;
    @BindView(R.id.batch_rv)
    RecyclerView batchRv;
    @BindView(R.id.batch_bt_add)
    TextView batchBtAdd;
    @BindView(R.id.batch_bt_ok)
    TextView batchBtOk;
    @BindView(R.id.batch_iv_gone)
    ImageView batchIvGone;
    @BindView(R.id.barch_tv_info)
    TextView barchTvInfo;
    @BindView(R.id.batch_tv_shuoming)
    TextView batchTvShuoming;
    @BindView(R.id.batch_iv_back1)
    ImageView batchIvBack1;
    @BindView(R.id.batch_iv_resultimg)
    LargeImageView batchIvResultimg;
    @BindView(R.id.batch_ll_resultimg)
    LinearLayout batchLlResultimg;
    @BindView(R.id.batch_rl_resultview)
    RelativeLayout batchRlResultview;
    /**
     * Grid items in display order; positions in this list are what worker messages and crop events
     * refer back to, and the merged text follows this order.
     */
    private List<BatchFetchingBean> list = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Set by startScanning and tryAgain, cleared by the handler when the last report arrives or by
     * a retry report; while true, clicks, edit mode and popup actions are ignored.
     */
    private boolean isScanning = false;
    private boolean isRetry = false;//a single item retried by tryAgain is being recognized
    private String mResult = "";//识别得到的结果
    /**
     * While true the confirm button does not start recognition, and the adapter shows its edit
     * controls.
     */
    private boolean isEdit = false;
    private KProgressHUD hud;
    private com.a1990.common.utils.KeyboardChangeListener keyboardChangeListener;
    /**
     * Set by restoreData; the overlay's edit, save and share-image actions read the record id from
     * it, so those actions only run after a result has been stored.
     */
    private HistoryBeanCheck mHistoryBeanCheck;
    private android.support.v7.widget.helper.ItemTouchHelper mItemTouchHelper;
    /**
     * Gallery selection reduced to the paths not already in the grid; addNewPic walks it by index.
     */
    private ArrayList<String> imagePaths;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    private PopupWindow popVIP;
    private PopupWindow popPic;
    /**
     * Only a crop result that arrives after edit() is applied; a crop event already sticky when
     * the activity registers finds this false and is ignored.
     */
    private boolean isWait=false;
    private BatchFetchingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batchfetching);
        ButterKnife.bind(this);
        // Registering a sticky subscriber delivers the last posted MyEvent at once, so the grid is
        // only built if such an event with no bitmap was posted before this activity started.
        EventBus.getDefault().register(this);

    }
    /**
     * Shows a non-cancellable spinner that initBit dismisses after the last source image is added,
     * so initBit expects listImg to hold at least one entry.
     */
    private void initView() {
        hud =  KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        keyboardChangeListener=new com.a1990.common.utils.KeyboardChangeListener(this);
        // Grid items can be dragged through the ItemTouchHelper, whose callback wraps the same
        // adapter.
        batchRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BatchFetchingAdapter(this,list);
        batchRv.setAdapter(adapter);
        AdapterTouchCallback adapterTouchCallback = new AdapterTouchCallback(adapter);
        mItemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(adapterTouchCallback);
        mItemTouchHelper.attachToRecyclerView(batchRv);
        initBit();
    }

    @Override
    public void tryAgain(int position) {
        if(!isScanning){
            // The buttons stay locked until this item reports back, as during a batch.
            isScanning=true;
            isRetry=true;
            numScan--;
            list.get(position).setStatus(1);
            adapter.notifyItemChanged(position);
            getWords(position);
        }
    }

    @Override
    public void delete(int position) {
        int status=list.get(position).getStatus();
        switch (status){
            case 2:
                numScan--;
                numOver--;
                break;
            case 3:
                numScan--;
                break;
        }
        list.remove(position);
        adapter.notifyItemRemoved(position);
        // Items after the removed one change position, so they are rebound; e.g. removing index 1
        // of four leaves three and refreshes indices 1 and 2. Removing the last item needs no
        // range.
        if (position != list.size()){
            adapter.notifyItemRangeChanged(position,list.size()-position);
        }
    }

    @Override
    public void edit(int position) {
        Intent intent=new Intent(this, CropImageActivity.class);
        EventBus.getDefault().postSticky(new MyEvent(list.get(position).getOrgBit(),position));
        startActivity(intent);
        isWait=true;
    }

    @Override
    public void onStartDrag() {
        // Edit mode is refused while a batch runs, as the buttons are, so no item can be deleted
        // under the worker threads.
        if(isScanning) return;
        isEdit = true;
        //启动震动效果
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 70 ms to signal that edit mode started.
        vibrator.vibrate(70);
        batchTvShuoming.setVisibility(View.VISIBLE);
        batchBtRight.setText(getResources().getString(R.string.complete));
        adapter.setIsEdit(true);
    }
    /**
     * Source images from the initial event; each entry carries either a bitmap or a path to load.
     */
    private List<ImgBean> listImg;
    /**
     * Adds the source images one at a time: each finish callback appends an item, advances
     * positiongBit and recurses, so the grid keeps the source order. After the last one, listImg
     * is cleared, the spinner closes and the grid is redrawn once.
     */
    private void initBit() {
        // Path entries load asynchronously through Glide and keep their path on the item, so a
        // later gallery selection can match them.
        if(listImg.get(positiongBit).getBmp()==null){
            getBitMBitmap(listImg.get(positiongBit).getPath(), new getBitListener() {
                @Override
                public void finish(Bitmap bit) {
                    list.add(new BatchFetchingBean(bit,listImg.get(positiongBit).getPath()));
                    positiongBit++;
                    if(positiongBit<listImg.size()){
                        initBit();
                    }else{
                        listImg.clear();
                        hud.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else{
            // Entries that already hold a bitmap are scaled synchronously, because the static
            // getNewSizeBitmap calls its listener before returning.
            getNewSizeBitmap(listImg.get(positiongBit).getBmp(), new getBitListener() {
                @Override
                public void finish(Bitmap bit) {
                    list.add(new BatchFetchingBean(bit));
                    // The source bitmap is no longer needed once the rescaled copy exists, unless
                    // the scaling returned the same object. Items built here have no path, so
                    // gallery reselection never touches them.
                    if (bit != listImg.get(positiongBit).getBmp()) {
                        listImg.get(positiongBit).getBmp().recycle();
                    }
                    positiongBit++;
                    if(positiongBit<listImg.size()){
                        initBit();
                    }else{
                        listImg.clear();
                        hud.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Glide decodes into the hidden batchIvGone target; overriding setResource keeps the bitmap
     * off that view and forwards it to be scaled to the target width before the listener sees it.
     */
    public void getBitMBitmap(String bitmapUrl,final getBitListener listener){
        Glide.with(this).load(bitmapUrl).asBitmap().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(batchIvGone) {
            @Override
            protected void setResource(final Bitmap bitmap) {
                getNewSizeBitmap(bitmap,listener);
            }
        });
    }
    /**
     * Handles two kinds of event on the main thread: one with no bitmap carries the initial image
     * list and builds the grid, one with a bitmap is the cropped image for the item at its
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onDataSynEvent(final MyEvent event){
        if(event.getBitmap()==null){
            listImg=event.getListImg();
            initView();
        }else {
            if (isWait) {
                isWait = false;
                resultBmp=event.getBitmap();
                // The crop is scaled to the target width; the item's old status is undone from the
                // counters as in delete, then it is reset to unscanned with the crop attached.
                // getWords prefers the crop, and the old highlight and text are cleared so the
                // next batch recognizes it again.
                getNewSizeBitmap(resultBmp, new getBitListener() {
                    @Override
                    public void finish(Bitmap bit2) {
                        int status = list.get(event.getPosition()).getStatus();
                        switch (status){
                            case 0:
                                break;
                            case 2:
                                numScan--;
                                numOver--;
                                break;
                            case 3:
                                numScan--;
                                break;
                        }
                        list.get(event.getPosition()).setCropBit(bit2);
                        list.get(event.getPosition()).setStatus(0);
                        list.get(event.getPosition()).setPointBit(null);
                        list.get(event.getPosition()).setResult("");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.batch_iv_back, R.id.batch_iv_back1, R.id.batch_bt_right, R.id.batch_bt_add, R.id.batch_bt_ok})
    public void onViewClicked(View view) {
        if(isScanning) return;

        switch (view.getId()) {
            case R.id.batch_bt_add:
                showChoose(batchBtAdd);
                break;
            case R.id.batch_iv_back:
                finish();
                break;
            case R.id.batch_bt_right:
                // Toggles edit mode, switching the hint text, the button label and the adapter's
                // edit controls together.
                if(isEdit){
                    isEdit=false;
                    batchTvShuoming.setVisibility(View.INVISIBLE);
                    batchBtRight.setText(getResources().getString(R.string.batch1));
                    adapter.setIsEdit(false);
                }else{
                    isEdit=true;
                    batchTvShuoming.setVisibility(View.VISIBLE);
                    batchBtRight.setText(getResources().getString(R.string.complete));
                    adapter.setIsEdit(true);
                }
                break;
            case R.id.batch_bt_ok:
                // Outside edit mode, a VIP starts at once; otherwise the whole item count is
                // checked against the remaining uses, e.g. five items with three uses left shows
                // the shortage tip and starts nothing.
                if(!isEdit){
                    if(AppDeviceUtil.isVIP()){
                        startScanning();
                    }else {
                        if (list != null) {
                            if (list.size() > LeftTimeCenter.getLeftTimes()) {

                                String str = "识别次数不够啦~";
                                LeftTimeCenter.showNotEnoughUseTimeTips(this, str);
                            }else {
                                startScanning();
                            }
                        }
                    }
                }
                break;
            case R.id.batch_iv_back1:
                // Hides the result overlay and returns to the grid, the same as a back press while
                // it is shown.
                isShow=false;
                batchIvBack1.setVisibility(View.GONE);
                batchLlResultimg.setVisibility(View.GONE);
                batchRlResultview.setVisibility(View.GONE);
                StatService.trackCustomKVEvent(view.getContext(),"BF_Click_LeftTop_Back",null);
                break;
        }
    }
    /**
     * Full-screen popup (-1 is MATCH_PARENT for both sides) whose VIP button opens the member page
     * with isJumpToVIP set; the other two buttons only close it.
     */
    private void showGotoBuy() {
        View vipView= LayoutInflater.from(this).inflate(R.layout.pop_govip,null);
        ImageView vipImg= vipView.findViewById(R.id.vip_btn);
        ImageView shareImg= vipView.findViewById(R.id.share_btn);
        View closeView=vipView.findViewById(R.id.bt_close);
        vipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
                Intent intent=new Intent(BatchFetchingActivity.this,PersonCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isJumpToVIP",true);
                startActivity(intent);
            }
        });
        //分享
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popVIP.dismiss();
            }
        });
        //产生弹出窗口
        popVIP = new PopupWindow(vipView,-1,-1);//宽和高搞成全屏
        //点击空白处时，隐藏掉pop窗口
        popVIP.setFocusable(true);
        popVIP.setBackgroundDrawable(new BitmapDrawable());

        //设置窗口显示的位置
        popVIP.showAtLocation(activityMain, Gravity.CENTER, 0, 0);

    }
    /**
     * Bottom sheet offering camera, gallery or cancel; the window is dimmed to 0.4 while it shows
     * and its dismiss listener restores full opacity.
     */
    protected void showChoose(View parent) {
        //1、加载布局文件
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_addpic, null);
        //2、获取控件
        TextView bt1 = popView.findViewById(R.id.bt1);
        TextView bt2 = popView.findViewById(R.id.bt2);


        TextView btCancel = popView.findViewById(R.id.bt_cancel);
        //3、给itemview设置监听
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏操作
                popPic.dismiss();
                // Adding is refused once the grid holds nine items.
                if (list.size()==9){
                    PZToast.makeText(BatchFetchingActivity.this,getResources().getString(R.string.batch2),R.drawable.warning_icon,Toast.LENGTH_SHORT).show();
                }else {
                    takePic();}
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏操作
                popPic.dismiss();
                if (list.size()==9){
                    PZToast2.makeText(BatchFetchingActivity.this,getResources().getString(R.string.batch2),R.drawable.warning_icon,Toast.LENGTH_SHORT).show();
                }else {
                    clickGallery();
                }
            }
        });


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏操作
                popPic.dismiss();
            }
        });

        //4、创建PopupWindow的对象
        popPic = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //5、设置其他属性
        popPic.setFocusable(true);//设置获取焦点
        popPic.setBackgroundDrawable(new BitmapDrawable());
        popPic.setAnimationStyle(R.style.Popupwindow);
        //添加pop窗口关闭事件
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha=0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp =getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        //6、设置位置
        //获取控件的坐标
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popPic.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT,0,-location[1]);//parent是popwindow依附的父布局
    }
    /**
     * The photo goes to a timestamp-named file in external storage; takePicTime is kept in a field
     * so onActivityResult can rebuild the same path.
     */
    private void takePic() {
        //拍照
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicTime = System.currentTimeMillis();
        //兼容android7.0 使用共享文件的形式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            photoUri =FileProvider.getUriForFile(this, "com.peltario.paizhaoquzioff.fileprovider", new File(Environment.getExternalStorageDirectory(), takePicTime + ".jpg"));
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }else {
            intent1.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), takePicTime + ".jpg")));
        }
        startActivityForResult(intent1, 12);
    }
    private Uri photoUri;
    private long takePicTime;
    /**
     * 利用系统当前时间生成文件名
     *
     * @return String
     */
    private String getPhotoFileName() {
        return "IMG_" + System.currentTimeMillis();
    }



    /**
     * Paths already in the grid are sent as preselected, and the limit counts them back in: with
     * four items, three of them from paths, the picker allows 9 - 4 + 3 = 8 selections, three of
     * them preselected, so at most five new images and nine in all. Items without a path are left
     * out of both.
     */
    private void clickGallery() {
        Intent gallery = new Intent(this, ImageSelectorActivity.class);
        ArrayList<String> strings = new ArrayList<>();
        if(list != null){
            if(list.size() > 0){
                for (BatchFetchingBean gridImg: list){
                    if(!TextUtils.isEmpty(gridImg.getPath())){
                        strings.add(gridImg.getPath());
                    }
                }
                int size = 0;
                if(strings != null){
                    size = strings.size() ;
                }
                gallery.putExtra("multiSelectedImage", strings);
            }
        }
        gallery.putExtra("multiMode", true);//多选，当前为多选
        gallery.putExtra("multiMaxSize", 9-list.size()+strings.size());//设置多选时最大图片数
        startActivityForResult(gallery, 13);
    }
    /**
     * Index of the next entry of imagePaths to load; onActivityResult resets it to 0 before each
     * chain.
     */
    int addedPicCount = 0;
    /**
     * Loads the new gallery images one after another, so they are appended in selection order, and
     * redraws the grid only after the last one.
     */
    private void addNewPic(final int positiong){
        getBitMBitmap(imagePaths.get(positiong), new getBitListener() {
            @Override
            public void finish(Bitmap bit) {
                list.add(new BatchFetchingBean(bit,imagePaths.get(positiong)));
                addedPicCount++;
                if(addedPicCount ==imagePaths.size()){
                    adapter.notifyDataSetChanged();
                }else{
                    addNewPic(addedPicCount);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo is reloaded from the URI used at capture, scaled and
                // appended as an item without a path, and then its file is deleted; the item keeps
                // only the bitmap.
                case 12:
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri=photoUri;
                    } else {
                        uri =Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"+takePicTime + ".jpg"));
                    }
                    Glide.with(this).load(uri).asBitmap().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(batchIvGone) {
                        @Override
                        protected void setResource(final Bitmap bitm) {
                            getNewSizeBitmap(bitm, new getBitListener() {
                                @Override
                                public void finish(Bitmap bit1) {
                                    list.add(new BatchFetchingBean(bit1));
                                    adapter.notifyDataSetChanged();
                                    new File(Environment.getExternalStorageDirectory() + "/"+takePicTime + ".jpg").delete();
                                }
                            });
                        }
                    });
                    break;
                case 13:
                    // Reconciles the grid with the picker's result. The list is walked backwards
                    // so removals do not shift items not yet visited. Each path still selected is
                    // dropped from imagePaths, leaving only new ones, and path items no longer
                    // selected are removed with their counters undone. E.g. grid A, B and result
                    // A, C removes B and leaves [C] to add. Camera and in-memory items stay.
                    imagePaths = data.getStringArrayListExtra("multiResultKey");
                    for (int i=list.size()-1;i>=0;i--){
                        boolean stillSelected=false;
                        BatchFetchingBean gridImg=list.get(i);
                        for (int j=imagePaths.size()-1;j>=0;j--){
                            String imgPath=imagePaths.get(j);
                            if(imgPath.equals(gridImg.getPath())){
                                imagePaths.remove(imgPath);
                                stillSelected=true;
                            }
                        }
                        if(!stillSelected&&!TextUtils.isEmpty(gridImg.getPath())){
                            if(gridImg.getStatus()==2){
                                numOver--;
                            }
                            if(gridImg.getStatus()==2||gridImg.getStatus()==3){
                                numScan--;
                            }
                            list.remove(gridImg);
                        }
                    }
                    addedPicCount =0;
                    if (imagePaths != null && imagePaths.size() > 0) {
                        addNewPic(addedPicCount);
                    } else{
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // Checked whatever the result code, so returning from a text share always adds one use.
        if (requestCode==GlobalConstant.SHARE_TEXT_TAG){
            LocalStorageUtil.addCanExperienceCount();
        }
    }
    /**
     * Receives the scaled bitmap; the static getNewSizeBitmap calls it synchronously, the Glide
     * paths call it from their main-thread callback.
     */
    public interface getBitListener{
        void finish(Bitmap bit);
    }
    /**
     * 正在执行识别操作
     */
    private void startScanning(){
        if(list.isEmpty()) return;
        isScanning=true;
        int status=0;
        // 1: every item recognized, show the results; 2: recognize every item again; 0: recognize
        // the unscanned and the failed items
        int scanMode=1;
        for (BatchFetchingBean bean:list){
            if(bean.getStatus()==0){
                scanMode=0;
            }else{
                // A failed item is recognized again, so it no longer counts as finished (as in
                // tryAgain). Mode 2 resets the counters anyway.
                if(bean.getStatus()==3){
                    scanMode=0;
                    numScan--;
                }
                status+=bean.getStatus();
            }
        }
        if(status==list.size()*3){
            scanMode=2;
        }
        if(status==0){
            scanMode=2;
        }
        Log.i("~~~"+list.size(),status+"~~~~~"+scanMode);
        // When every item already has a result, the stored texts are joined with no separator and
        // shown, and a new history record is stored each time.
        if(scanMode==1){
            isScanning=false;
            mResult = "";
            for (BatchFetchingBean bean:list){
                mResult+=bean.getResult();
            }
            //组合界面
            showResultView();
            //本地保存合成结果
            restoreData(mResult);
        }else{//重新识别
            if(scanMode==2){
                // Counters start from zero and the label shows progress as numScan over the item
                // count.
                numScan=0;
                numOver=0;
                barchTvInfo.setVisibility(View.VISIBLE);
                barchTvInfo.setText(numScan+"/"+list.size()+getResources().getString(R.string.batch3));
                for (int i=0;i<list.size();i++){
                    if(list.get(i).getStatus()==0||list.get(i).getStatus()==3){
                        list.get(i).setStatus(1);
                        getWords(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }else{
                barchTvInfo.setVisibility(View.VISIBLE);
                barchTvInfo.setText(numScan+"/"+list.size()+getResources().getString(R.string.batch3));
                for (int i=0;i<list.size();i++){
                    if(list.get(i).getStatus()==0||list.get(i).getStatus()==3){
                        list.get(i).setStatus(1);//正在扫描
                        getWords(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Position in listImg of the next source image for initBit; it is advanced after each item is
     * added.
     */
    int positiongBit=0;
    /**
     * Number of items that have reported in the current batch (status 2 or 3); the batch ends when
     * it equals list.size().
     */
    private int numScan = 0;
    /**
     * Number of items recognized successfully (status 2); results are merged only when it equals
     * list.size().
     */
    private int numOver = 0;
    /**
     * Created during activity construction, so it runs on the main thread and is where worker
     * results touch the list and the views. arg1 is the item position, arg2 the new status (2 or
     * 3) and obj the recognized text.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg2==2){
                numOver++;
            }
            numScan++;
            list.get(msg.arg1).setStatus(msg.arg2);
            adapter.notifyItemChanged(msg.arg1);
            list.get(msg.arg1).setResult((String)msg.obj);
            barchTvInfo.setText(numScan+"/"+list.size()+getResources().getString(R.string.batch3));
            // A retry runs alone, so its report ends the lock even while unscanned items remain.
            if(isRetry){
                isRetry=false;
                isScanning=false;
            }
            // Once every item has reported, the lock is released; if any item failed, the grid
            // stays up with its failed items for a retry. Otherwise the texts are joined with a
            // blank line between items, e.g. "a", "b", "c" becomes "a\n\nb\n\nc".
            if(numScan==list.size()){
                isScanning=false;
                barchTvInfo.setVisibility(View.GONE);
                if(numOver==list.size()){
                    mResult = "";
                    for (int i=0;i<list.size();i++){
                        BatchFetchingBean bean=list.get(i);
                        mResult+=bean.getResult();
                        if(i!=list.size()-1){
                            mResult+="\n\n";
                        }
                    }
                    //组合界面
                    showResultView();
                    //本地保存合成结果
                    restoreData(mResult);
                }
            }
        }
    };
    /**
     * Target width for every grid bitmap; the highlight canvas in drawP has the same width, and
     * the stitched preview is half of it.
     */
    private static int width = 1080;
    /**
     * Each item is recognized on its own thread, using the crop if one exists, otherwise the
     * original. The image is sent as PNG bytes with half its width and height, e.g. 540 and 750
     * for a 1080 × 1500 item.
     */
    private void getWords(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPRecognizeHandler result;
                if(list.get(position).getCropBit()==null){
                    result = RecognizeManager.sInstance.recognize(BatchFetchingActivity.this,bitmap2Bytes(list.get(position).getOrgBit()),list.get(position).getOrgBit().getWidth()/2,list.get(position).getOrgBit().getHeight()/2);
                }else{
                    result = RecognizeManager.sInstance.recognize(BatchFetchingActivity.this,bitmap2Bytes(list.get(position).getCropBit()),list.get(position).getCropBit().getWidth()/2,list.get(position).getCropBit().getHeight()/2);
                }
                // A null result reports status 3 with empty text, which the handler counts as
                // finished but not succeeded.
                if (result == null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1=position;
                    message.arg2=3;
                    message.obj = "";
                    handler.sendMessage(message);
                } else {
                    String mResult = (result.recognizeStringBuffer != null) ?
                            result.recognizeStringBuffer.toString() : "";
                    //在原图上面画框
                    list.get(position).setPointBit(drawP(position, convertRecognizeRegionData(result.getModelList())));
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1=position;
                    message.arg2=2;
                    message.obj = mResult;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
    /**
     * Last cropped bitmap received from the crop event.
     */
    private Bitmap resultBmp;
    /**
     * True while the result overlay covers the grid; back press and the top-left back button clear
     * it instead of leaving.
     */
    private boolean isShow=false;
    /**
     * Kept so a new result overlay replaces the previous one instead of being stacked on it.
     */
    private ResultPopView mShownResultPopView;
    /**
     * The preview and text overlay replace the grid. Counters are recounted from the item
     * statuses so a later batch continues from them.
     */
    private void showResultView() {
        isScanning=false;
        // Stitches the highlight bitmaps of all items into one preview for the large image view.
        Bitmap bit=newBitmap();
        //展示识别之后的预览图和文字
        numScan=0;
        numOver=0;
        for (BatchFetchingBean bean:list){
            if(bean.getStatus()==2||bean.getStatus()==3){
                numScan++;
            }
            if(bean.getStatus()==2){
                numOver++;
            }
        }
        batchIvBack1.setVisibility(View.VISIBLE);
        batchIvResultimg.setImage(bit);
        batchLlResultimg.setVisibility(View.VISIBLE);
        batchRlResultview.setVisibility(View.VISIBLE);
        isShow=true;
        // The grid is redrawn half a second after the overlay is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        },500);
        // The overlay's callbacks only run on later clicks, after restoreData has already set
        // mHistoryBeanCheck in both callers.
        final ResultPopView mResultPopView = new ResultPopView(this);
        if(mShownResultPopView!=null){
            batchRlResultview.removeView(mShownResultPopView);
        }
        mShownResultPopView=mResultPopView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        batchRlResultview.addView(mResultPopView, params);
        mResultPopView.setKeyboardChangeListener(keyboardChangeListener);
        mResultPopView.setResult(mResult);
        mResultPopView.setViewStatusListener(new ResultPopView.ViewStatusListener() {
            @Override
            public void onClickShare() {
                bottomwindow(mResultPopView);
                StatService.trackCustomKVEvent(BatchFetchingActivity.this,"BF_Click_Share",null);
            }

            @Override
            public void onClickEdit() {
                StatService.trackCustomKVEvent(BatchFetchingActivity.this,"BF_Click_Edit",null);
                Bundle bundle = new Bundle();
                bundle.putLong("recordId", mHistoryBeanCheck.getHistoryBean().getId());
                bundle.putInt("flag",0);
                RecordEditActivity.start(BatchFetchingActivity.this, bundle);
            }

            @Override
            public void onClickBack() {
                StatService.trackCustomKVEvent(BatchFetchingActivity.this,"BF_Click_Back_To_HomePage",null);
                finish();
            }

            @Override
            public void onClickTranslate(String text) {
                // Translation opens only when the user permission check passes.
                if (UserUtils.getUserPermission(BatchFetchingActivity.this, 0)) {
                    click_Translate();
                    StatService.trackCustomKVEvent(BatchFetchingActivity.this,"BF_Click_Translate",null);
                }
            }

            // Updates the record stored by restoreData via insertOrReplace, so edits overwrite
            // that record instead of adding one.
            @Override
            public void onSaveData(String newString) {
                //保存最新的编辑结果
                HistoryBean historyBean = mHistoryBeanCheck.getHistoryBean();
                historyBean.setContent(StringUtils.result2Json(newString));
                App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(historyBean);
            }
        });

    }
    /**
     * Draws the item's image on a canvas of the target width and the image's height, fills each
     * recognized region with a mostly transparent blue, and halves the result, e.g. 1080 × 1500
     * becomes 540 × 750.
     */
    private Bitmap drawP(int position,List<Double[]> points) {
        Bitmap config ;
        Canvas canvas ;
        if(list.get(position).getCropBit()==null){
            config= Bitmap.createBitmap(width,list.get(position).getOrgBit().getHeight(),  Bitmap.Config.ARGB_8888);
            canvas = new Canvas(config);
            canvas.drawBitmap(list.get(position).getOrgBit(), 0, 0, null);
        }else{
            config= Bitmap.createBitmap(width,list.get(position).getCropBit().getHeight(),  Bitmap.Config.ARGB_8888);
            canvas = new Canvas(config);
            canvas.drawBitmap(list.get(position).getCropBit(), 0, 0, null);
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#20059FF5"));
        // A null list draws no boxes; entries with fewer than four values are skipped. Values are
        // rounded to whole pixels as left, top, right, bottom.
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                Double[] point = points.get(i);
                if(point!=null&&point.length>=4){
                    canvas.drawRect(new Rect((int) Math.round(point[0]), (int)Math.round(point[1]), (int) Math.round(point[2]), (int) Math.round(point[3])), paint);
                }
            }
        }
        return getNewSizeBitmap(config);
    }
    /**
     * Returns a new bitmap with both sides halved; the source bitmap is left as it is.
     */
    public Bitmap getNewSizeBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
    }
    /**
     * wh[i] is the total height of items 0 to i, so item i is drawn at wh[i-1]. Heights 750, none,
     * 600 give wh = 750, 750, 1350: a 540 × 1350 canvas with the third image at y = 750. An item
     * with no highlight bitmap adds no height. The list must not be empty.
     */
    public Bitmap newBitmap(){
        int[] wh=new int[list.size()];
        if(list.get(0).getPointBit()!=null){
            wh[0]=list.get(0).getPointBit().getHeight();
        }
        for (int i=1;i<list.size();i++){
            wh[i]=wh[i-1];
            if(list.get(i).getPointBit()!=null){
                wh[i]+=list.get(i).getPointBit().getHeight();
            }
        }
        Bitmap mbmp = Bitmap.createBitmap(width/2,wh[list.size()-1],Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mbmp);
        if(list.get(0).getPointBit()!=null){
            canvas.drawBitmap(list.get(0).getPointBit(), 0, 0, null);
        }
        for (int i=1;i<list.size();i++){
            if(list.get(i).getPointBit()!=null){
                canvas.drawBitmap(list.get(i).getPointBit(), 0, wh[i-1], null);
            }
        }
        return mbmp;
    }
    /**
     * Scales both sides by width over the source width, keeping the aspect ratio: 720 wide gives
     * 1.5, 2160 wide gives 0.5. A source already 1080 wide gives scale 1.0, where
     * Bitmap.createBitmap may return the source itself.
     */
    public static void getNewSizeBitmap(Bitmap bm,getBitListener listener) {
        float scalesss= (float) width /bm.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scalesss, scalesss); //长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
        listener.finish(resizeBitmap);
    }


    /**
     * Turns each model's corner points into [left, top, right, bottom] in list order; a null list
     * gives null, so drawP draws no boxes.
     */
    private List<Double[]> convertRecognizeRegionData(List<TPRecognizeModel> recognizeModelList) {
        if (recognizeModelList == null) {
            return null;
        }
        List<Double[]> points = new ArrayList<>();
        for (int i = 0; i < recognizeModelList.size(); i++) {
            Double[] onePoint = new Double[4];
            onePoint[0] = recognizeModelList.get(i).getZuobiao().getLeftTopPoint().getX();
            onePoint[1] = recognizeModelList.get(i).getZuobiao().getLeftTopPoint().getY();
            onePoint[2] = recognizeModelList.get(i).getZuobiao().getRightBottomPoint().getX();
            onePoint[3] = recognizeModelList.get(i).getZuobiao().getRightBottomPoint().getY();
            points.add(onePoint);
        }
        return points;
    }
    /**
     * Bitmap2Bytes
     *
     * @param bm Bitmap
     * @return byte[]
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds a record with the current time, the text as JSON, a title from the start of the text,
     * a sort id, and a folder id of the user id times 100 when logged in, else 1. It is inserted
     * locally, kept in mHistoryBeanCheck for the overlay and share actions, and synced on a new
     * thread.
     */
    private void restoreData(final String finalResult) {
        //先放到对象数据中
        com.peltario.paizhaoquzioff.bean.HistoryBean historyBean = new com.peltario.paizhaoquzioff.bean.HistoryBean();
        historyBean.setTime(System.currentTimeMillis());
        historyBean.setContent(StringUtils.result2Json(finalResult));
        historyBean.setFolderId((AppDeviceUtil.hasLogin()) ?(AppDeviceUtil.currentUser().getUser_id()*100):1);
        historyBean.setDescription(finalResult);
        historyBean.setSort_id(SortIdUtil.getSortId());
        historyBean.setTitle(StringUtils.substringfirst12(finalResult));

        App.getInstance().getDaoSession().getHistoryBeanDao().insert(historyBean);
        mHistoryBeanCheck = new HistoryBeanCheck(historyBean,false,0);
        //进行同步
        new Thread(new SynAppNoteTask(2,historyBean)).start();
    }

    /**
     * Returns early if the share popup is already open, so repeated taps do not stack popups; the
     * window dims to 0.5 until PopDismissListener restores it.
     */
    private void bottomwindow(View parent) {
        if(popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        backgroundAlpha(0.5f);
        //1、加载布局文件
        LinearLayout popView = (LinearLayout) getLayoutInflater().inflate(R.layout.edit_popwindow, null);
        //2、创建PopupWindow的对象
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //3、设置其他属性
        popupWindow.setFocusable(true);//设置获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);

        //4、设置位置
        //获取控件的坐标
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        // The popup's buttons route to this activity's onClick, so they are ignored during a batch
        // as well.
        setButtonListeners(popView);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopDismissListener());
    }
    /**
     * 为按钮设置事件监听
     *
     * @param layout
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView btnShare1 = layout.findViewById(R.id.edit_share_item);
        TextView btnShare2 = layout.findViewById(R.id.edit_share_img);
        TextView btnCancel = layout.findViewById(R.id.edit_cancel);
        TextView btnTranslate = layout.findViewById(R.id.edit_interpret);
        btnShare1.setOnClickListener(this);
        btnShare2.setOnClickListener(this);
        btnTranslate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    //实现onClick方法
    public void onClick(View v) {
        if (isScanning){
            return;
        }
        clickPopWindow(v.getId());
    }
    /**
     * Each action closes the popup first when it is showing; sharing the image passes the id of
     * the stored record, and translate passes the merged text.
     */
    private void clickPopWindow(int id) {
        switch (id) {
            case R.id.edit_share_item:
                shareText();
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
            case R.id.edit_share_img:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                long id1 = mHistoryBeanCheck.getHistoryBean().getId();
                SharePicActivity.start(this,String.valueOf(id1));
                break;
            case R.id.edit_interpret:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                TranslateActivity.start(BatchFetchingActivity.this,mResult,"");
                break;
            case R.id.edit_cancel:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Shares the merged text as plain text through a chooser, so the app list is shown every time.
     */
    private void shareText() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mResult);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
    }
    /**
     * Translation is skipped when the merged text is empty.
     */
    private void click_Translate() {
        if(!TextUtils.isEmpty(mResult)){
            TranslateActivity.start(this,mResult,"");
        }
    }
    @Override
    public void onBackPressed() {
        if(isShow){
            isShow=false;
            batchIvBack1.setVisibility(View.GONE);
            batchLlResultimg.setVisibility(View.GONE);
            batchRlResultview.setVisibility(View.GONE);
            StatService.trackCustomKVEvent(this,"BF_Click_LeftTop_Back",null);
        }else{
            super.onBackPressed();
        }
    }
    /**
     * Restores full window opacity when the share popup closes, undoing the dimming applied in
     * bottomwindow.
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
