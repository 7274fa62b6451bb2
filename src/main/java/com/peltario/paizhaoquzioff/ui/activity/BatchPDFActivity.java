/*
 * Builds a PDF from a batch of photographed or picked pages and can also run text recognition over
 * the same pages. onCreate registers with EventBus, and the sticky MyEvent carrying listImg starts
 * initView. initBit then loads and scales the pages one at a time into list, which the
 * three-column grid adapter shares. Pages can be reordered, deleted, cropped via CropImageActivity
 * (the crop comes back as another MyEvent), filtered, or added from the camera or gallery.
 * Recognition starts one worker thread per page; each reports to the main-thread handler, which
 * keeps the numScan/numOver counters, while isScanning blocks the buttons. Once every page
 * succeeds, their texts are joined, the highlighted pages are stitched into one image, and the
 * text is saved as a HistoryBean.
 */
package com.peltario.paizhaoquzioff.ui.activity;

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
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a1990.common.utils.KeyboardChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.GlobalConstant;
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
import com.peltario.paizhaoquzioff.ui.adapter.AdapterTouchCallback;
import com.peltario.paizhaoquzioff.ui.adapter.BatchFetchingAdapter;
import com.peltario.paizhaoquzioff.ui.view.ResultPopView;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.LocalStorageUtil;
import com.peltario.paizhaoquzioff.utils.PDFUtil;
import com.peltario.paizhaoquzioff.utils.RecognizeManager;
import com.peltario.paizhaoquzioff.utils.SortIdUtil;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.peltario.paizhaoquzioff.utils.UserUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.tencent.stat.StatService;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the screen, the activity receives the adapter's per-item callbacks (retry, delete,
 * crop, drag start) and the clicks of the share popup's buttons through onClick.
 */
public class BatchPDFActivity extends BaseActivity implements View.OnClickListener, BatchFetchingAdapter.IBatchTouch {
    @BindView(R.id.batch_iv_back)
    ImageView batchIvBack;
    @BindView(R.id.batch_tv_shuoming)
    TextView batchTvShuoming;
    @BindView(R.id.batch_bt_right)
    TextView batchBtRight;
    @BindView(R.id.batch_rv)
    RecyclerView batchRv;
    @BindView(R.id.barch_tv_info)
    TextView barchTvInfo;
    @BindView(R.id.batch_bt_add)
    TextView batchBtAdd;
    @BindView(R.id.batch_bt_ok)
    TextView batchBtOk;
    @BindView(R.id.batch_iv_gone)
    ImageView batchIvGone;
    @BindView(R.id.batch_iv_back1)
    ImageView batchIvBack1;
    @BindView(R.id.batch_rl_resultview)
    RelativeLayout batchRlResultview;
    @BindView(R.id.batch_iv_resultimg)
    LargeImageView batchIvResultimg;
    @BindView(R.id.batch_ll_resultimg)
    LinearLayout batchLlResultimg;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    /**
     * Spinner shown by initView, kept up while initBit loads the incoming pages, and dismissed
     * after the last one.
     */
    private KProgressHUD hud;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * The pages in grid order; the adapter reads this same list, the PDF follows its order, and
     * recognition results are reported by index into it.
     */
    private List<BatchFetchingBean> list = new ArrayList<>();
    int addedPicCount = 0;

    /**
     * Callback that receives a scaled bitmap; the static getNewSizeBitmap calls it synchronously,
     * before returning.
     */
    public interface getBitListener {
        void finish(Bitmap bitmap);
    }

