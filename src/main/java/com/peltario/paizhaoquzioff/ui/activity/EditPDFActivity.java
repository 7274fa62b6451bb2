package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a1990.common.commonutils.TimeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luffy.imagepreviewlib.fragment.ImagePreviewFragment;
import com.luffy.imagepreviewlib.core.HackyViewPager;
import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.HistoryBean;
import com.peltario.paizhaoquzioff.bean.ImgBean;
import com.peltario.paizhaoquzioff.bean.LvjingBean;
import com.peltario.paizhaoquzioff.event.MyEvent;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.ImageUtils;
import com.peltario.paizhaoquzioff.utils.PDFUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter editor for the pages received through MyEvent. Each page has four filter variants, chosen
 * from four thumbnails, and is exported as one PDF.
 */
public class EditPDFActivity extends BaseActivity {

    //原图
    private List<ImgBean> listImg;
    /**
     * One LvjingBean per ImgBean, in the same order. Its indices double as pager positions and as
     * selectedImageIndex.
     */
    private List<LvjingBean> lvjingList;


    @BindView(R.id.pager)
    HackyViewPager mPager;
    //滤镜原图
    @BindView(R.id.iv_yuantu)
    ImageView yuantuImageView;
    //滤镜高亮
    @BindView(R.id.iv_gaoliang)
    ImageView gaoliangImageView;
    //滤镜黑白
    @BindView(R.id.iv_heibai)
    ImageView heibaiImageView;
    //滤镜灰阶
    @BindView(R.id.iv_huijie)
    ImageView huijieImageView;

    @BindView(R.id.txt_title)
    TextView txt_title;

    @BindView(R.id.iv_close)
    ImageView closeImageView;

    private ImagePagerAdapter pagerAdapter;

    private int selectedLvjingIndex;
    /**
     * Pager position of the page being edited. It starts at 0 and changes only in onPageSelected.
     */
    private int selectedImageIndex;

    /**
     * The position in this list is the filter index used by setSelectLvjingIndex,
     * setSelectImageFrame and onViewClicked.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpdf);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Sticky MAIN-thread subscriber. Only the first event that arrives while listImg is null loads
     * pages and builds the view; any later event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(MyEvent event) {
        if (listImg == null) {
            listImg = event.getListImg();
            lvjingList = new ArrayList<LvjingBean>();
            for (ImgBean bean : listImg) {
                LvjingBean b = new LvjingBean();
                b.setYuantuBitmap(bean.getBmp());
                lvjingList.add(b);
            }
            initView();
        }
        // Unregisters after the first delivery so a later post cannot rebuild the pages. onDestroy
        // unregisters again.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // This order fixes the filter indices: 0 gaoliang, 1 yuantu, 2 heibai, 3 huijie. It must
        // match the cases in onViewClicked.
        imageViewList.add(gaoliangImageView);
        imageViewList.add(yuantuImageView);
        imageViewList.add(heibaiImageView);
        imageViewList.add(huijieImageView);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is 1-based, e.g. position 0 of 3 pages shows "1/3".
                String num = (position + 1) + "/" + lvjingList.size();
                txt_title.setText(num);

                // Swiping only shows the page's stored mode; it never changes it. The thumbnails
                // must be refreshed before any later read of their drawables.
                changeLvjing(lvjingList.get(position));
                selectedImageIndex = position;
                setSelectImageFrame(lvjingList.get(position).getCurrentLvjingMode());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no pages, no adapter is set and the title stays unchanged. The page listener above
        // is still attached.
        if (listImg == null || listImg.size() <= 0) {
            return;
        }


        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), lvjingList);
        mPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        String num = 1 + "/" + listImg.size();
        txt_title.setText(num);

        // The thumbnails are filled before setSelectLvjingIndex(0), which reads a bitmap from
        // them. Every new session therefore starts page 0 on gaoliang (index 0).
        changeLvjing(lvjingList.get(0));
        setSelectLvjingIndex(0);
    }

    /**
     * 切换滤镜
     */
    private void changeLvjing(LvjingBean lvjingBean) {
        yuantuImageView.setImageBitmap(lvjingBean.getYuantuBitmap());
        gaoliangImageView.setImageBitmap(lvjingBean.getGaoliangBitmap());
        heibaiImageView.setImageBitmap(lvjingBean.getHeibaiBitmap());
        huijieImageView.setImageBitmap(lvjingBean.getHuijieBitmap());
    }

    /**
     * 设置选中状态
     */
    private void setSelectLvjingIndex(int index) {
        // The cast needs a BitmapDrawable in the thumbnail. changeLvjing must have set one with
        // setImageBitmap for the current page.
        Drawable drawable = imageViewList.get(index).getDrawable();
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        lvjingList.get(selectedImageIndex).setCurrentLvjingMode(index);
        pagerAdapter.updateData(lvjingList);
        pagerAdapter.notifyDataSetChanged();
        // Only reaches a fragment that getItem has already created. A page not yet created builds
        // its fragment from getCurrentLvjingBitmap instead.
        pagerAdapter.updateBit(bitmap, selectedImageIndex);
        setSelectImageFrame(index);
    }

    /**
     * 设置图片的边框
     */
    private void setSelectImageFrame(int index) {
        ImageView imageView;
        for (int i = 0; i < imageViewList.size(); i++) {
            imageView = imageViewList.get(i);
            if (index == i) {
                imageView.setBackground(getResources().getDrawable(R.drawable.activity_pdf_img_shape));
            } else {
                imageView.setBackground(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pager adapter over the LvjingBean list. It creates at most one fragment per position.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public List<LvjingBean> beanList;
        /**
         * Keyed by pager position. A cached fragment is reused, so its image changes only through
         * updateBit.
         */
        private Map<Integer, ImagePreviewFragment> map = new HashMap<>();

        public ImagePagerAdapter(FragmentManager fm, List<LvjingBean> list) {
            super(fm);
            beanList = list;
        }

        public void updateData(List<LvjingBean> beans) {
            beanList = beans;
        }

        public void updateBit(Bitmap bitmap, int index) {
            if (map.containsKey(index)) {
                map.get(index).setImageBitmap(bitmap);
            }
        }

        @Override
        public int getCount() {
            return beanList == null ? 0 : beanList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (map.containsKey(position)) {
                return map.get(position);
            } else {
                ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(beanList.get(position).getCurrentLvjingBitmap());
                map.put(position, fragment);
                return fragment;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 300 is the request code used when exportPDF starts SharePDFActivity.
            case 300://保存PDF
                if (resultCode == SharePDFActivity.SAVE_PDF_SUCESS_CODE) {//保存成功
                    JSONArray jsonArray = new JSONArray();
                    StringBuffer stringBuffer = new StringBuffer();
                    int imgNum = 0;
                    // timeStr is shared by every page of one save, so the file names differ only
                    // by page number.
                    String timeStr = TimeUtil.format("yyyyMMddHHmmss", System.currentTimeMillis());
                    try {

                        JSONObject jsonObject;
                        String path = "", imgName = "";
                        for (LvjingBean bean : lvjingList) {
                            imgNum++;
                            jsonObject = new JSONObject();
                            jsonObject.put("type", "img");
                            // The page number is 1-based: for three pages the names are timeStr_1,
                            // timeStr_2 and timeStr_3.
                            imgName = timeStr + "_" + imgNum;
                            path = ImageUtils.saveBitmap(bean.getCurrentLvjingBitmap(), imgName);
                            jsonObject.put("content", path);
                            jsonArray.put(jsonObject);

                            // Joins the paths with ";" and no leading separator, e.g. "p1;p2".
                            if (stringBuffer.length() == 0)
                                stringBuffer.append(path);
                            else {
                                stringBuffer.append(";");
                                stringBuffer.append(path);
                            }


                        }

                        // Content is a JSON array of {"type":"img","content":path}, one entry per
                        // page in pager order.
                        String content = jsonArray.toString().trim();
                        HistoryBean recordBean = new HistoryBean();
                        recordBean.setRecordType(1);
                        recordBean.setImgPath(stringBuffer.toString().trim());
                        recordBean.setDescription("");
                        recordBean.setTime(System.currentTimeMillis());
                        recordBean.setContent(content);
                        recordBean.setFolderId(recordBean.getFolderId());
                        recordBean.setTitle(TimeUtil.format("yyyyMMdd", System.currentTimeMillis()) + "文档扫描");
                        recordBean.setSkin(0);
                        recordBean.setNeedReq(0);
                        recordBean.setNote_md5("");
                        App.getInstance().getDaoSession().getHistoryBeanDao().insertOrReplace(recordBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    finish();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.iv_gaoliang, R.id.iv_yuantu, R.id.iv_huijie, R.id.iv_heibai, R.id.iv_ok, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gaoliang:
                setSelectLvjingIndex(0);
                break;
            case R.id.iv_yuantu:
                setSelectLvjingIndex(1);
                break;
            case R.id.iv_heibai:
                setSelectLvjingIndex(2);
                break;
            case R.id.iv_huijie:
                setSelectLvjingIndex(3);
                break;
            case R.id.iv_ok:
                exportPDF();
                break;
            case R.id.iv_close:
                clickClose();
                break;
        }
    }

    private void clickClose() {
        // The dialog warns that going back loses the captured pictures. Only confirm finishes the
        // activity.
        final PZDialog dialog = new PZDialog(this, "提示", "返回将丢失已经拍照的图片，是否返回?", getString(R.string.confirm), getString(R.string.cancel));
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }


    /**
     * Exports every page with the filter currently chosen for it, in page order.
     */
    private void exportPDF() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int index = 0; index < lvjingList.size(); index++)
            bitmaps.add(lvjingList.get(index).getCurrentLvjingBitmap());


        final KProgressHUD hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("正在生成PDF")
                .show();

        PDFUtil.getInstance().generatePDF(bitmaps, null, new PDFUtil.PDFUtilListener() {
            @Override
            public void pdfGenerationSuccess(final File savedPDFFile) {
                // The UI work is posted to the main thread, whichever thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        Intent intent = new Intent(EditPDFActivity.this, SharePDFActivity.class);
                        // The event carrying the PDF file is posted before SharePDFActivity is
                        // started.
                        EventBus.getDefault().postSticky(new MyEvent(savedPDFFile));
                        startActivityForResult(intent, 300);
                    }
                });
            }

            @Override
            public void pdfGenerationFailure(Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the progress HUD is only dismissed, so the user stays on this
                        // screen with the edits kept.
                        hud.dismiss();
                    }
                });
            }
        });
    }

}