    /**
     * Every page is scaled to this width when added; drawP draws on canvases this wide, and
     * newBitmap uses half of it because drawP halves its output. It is static because the static
     * getNewSizeBitmap reads it.
     */
    private static int width = 1080;
    /**
     * True while recognition results are outstanding; onViewClicked, onClick, onStartDrag and
     * tryAgain all do nothing while it is set.
     */
    private boolean isScanning = false;
    // A single item retried by tryAgain is being recognized.
    private boolean isRetry = false;
    /**
     * Recognized text of all pages joined together; it feeds the result view, sharing, translation
     * and the saved record.
     */
    private String mResult = "";
    private PopupWindow popupWindow, popVIP;
    private boolean isEdit = false;
    /**
     * True while the result overlay is showing, so that back or batch_iv_back1 closes the overlay
     * instead of the activity.
     */
    private boolean isShow = false;
    /**
     * Set by edit so that only the next bitmap-carrying MyEvent, the crop result, is applied to a
     * page.
     */
    private boolean isWait = false;
    private KeyboardChangeListener keyboardChangeListener;
    /**
     * Record created by restoreData; the result view's edit button and the share-image entry read
     * its id.
     */
    private HistoryBeanCheck mHistoryBeanCheck;
    private BatchFetchingAdapter adapter;
    /**
     * Index into listImg of the next page that initBit should load; it is advanced only in the
     * load callbacks.
     */
    int positiongBit = 0;
    private PopupWindow popPic;
    /**
     * Timestamp that names the camera output file; onActivityResult rebuilds the same name to read
     * and then delete it.
     */
    private long takePicTime;
    private Uri photoUri;
    private ArrayList<String> imagePaths;
    private List<ImgBean> listImg;
    private Bitmap resultBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batchpdf);
        ButterKnife.bind(this);
        // EventBus delivers a pending sticky event to a subscriber as it registers, so
        // onDataSynEvent, and through it initView, runs from here.
        EventBus.getDefault().register(this);


    }


    private void initView() {
        // The spinner cannot be cancelled and stays up until initBit has loaded every entry of
        // listImg.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        keyboardChangeListener = new KeyboardChangeListener(this);
        batchRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BatchFetchingAdapter(this, list);
        batchRv.setAdapter(adapter);
        // The ItemTouchHelper is given a callback built on the adapter, so touch gestures on grid
        // items go through the adapter.
        AdapterTouchCallback adapterTouchCallback = new AdapterTouchCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(adapterTouchCallback);
        mItemTouchHelper.attachToRecyclerView(batchRv);

        // listImg must hold at least one entry, because initBit reads index positiongBit without a
        // size check.
        initBit();
    }

    /**
     * Re-recognizes one failed page. The page was already counted in numScan when its failure
     * arrived, and the handler counts it again on the new report. For example, with 3 pages where
     * 2 succeeded and 1 failed, numScan is 3, drops to 2 here and returns to 3 when the retry
     * reports.
     */
    @Override
    public void tryAgain(int position) {
        if (!isScanning) {
            // The buttons stay locked until this item reports back, as during a batch.
            isScanning = true;
            isRetry = true;
            numScan--;
            list.get(position).setStatus(1);
            adapter.notifyItemChanged(position);
            getWords(position);
        }

    }

    /**
     * Removes a page and takes it out of the counters so they keep counting only the remaining
     * pages: a success (2) was counted in numScan and numOver, a failure (3) only in numScan, and
     * a page in flight (1) or unscanned (0) in neither.
     */
    @Override
    public void delete(int position) {
        int status = list.get(position).getStatus();
        switch (status) {
            case 1:
                break;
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
        // Later items shift down by one, so they are rebound to their new positions; when the last
        // item was removed no items follow it.
        if (position != list.size()) {
            adapter.notifyItemRangeChanged(position, list.size() - position);
        }
    }

    /**
     * Hands the page's original bitmap and its index to CropImageActivity through a sticky event.
     * isWait is set only after posting: the posted event also reaches this activity's own
     * main-thread subscriber at once, and it must be ignored there.
     */
    @Override
    public void edit(int position) {
        Intent intent = new Intent(this, CropImageActivity.class);
        EventBus.getDefault().postSticky(new MyEvent(list.get(position).getOrgBit(), position));
        startActivity(intent);
        isWait = true;
    }

    @Override
    public void onStartDrag() {
        // A long-press drag puts the grid into the same edit mode as the menu's first entry, with
        // a 70 ms vibration. Like the buttons, it is refused while a scan runs, so no item can be
        // deleted under the worker threads.
        if (isScanning) {
            return;
        }
        isEdit = true;
        Vibrator vibrator;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(70);
        batchTvShuoming.setVisibility(View.VISIBLE);
        batchBtRight.setText(getResources().getString(R.string.complete));
        adapter.setIsEdit(true);
    }

    /**
     * Loads listImg entries in order through callback recursion. An entry without a bitmap is read
     * from its path by Glide; an entry with a bitmap is scaled directly. Each completion appends a
     * page, advances positiongBit and loads the next. After the last one, listImg is cleared, the
     * spinner closes and the grid is refreshed once.
     */
    private void initBit() {
        if (listImg.get(positiongBit).getBmp() == null) {
            getBitMBitmap(listImg.get(positiongBit).getPath(), new getBitListener() {
                @Override
                public void finish(Bitmap bitmap) {
                    // Pages keep their path so the gallery picker can preselect them and
                    // onActivityResult can match them against a new selection.
                    list.add(new BatchFetchingBean(bitmap, listImg.get(positiongBit).getPath()));
                    positiongBit++;
                    if (positiongBit < listImg.size()) {
                        initBit();
                    } else {
                        listImg.clear();
                        hud.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            getNewSizeBitmap(listImg.get(positiongBit).getBmp(), new getBitListener() {
                @Override
                public void finish(Bitmap bitmap) {
                    // This page has no path, so a new gallery selection never removes it.
                    list.add(new BatchFetchingBean(bitmap));
                    // The source bitmap is freed once its scaled copy has been added, unless the
                    // scaling returned the same object, and is not used again from listImg.
                    if (bitmap != listImg.get(positiongBit).getBmp()) {
                        listImg.get(positiongBit).getBmp().recycle();
                    }
                    positiongBit++;
                    if (positiongBit < listImg.size()) {
                        initBit();
                    } else {
                        listImg.clear();
                        hud.dismiss();
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Glide decodes the file into a target bound to the hidden batchIvGone view. setResource is
     * overridden, so the image is never displayed and goes straight to scaling. Glide delivers the
     * result on the main thread.
     */
    public void getBitMBitmap(String path, final getBitListener listener) {
        Glide.with(this)
                .load(path)
                .asBitmap()
                .into(new BitmapImageViewTarget(batchIvGone) {
                    protected void setResource(Bitmap resource) {
                        getNewSizeBitmap(resource, listener);
                    }
                });
    }

    /**
     * Handles two kinds of sticky MyEvent. One without a bitmap carries the initial page list and
     * builds the screen. One with a bitmap is the crop result for the page at the event's
     * position, and it is used only while isWait is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(MyEvent msg) {
        if (msg.getBitmap() == null) {
            listImg = msg.getListImg();
            initView();
        } else {
            if (isWait) {
                isWait = false;
                resultBmp = msg.getBitmap();
                final MyEvent myEvent = msg;
                getNewSizeBitmap(resultBmp, new getBitListener() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        // The cropped page must be recognized again, so it is taken out of the
                        // counters the same way delete does.
                        switch (list.get(myEvent.getPosition()).getStatus()) {
                            case 1:
                                break;
                            case 2:
                                numScan--;
                                numOver--;
                                break;
                            case 3:
                                numScan--;
                                break;
                        }
                        // The crop is stored at width 1080 next to the untouched original. The
                        // page is then reset to unscanned (0) with no highlight image or text.
                        list.get(myEvent.getPosition()).setCropBit(bitmap);
                        list.get(myEvent.getPosition()).setStatus(0);
                        list.get(myEvent.getPosition()).setPointBit(null);
                        list.get(myEvent.getPosition()).setResult("");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from calling into the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.batch_iv_back, R.id.batch_iv_back1, R.id.batch_bt_ok, R.id.batch_bt_right, R.id.batch_bt_add})
    public void onViewClicked(View view) {
        // Every button is ignored while recognition results are outstanding.
        if (isScanning) {
            return;
        }

        switch (view.getId()) {
            case R.id.batch_iv_back:
                finish();
                break;
            // In edit mode the button does nothing. Otherwise the PDF is built from each page's
            // original bitmap in grid order, so crops and filters are not included.
            case R.id.batch_bt_ok:
                if (!isEdit) {
                    final List<Bitmap> list1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        list1.add(list.get(i).getOrgBit());
                    }
                    final KProgressHUD hud = KProgressHUD.create(BatchPDFActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .setLabel("正在生成PDF")
                            .show();
                    PDFUtil.getInstance().generatePDF(list1, null, new PDFUtil.PDFUtilListener() {
                        @Override
                        public void pdfGenerationSuccess(File savedPDFFile) {
                            hud.dismiss();
                            // Turns the saved PDF into a shareable Uri and opens the system share
                            // sheet with it; a failure only closes the spinner.
                            Uri uri = FileUtil.getFileUri(BatchPDFActivity.this, null, savedPDFFile);
                            new Share2.Builder(BatchPDFActivity.this).setContentType("*/*").setShareFileUri(uri).build().shareBySystem();
                        }

                        @Override
                        public void pdfGenerationFailure(Exception exception) {
                            hud.dismiss();
                        }
                    });
                }

                break;
            case R.id.batch_bt_right:
                // Outside edit mode the button opens the menu; in edit mode it ends edit mode and
                // restores the button's label.
                if (!isEdit) {
                    clickMenu();
                } else {
                    isEdit = false;
                    batchTvShuoming.setVisibility(View.INVISIBLE);
                    batchBtRight.setText(getResources().getString(R.string.batchmore));
                    adapter.setIsEdit(false);
                }

                break;

            // Closes the result overlay the same way onBackPressed does.
            case R.id.batch_iv_back1:
                isShow = false;
                batchIvBack1.setVisibility(View.GONE);
                batchLlResultimg.setVisibility(View.GONE);
                batchRlResultview.setVisibility(View.GONE);
                StatService.trackCustomKVEvent(view.getContext(), "BF_Click_LeftTop_Back", null);
                break;

            case R.id.batch_bt_add:
                showChoose(batchBtAdd);
                break;

        }
    }

    /**
     * Drop-down menu with two entries: position 0 enters edit mode and position 1 opens the filter
     * menu.
     */
    private void clickMenu() {
        final TopRightMenu mTopRightMenu = new TopRightMenu(this);
        List<MenuItem> menuItems = new ArrayList<>();

        menuItems.add(new MenuItem("  管理图片"));
        menuItems.add(new MenuItem("  设置滤镜"));
        mTopRightMenu
                .setHeight(430)
                .setWidth(250)
                .showIcon(false)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        if (position == 0) {
                            startToEdit();
                        } else if (position == 1) {
                            handleFilters();
                        }
                    }
                })
                .showAsDropDown(batchBtRight, -80, 0);
    }

    /**
     * The filter menu opens 500 ms after the click on the first menu's entry. Its positions 0 to 3
     * map directly onto the cases of changeLvjing.
     */
    private void handleFilters() {
        final TopRightMenu mTopRightMenu = new TopRightMenu(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(" 原图"));
                menuItems.add(new MenuItem(" 高亮"));
                menuItems.add(new MenuItem(" 黑白"));
                menuItems.add(new MenuItem(" 灰阶"));
                mTopRightMenu
                        .setHeight(560)
                        .setWidth(160)
                        .showIcon(false)
                        .dimBackground(true)
                        .needAnimationStyle(true)
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                changeLvjing(position);
                            }
                        })
                        .showAsDropDown(batchBtRight, -1, 0);
            }
        }, 500);

    }

    /**
     * Applies one filter to every page and stores the output as the page's crop bitmap. Filters
     * read the current crop, or the original if there is none, so a second filter works on the
     * first one's output. Position 0 puts the original back as the crop, which also replaces a
     * crop made in CropImageActivity.
     */
    private void changeLvjing(int p) {
        for (BatchFetchingBean batchFetchingBean : list) {
            Bitmap bit = null;
            Bitmap bit1 = batchFetchingBean.getCropBit();
            if (bit1 == null) {
                bit1 = batchFetchingBean.getOrgBit();
            }
            switch (p) {
                case 0:
                    bit = batchFetchingBean.getOrgBit();
                    break;
                case 1:
                    bit = ImageUtils.changeToGaoliang(bit1);
                    break;
                case 2:
                    bit = ImageUtils.changeToWhiteAndBlack(bit1);
                    break;
                case 3:
                    bit = ImageUtils.changeTohuijie(bit1);
                    break;
            }

            batchFetchingBean.setCropBit(bit);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same edit mode as onStartDrag, but without the vibration or the scanning check, since the
     * menu is opened only through the guarded button.
     */
    private void startToEdit() {
        isEdit = true;
        batchTvShuoming.setVisibility(View.VISIBLE);
        batchBtRight.setText(getResources().getString(R.string.complete));
        adapter.setIsEdit(true);
    }

    /**
     * Full-screen popup: the first button dismisses it and opens PersonCenterActivity with
     * isJumpToVIP set; the other two only dismiss it.
     */
    private void showGotoBuy() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_govip, null);
        ImageView bt1 = view.findViewById(R.id.vip_btn);
        ImageView bt2 = view.findViewById(R.id.share_btn);
        View bt_cancel = view.findViewById(R.id.bt_close);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popVIP.dismiss();
                Intent intent = new Intent(BatchPDFActivity.this, PersonCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isJumpToVIP", true);
                startActivity(intent);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popVIP.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popVIP.dismiss();
            }
        });
        popVIP = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popVIP.setFocusable(true);
        // A background drawable is set so that the focusable popup can be dismissed by touching
        // outside it or by back.
        popVIP.setBackgroundDrawable(new BitmapDrawable());
        popVIP.showAtLocation(activityMain, Gravity.CENTER, 0, 0);
    }

    /**
     * 添加照片
     */
    protected void showChoose(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_addpic, null);
        TextView bt1 = view.findViewById(R.id.bt1);
        TextView bt2 = view.findViewById(R.id.bt2);
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popPic.dismiss();
                takePic();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popPic.dismiss();
                clickGallery();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatchPDFActivity.this.popPic.dismiss();
            }
        });
        popPic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popPic.setFocusable(true);
        popPic.setBackgroundDrawable(new BitmapDrawable());
        popPic.setAnimationStyle(R.style.Popupwindow);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 40% alpha while the sheet is open, and its dismiss listener
        // restores full alpha.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popPic.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(wl);
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The sheet is anchored to the bottom of the window; the offset is the negated screen y of
        // the add button.
        popPic.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }


    /**
     * Starts the camera with request code 12 and has the photo written to a file in external
     * storage named by takePicTime. On API 24 and up a FileProvider content Uri with read
     * permission is passed; on older versions a plain file Uri is passed.
     */
    private void takePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            photoUri = FileProvider.getUriForFile(this, "com.peltario.paizhaoquzioff.fileprovider", new File(Environment.getExternalStorageDirectory(), takePicTime + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), takePicTime + ".jpg")));
        }
        startActivityForResult(intent, 12);

    }

    /**
     * Builds a name from the "IMG_" prefix and the current time in milliseconds.
     */
    private String getPhotoFileName() {
        return "IMG_" + System.currentTimeMillis();
    }


    /**
     * Opens the multi-select picker with request code 13, preselecting the paths of pages that
     * came from files. Camera and scaled-bitmap pages have no path and are not sent.
     */
    private void clickGallery() {
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        ArrayList<String> images = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (BatchFetchingBean batchFetchingBean : list) {
                if (!TextUtils.isEmpty(batchFetchingBean.getPath())) {
                    images.add(batchFetchingBean.getPath());
                }

            }
            int selectedCount = images != null ? images.size() : 0;
            intent.putExtra("multiSelectedImage", images);
        }
        intent.putExtra("multiMode", true); //设置多选模式
        // The limit keeps the grid at 9 pages at most. For example, with 5 pages of which 3 have
        // paths, the picker allows 9 - 5 + 3 = 7 selections, which together with the 2 path-less
        // pages makes 9.
        intent.putExtra("multiMaxSize", 9 - list.size() + images.size());
        startActivityForResult(intent, 13);
    }


    /**
     * Loads the new paths one after another starting at index i, appending each as a page. For 3
     * new paths, the loads run for 0, 1 and 2, and the grid is refreshed once, when addedPicCount
     * reaches 3.
     */
    private void addNewPic(final int i) {
        getBitMBitmap(imagePaths.get(i), new getBitListener() {
            @Override
            public void finish(Bitmap bitmap) {
                list.add(new BatchFetchingBean(bitmap, imagePaths.get(i)));
                addedPicCount++;
                if (addedPicCount == imagePaths.size()) {
                    adapter.notifyDataSetChanged();
                } else {
                    addNewPic(addedPicCount);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12: {
                    // Uses the same Uri rule as takePic: the saved content Uri on API 24 and up,
                    // otherwise the file path rebuilt from takePicTime.
                    Uri url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? photoUri : Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + takePicTime + ".jpg"));
                    Glide.with(this)
                            .load(url)
                            .asBitmap()
                            .into(new BitmapImageViewTarget(batchIvGone) {
                                protected void setResource(Bitmap resource) {
                                    getNewSizeBitmap(resource, new getBitListener() {
                                        @Override
                                        public void finish(Bitmap bitmap) {
                                            list.add(new BatchFetchingBean(bitmap));
                                            adapter.notifyDataSetChanged();
                                            // The photo file is deleted once it has been decoded
                                            // and scaled. The page keeps no path, so the gallery
                                            // reconciliation below leaves it alone.
                                            new File(Environment.getExternalStorageDirectory() + "/" + takePicTime + ".jpg").delete();
                                        }
                                    });
                                }
                            });

                    break;
                }
                case 13: {
                    imagePaths = data.getStringArrayListExtra("multiResultKey");
                    //将之前已添加过的  和之前被删除的排除掉
                    for (int i = list.size() - 1; i >= 0; i--) {
                        boolean stillSelected = false;
                        BatchFetchingBean batchFetchingBean = list.get(i);
                        for (int j = imagePaths.size() - 1; j >= 0; j--) {
                            String s = imagePaths.get(j);
                            if (s.equals(batchFetchingBean.getPath())) {
                                imagePaths.remove(s);
                                stillSelected = true;
                            }
                        }
                        if (!stillSelected && !TextUtils.isEmpty(batchFetchingBean.getPath())) {
                            list.remove(batchFetchingBean);
                        }

                    }


                    // addedPicCount is the index of the next path to load, and addNewPic advances it
                    // after each one.
                    addedPicCount = 0;
                    if (imagePaths != null && imagePaths.size() > 0) {
                        addNewPic(addedPicCount);
                    } else {
                        adapter.notifyDataSetChanged();
                    }


                    break;
                }
            }
        }
        // This check runs for any result code, not only RESULT_OK.
        if (requestCode == GlobalConstant.SHARE_TEXT_TAG) {
            LocalStorageUtil.addCanExperienceCount();
        }
    }


    /**
     * Pages that have reported back, whether they succeeded or failed; numOver counts only the
     * successes. Both are changed only on the main thread.
     */
    private int numScan = 0;
    private int numOver = 0;
    /**
     * The handler is created while the activity is constructed on the main thread, so it runs
     * there. Each message carries the page index in arg1, the final status in arg2 (2 success, 3
     * failure) and the recognized text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.arg2 == 2) {
                numOver++;
            }
            numScan++;
            list.get(msg.arg1).setStatus(msg.arg2);
            adapter.notifyItemChanged(msg.arg1);
            list.get(msg.arg1).setResult((String) msg.obj);
            // Shows progress as reported pages over total pages, for example 2/5 followed by the
            // batch3 text.
            barchTvInfo.setText(numScan + "/" + list.size() + getResources().getString(R.string.batch3));
            // A retry runs alone, so its report ends the lock even while unscanned items remain.
            if (isRetry) {
                isRetry = false;
                isScanning = false;
            }
            // Once every page has reported, the buttons unlock. The text is shown and saved only
            // if all pages succeeded. For example, with 3 pages where 2 succeed, numScan reaches 3
            // but numOver stays 2, so the lock lifts and the user can retry the failed one.
            if (numScan == list.size()) {
                isScanning = false;
                barchTvInfo.setVisibility(View.GONE);
                if (numOver == list.size()) {
                    mResult = "";
                    for (int i = 0; i < list.size(); i++) {
                        BatchFetchingBean batchFetchingBean = list.get(i);
                        mResult += batchFetchingBean.getResult();
                        if (i != list.size() - 1) {
                            // Pages are separated by a blank line, so "a", "b" becomes "a\n\nb".
                            mResult += "\n\n";
                        }
                    }
                    showResultView();
                    restoreData(mResult);
                }
            }
        }
    };

    /**
     * Chooses how to scan from the page statuses. The scan is fresh (mode 2) when every page
     * failed or none has been scanned. It only shows the results (mode 1) when no page is
     * unscanned or failed. Otherwise it continues (mode 0). For example, statuses [2,3,0] give a
     * sum of 5 and mode 0: numScan drops by one for the failed page, and pages 1 and 2 are
     * started.
     */
    private void startScanning() {
        isScanning = true;
        int statusSum = 0;
        // 0: scan the unscanned and the failed items, 1: show the results, 2: rescan from scratch
        int scanMode = 1;
        for (BatchFetchingBean batchFetchingBean : list) {
            if (batchFetchingBean.getStatus() != 0) {
                // A failed item is scanned again, so it no longer counts as finished (as in
                // tryAgain). Mode 2 resets the counters anyway.
                if (batchFetchingBean.getStatus() == 3) {
                    scanMode = 0;
                    numScan--;
                }
                statusSum += (batchFetchingBean.getStatus());
            } else {
                scanMode = 0;
            }
        }
        // For example, two failed pages give a sum of 6, which equals 2 * 3, so the counters are
        // reset and both pages start over.
        if (statusSum == list.size() * 3) {
            scanMode = 2;
        }
        // A sum of 0 means every page is unscanned, and it also holds for an empty list.
        if (statusSum == 0) {
            scanMode = 2;
        }
        Log.i("~~~" + list.size(), "" + statusSum + "~~~~~" + scanMode + "");
        if (scanMode == 1) {
            isScanning = false;
            mResult = "";
            for (BatchFetchingBean batchFetchingBean : list) {
                // Mode 1 joins the stored texts directly, without the blank-line separator the
                // handler uses.
                mResult += batchFetchingBean.getResult();
            }
            showResultView();
            restoreData(mResult);
        } else {
            if (scanMode == 2) {
                numScan = 0;
                numOver = 0;
                barchTvInfo.setVisibility(View.VISIBLE);
                barchTvInfo.setText(numScan + "/" + list.size() + getResources().getString(R.string.batch3));
                // Each unscanned or failed page gets revert called on it, is marked in progress
                // (1), and gets its own worker thread.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStatus() == 0 || list.get(i).getStatus() == 3) {
                        list.get(i).revert();
                        list.get(i).setStatus(1);
                        getWords(i);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                barchTvInfo.setVisibility(View.VISIBLE);
                barchTvInfo.setText(numScan + "/" + list.size() + getResources().getString(R.string.batch3));
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStatus() == 0 || list.get(i).getStatus() == 3) {
                        list.get(i).setStatus(1);
                        getWords(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs recognition for one page on a new thread, using the crop bitmap if there is one and the
     * original otherwise. The bitmap is sent as PNG bytes with half its width and height. The
     * highlight image is drawn on this thread. The list, counters and view are updated only
     * through the handler message.
     */
    private void getWords(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TPRecognizeHandler recognizeHandler;
                if (list.get(position).getCropBit() == null) {
                    recognizeHandler = RecognizeManager.sInstance.recognize(BatchPDFActivity.this, bitmap2Bytes(list.get(position).getOrgBit()), list.get(position).getOrgBit().getWidth() / 2, list.get(position).getOrgBit().getHeight() / 2);
                } else {
                    recognizeHandler = RecognizeManager.sInstance.recognize(BatchPDFActivity.this, bitmap2Bytes(list.get(position).getCropBit()), list.get(position).getCropBit().getWidth() / 2, list.get(position).getCropBit().getHeight() / 2);
                }

                // A null handler from the recognizer is reported as a failure (3) with empty text.
                // A non-null one is a success (2), even when its buffer is null and the text is
                // therefore empty.
                if (recognizeHandler != null) {
                    String buffer = "";
                    if (recognizeHandler.recognizeStringBuffer != null) {
                        buffer = recognizeHandler.recognizeStringBuffer.toString();
                    }
                    list.get(position).setPointBit(drawP(position, convertRecognizeRegionData(recognizeHandler.getModelList())));
                    android.os.Message msg;
                    msg = android.os.Message.obtain();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = 2;
                    msg.obj = buffer;
                    handler.sendMessage(msg);
                } else {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = 3;
                    msg.obj = "";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Shows the overlay with the stitched highlight image and a new ResultPopView holding mResult.
     * It also resets the counters so the next scan counts from zero. Both callers call restoreData
     * right after this method, so mHistoryBeanCheck is set before any listener below can run.
     */
    private void showResultView() {
        isScanning = false;

        // newBitmap reads every page's highlight bitmap, and it does so before revert is called on
        // each page.
        Bitmap bmp = newBitmap();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).revert();
        }
        numScan = 0;
        numOver = 0;
        batchIvBack1.setVisibility(View.VISIBLE);
        batchIvResultimg.setImage(bmp);
        batchLlResultimg.setVisibility(View.VISIBLE);
        batchRlResultview.setVisibility(View.VISIBLE);
        isShow = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 500);
        final ResultPopView mResultPopView = new ResultPopView(this);
        RelativeLayout.LayoutParams popParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        batchRlResultview.addView(mResultPopView, popParams);
        mResultPopView.setKeyboardChangeListener(keyboardChangeListener);
        mResultPopView.setResult(mResult);
        mResultPopView.setViewStatusListener(new ResultPopView.ViewStatusListener() {
            @Override
            public void onClickShare() {
                bottomwindow(mResultPopView);
                StatService.trackCustomKVEvent(BatchPDFActivity.this, "BF_Click_Share", null);
            }

            @Override
            public void onClickEdit() {
                StatService.trackCustomKVEvent(BatchPDFActivity.this, "BF_Click_Edit", null);
                Bundle bundle = new Bundle();
                bundle.putLong("recordId", mHistoryBeanCheck.getHistoryBean().getId());
                bundle.putInt("flag", 0);
                RecordEditActivity.start(BatchPDFActivity.this, bundle);
            }

            // Edits made in the result view overwrite the record that restoreData inserted, since
            // insertOrReplace uses the same bean and its id.
            @Override
            public void onSaveData(String result) {
                HistoryBean historyBean = mHistoryBeanCheck.getHistoryBean();
                historyBean.setContent(StringUtils.result2Json(result));
                App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(historyBean);
            }

            @Override
            public void onClickBack() {
                StatService.trackCustomKVEvent(BatchPDFActivity.this, "BF_Click_Back_To_HomePage", null);
                BatchPDFActivity.this.finish();
            }

            @Override
            public void onClickTranslate(String temp) {
                // Translation opens only if UserUtils grants permission 0.
                if (UserUtils.getUserPermission(BatchPDFActivity.this, 0)) {
                    click_Translate();
                    StatService.trackCustomKVEvent(BatchPDFActivity.this, "BF_Click_Translate", null);
                }
            }
        });
    }


    /**
     * Draws the page (crop, or original if there is no crop) onto a canvas 1080 wide and as tall
     * as the page. It then fills each recognized region with a mostly transparent blue (alpha
     * 0x20) and returns the result at half size. Regions that are null or have fewer than four
     * values are skipped, and a null list draws no boxes.
     */
    private Bitmap drawP(int position, List<Double[]> regionList) {
        Bitmap paintBit;
        Canvas mCanvas;
        if (list.get(position).getCropBit() == null) {
            paintBit = Bitmap.createBitmap(width, list.get(position).getOrgBit().getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(paintBit);
            mCanvas.drawBitmap(list.get(position).getOrgBit(), 0, 0, null);
        } else {
            paintBit = Bitmap.createBitmap(width, list.get(position).getCropBit().getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(paintBit);
            mCanvas.drawBitmap(list.get(position).getCropBit(), 0, 0, null);
        }

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#20059FF5"));
        if (regionList != null) {
            for (int i = 0; i < regionList.size(); i++) {
                Double[] region = regionList.get(i);
                if (region != null && region.length >= 4) {
                    // The four values are left, top, right and bottom, in the order
                    // convertRecognizeRegionData builds them, and they are rounded to whole
                    // pixels.
                    Rect rect = new Rect((int) Math.round(region[0]), (int) Math.round(region[1]), (int) Math.round(region[2]), (int) Math.round(region[3]));
                    mCanvas.drawRect(rect, paint);
                }
            }
        }

        return getNewSizeBitmap(paintBit);
    }


    /**
     * Halves both dimensions with filtering; a 1080x1500 page becomes 540x750.
     */
    public Bitmap getNewSizeBitmap(final Bitmap origin) {
        Matrix sizeMatrix = new Matrix();
        sizeMatrix.postScale(0.5f, 0.5f);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), sizeMatrix, true);


    }

    /**
     * Stacks the pages' highlight bitmaps top to bottom in grid order on a 540-wide canvas.
     * height[i] is the running total of heights up to page i, and a page without a highlight
     * bitmap takes no space. For example, heights 700, none and 500 give [700, 700, 1200], with
     * the third page drawn at y = 700. The list must not be empty, and the total height must be
     * above zero for createBitmap.
     */
    public Bitmap newBitmap() {
        int[] height = new int[list.size()];
        if (list.get(0).getPointBit() != null) {
            height[0] = list.get(0).getPointBit().getHeight();
        }

        for (int i = 1; i < list.size(); i++) {
            height[i] = height[i - 1];
            if (list.get(i).getPointBit() != null) {
                height[i] += list.get(i).getPointBit().getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width / 2, height[list.size() - 1], Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        if (list.get(0).getPointBit() != null) {
            mCanvas.drawBitmap(list.get(0).getPointBit(), 0, 0, null);
        }
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getPointBit() != null) {
                mCanvas.drawBitmap(list.get(i).getPointBit(), 0, height[i - 1], null);
            }
        }
        return bitmap;
    }


    /**
     * 放大或缩小图片
     *
     * @param origin     要改变的图片
     * @param listener   回调上获取新图片
     */
    public static void getNewSizeBitmap(final Bitmap origin, final getBitListener listener) {
        // Scales so that the width becomes 1080 and keeps the aspect ratio; a 3024x4032 photo
        // scales by about 0.357 to 1080x1440, and a 720-wide image is enlarged by 1.5. At a scale
        // of exactly 1, createBitmap may return the source itself, which initBit checks before
        // recycling.
        float scale = (float) width / (float) origin.getWidth();
        Matrix sizeMatrix = new Matrix();
        sizeMatrix.postScale(scale, scale);
        listener.finish(Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), sizeMatrix, true));

    }


    /**
     * 将识别区域的数据转成数组，单个区域对应的数组包含四个值（左上 x，左上 y，右下 x。右下 y）
     *
     * @param models 识别得到的区域
     */
    private List<Double[]> convertRecognizeRegionData(List<TPRecognizeModel> models) {
        // Null models give null, which drawP treats as no regions; an empty list gives an empty
        // list.
        if (models == null) {
            return null;
        }
        List<Double[]> regionList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            regionList.add(new Double[]{
                    models.get(i).getZuobiao().getLeftTopPoint().getX(),
                    models.get(i).getZuobiao().getLeftTopPoint().getY(),
                    models.get(i).getZuobiao().getRightBottomPoint().getX(),
                    models.get(i).getZuobiao().getRightBottomPoint().getY()
            });

        }

        return regionList;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. A null bitmap gives null.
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
     * Bottom sheet with share-text, share-image, translate and cancel entries. It does not open a
     * second time while one is showing. The window is dimmed to 50% until PopDismissListener
     * restores it.
     */
    private void bottomwindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        backgroundAlpha(0.5f);

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.edit_popwindow, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        setButtonListeners(layout);
        popupWindow.setOnDismissListener(new PopDismissListener());
    }

    /**
     * 设置按钮的监听器
     */
    private void setButtonListeners(LinearLayout layout) {
        TextView share_txt = layout.findViewById(R.id.edit_share_item);
        TextView share_img = layout.findViewById(R.id.edit_share_img);
        TextView cancel = layout.findViewById(R.id.edit_cancel);
        TextView interpret = layout.findViewById(R.id.edit_interpret);
        share_txt.setOnClickListener(this);
        share_img.setOnClickListener(this);
        interpret.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 添加黑色半透明背景
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The sheet's buttons are ignored while recognition results are outstanding.
        if (isScanning) {
            return;
        }
        clickPopWindow(v.getId());
    }

    private void clickPopWindow(int v) {
        switch (v) {
            case R.id.edit_share_item:
                shareText();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.edit_share_img:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Shares the saved record as an image by its id, so restoreData must already have
                // set mHistoryBeanCheck.
                SharePicActivity.start(this, String.valueOf(mHistoryBeanCheck.getHistoryBean().getId()));
                break;
            case R.id.edit_cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.edit_interpret:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Opens translation with the joined text as it is, without the empty-text check of
                // click_Translate.
                TranslateActivity.start(this, mResult, "");
                break;
        }
    }
    /**
     * 分享纯文字内容
     */
    private void shareText() {
        // Sends mResult as plain text through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_TEXT, mResult);

        intent.setType("text/plain");

        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));

    }

    /**
     * 跳转翻译Activity
     */
    private void click_Translate() {
        // Nothing opens when there is no recognized text.
        if (!TextUtils.isEmpty(mResult)) {
            TranslateActivity.start(this, mResult, "");
        }
    }

    @Override
    public void onBackPressed() {
        // While the result overlay is visible, back closes it in the same way as batch_iv_back1
        // instead of leaving the activity.
        if (isShow) {
            isShow = false;
            batchIvBack1.setVisibility(View.GONE);
            batchLlResultimg.setVisibility(View.GONE);
            batchRlResultview.setVisibility(View.GONE);
            StatService.trackCustomKVEvent(this, "BF_Click_LeftTop_Back", null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 关闭pop时的蒙版
     */
    class PopDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    /**
     * Saves the joined text as a new history record and keeps it in mHistoryBeanCheck for the
     * result view's edit, save and share actions. The record is then passed to SynAppNoteTask on a
     * separate thread.
     */
    private void restoreData(String result) {
        HistoryBean historyBean = new HistoryBean();
        historyBean.setTime(System.currentTimeMillis());
        historyBean.setContent(StringUtils.result2Json(result));

        // A logged-in user's records go to folder user_id * 100, so user 42 gets 4200; without
        // login the folder is 1.
        historyBean.setFolderId(AppDeviceUtil.hasLogin() ? AppDeviceUtil.currentUser().getUser_id() * 100 : 1);
        historyBean.setDescription(result);
        historyBean.setSort_id(SortIdUtil.getSortId());
        // The title is derived from the start of the text by substringfirst12, and the full text
        // is also stored as the description.
        historyBean.setTitle(StringUtils.substringfirst12(result));
        App.getInstance().getDaoSession().getHistoryBeanDao().insert(historyBean);
        mHistoryBeanCheck = new HistoryBeanCheck(historyBean, false, 0);
        new Thread(new SynAppNoteTask(2, historyBean)).start();
    }


}
