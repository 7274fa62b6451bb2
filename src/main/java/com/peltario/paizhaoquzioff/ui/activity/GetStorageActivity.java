/*
 * Builds a screen that lists storage-reward tasks (rating the app, sharing to social platforms,
 * following accounts) and marks the tasks already claimed. On creation, a worker thread fetches
 * the user's storage status, stores it in SPUtils, and copies its space_status bit mask into
 * CachCenter.storage_task; reloadData then relabels each bound TextView whose bit is set. Each
 * click starts an external action, usually a Umeng ShareAction, and calls uploadServerStatus or
 * uploadPinglunServerStatus. These report a task number to GoodsService off the main thread, OR
 * the matching bit into the shared mask, and redraw after a delay. The mask is read and written
 * from both the main thread and worker threads, and writes lock on the CachCenter instance.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.StorageBean;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.GoodsService;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.peltario.paizhaoquzioff.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class GetStorageActivity extends BaseActivity {

    /**
     * Task numbers sent to GoodsService.completeStorageTask; they are plain ordinals, not the bit
     * values of StorageTaskShow, so each call passes both (for example qqzone is number 4 here but
     * bit 1<<3 = 8 in the mask, and shareweibo is 3 versus bit 4).
     */
    private static int  StorageTask_pinglun =1;
    private static int  StorageTask_timeline =2;
    private static int  StorageTask_shareweibo =3;
    private static int  StorageTask_qqzone =4;
    private static int  StorageTask_wechatfriend =5;
    private static int  StorageTask_qqfriend =6;
    private static int  StorageTask_weibofriend =7;
    private static int  StorageTask_gongzhonghao =8;
    private static int  StorageTask_followweibo =9;




    /**
     * Each bound TextView holds the reward label of one task cell; updateTextView rewrites its
     * text and color once the task's bit is set in CachCenter.storage_task.
     */
    @BindView(R.id.guanzhu_weibo_cell_size)
    TextView guanzhuWeiboTextView;

    @BindView(R.id.tuijian_timeline_cell_size)
    TextView tuijianTimelineTextView;

    @BindView(R.id.tuijian_qqzone_cell_size)
    TextView tuijianQzoneTextView;

    @BindView(R.id.tuijian_weibo_cell_size)
    TextView tuijianWeiboTextView;

    @BindView(R.id.yaoqing_qqfriend_cell_size)
    TextView yaoqingQQfriendTextView;

    @BindView(R.id.yaoqing_wechat_cell_size)
    TextView yaoqingWechatFriendTextView;

    @BindView(R.id.yaoqing_weibofriend_cell_size)
    TextView yaoqingWeiboFriendTextView;

    @BindView(R.id.haoping_cell_size)
    TextView haopingTextView;


    @BindView(R.id.guanzhu_gongzhonghao_cell_size)
    TextView gongzhonghaoTextView;

    @BindView(R.id.bind_phone_cell_size)
    TextView bind_phone_cell_size;

    @BindView(R.id.bind_email_cell_size)
    TextView bind_email_cell_size;

    /**
     * The rating cell and its left-hand companion; reloadBindData hides both on matching devices
     * or channels so the market-rating task cannot be clicked there.
     */
    @BindView(R.id.haoping_cell)
    RelativeLayout haoping_cell_layout;

    @BindView(R.id.haoping_left_cell)
    RelativeLayout haoping_left_cell_layout;

    // Bit flags matched against CachCenter.storage_task
    public enum StorageTaskShow{
        /**
         * Each constant is a single bit, so several claimed tasks combine into one int, for
         * example pinglun plus qqzone gives 1 | 8 = 9.
         */
        StorageTaskShow_pinglun(1<<0),
        StorageTaskShow_timeline(1<<1),
        StorageTaskShow_shareweibo(1<<2),
        StorageTaskShow_qqzone(1<<3),
        StorageTaskShow_wechatfriend(1<<4),
        StorageTaskShow_qqfriend(1<<5),
        StorageTaskShow_weibofriend(1<<6),
        StorageTaskShow_gongzhonghao(1<<7),
        StorageTaskShow_followweibo(1<<8),;


        /**
         * Returns the single-bit mask used both to test CachCenter.storage_task and to OR a newly
         * completed task into it.
         */
        public int getOption() {
            return Option;
        }

        private final int Option;

        StorageTaskShow(int option) {
            Option = option;
        }
    }

    private boolean hasBindPhone = false;
    private boolean hasBindEmail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudstorage);
        ButterKnife.bind(this);

        initUserStorage();

        reloadBindData();



    }

    /**
     * Fetches the storage status on a new thread so the network call stays off the main thread,
     * then hops back with runOnUiThread to update the shared mask and the labels; on a null or
     * empty reply it returns early and leaves the cache, the preferences and the labels as they
     * were.
     */
    private void initUserStorage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call; its result is captured as final so the UI-thread Runnable below
                // can read it.
                final String storage = GoodsService.getInstance().getUserStorageInfo();
                if (TextUtils.isEmpty(storage)){
                    return;
                }
                // The raw JSON string, not the parsed bean, is persisted under "STORAGE_KEY".
                SPUtils.put(GetStorageActivity.this,"STORAGE_KEY",storage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!TextUtils.isEmpty(storage)){
                            // Only space_status is taken from the parsed StorageBean; it replaces
                            // the whole cached mask rather than being ORed into it, so the server
                            // value wins over any bits set locally earlier.
                            StorageBean bean = JSONObject.parseObject(storage,StorageBean.class);
                            // Locks on the same CachCenter instance as uploadServerStatus, so a
                            // worker thread ORing in a bit and this assignment do not run at the
                            // same time.
                            synchronized (CachCenter.getInstance()) {
                                CachCenter.getInstance().storage_task = bean.space_status;
                            }
                            reloadData();
                        }


                    }
                });
            }
        }).start();
    }



    /**
     * Re-tests every task bit against the current mask and relabels the matching views; it only
     * ever marks labels as claimed and never restores an unclaimed label, so a bit that later
     * clears leaves the old text in place. The shareweibo bit drives tuijianWeiboTextView, and the
     * followweibo bit drives guanzhuWeiboTextView.
     */
    private void reloadData() {

        updateTextViewWithStatus(haopingTextView,StorageTaskShow.StorageTaskShow_pinglun.getOption());
        updateTextViewWithStatus(tuijianTimelineTextView,StorageTaskShow.StorageTaskShow_timeline.getOption());
        updateTextViewWithStatus(tuijianQzoneTextView,StorageTaskShow.StorageTaskShow_qqzone.getOption());
        updateTextViewWithStatus(tuijianWeiboTextView,StorageTaskShow.StorageTaskShow_shareweibo.getOption());
        updateTextViewWithStatus(yaoqingQQfriendTextView,StorageTaskShow.StorageTaskShow_qqfriend.getOption());
        updateTextViewWithStatus(yaoqingWechatFriendTextView,StorageTaskShow.StorageTaskShow_wechatfriend.getOption());
        updateTextViewWithStatus(yaoqingWeiboFriendTextView,StorageTaskShow.StorageTaskShow_weibofriend.getOption());
        updateTextViewWithStatus(gongzhonghaoTextView,StorageTaskShow.StorageTaskShow_gongzhonghao.getOption());
        updateTextViewWithStatus(guanzhuWeiboTextView,StorageTaskShow.StorageTaskShow_followweibo.getOption());

    }

    /**
     * Starts a background fetch of the bind info, then, without waiting for it, hides the rating
     * cells on the main thread; it runs again from onActivityResult, so the hiding check is
     * repeated there too.
     */
    private void reloadBindData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String activityInfo = GoodsService.getInstance().getBindInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        handleBindInfo(activityInfo);
                    }
                });
            }
        }).start();

        // The device check is tried first; if it returns true, getChannel is never called, because
        // || short-circuits.
        if (AppDeviceUtil.isLikeHuaweiShouji() ||  AppDeviceUtil.getChannel(App.mContext).equals("huawei")){
            haoping_cell_layout.setVisibility(View.GONE);
            haoping_left_cell_layout.setVisibility(View.GONE);
        }

    }



    /**
     * Runs on the main thread with the fetched bind info and returns at once when that info is
     * null or empty.
     */
    private void handleBindInfo(String activityInfo) {
        if (StringUtils.isEmpty(activityInfo)) {
            return;
        }
    }



    /**
     * Relabels v only when the task's bit is set in the shared mask; with storage_task = 5 (binary
     * 101), the pinglun bit 1 and the shareweibo bit 4 match, while timeline's bit 2 gives 2 & 5 =
     * 0 and leaves its label alone.
     */
    private void updateTextViewWithStatus(TextView v,int status){
        if ((status & CachCenter.getInstance().storage_task) !=0){
            updateTextView(v);
        }
    }

    /**
     * Strips every "+" and any existing claimed prefix before prepending the prefix again, so
     * repeated calls from reloadData do not stack the prefix: a label "+500M" becomes prefix +
     * "500M", and a second call yields the same text.
     */
    private void updateTextView(TextView v) {
        String tempTitle = (String) v.getText();
        v.setText("已领取"+tempTitle.replace("+","").replace("已领取",""));

        // The color comes from resources through ContextCompat, so it is resolved against this
        // Activity's theme and configuration.
        v.setTextColor(ContextCompat.getColor(this,R.color.color_lqkj_yilingqu));
    }

    /**
     * One handler serves every task cell plus the back button; the view id picks the case, and a
     * click on an id with no case does nothing beyond building the share media below.
     */
    @OnClick({R.id.guanzhu_weibo_cell, R.id.tuijian_qqzone_cell, R.id.tuijian_weibo_cell, R.id.yaoqing_qqfriend_cell, R.id.yaoqing_wechat_cell, R.id.yaoqing_weibofriend_cell,R.id.guanzhu_gongzhonghao_cell ,R.id.haoping_cell,R.id.tuijian_timeline_cell
    ,R.id.bind_phone_cell,R.id.bind_email_cell,R.id.iv_back})
    public void onViewClicked(View view) {

        // The image, thumbnail and web media are built on every click, whatever the case; the
        // thumbnail comes from a local drawable.
        UMImage image = new UMImage(this, "http://assets.photoapp.example/homepage/assets/images/faq/icon68.png");
        UMImage thumb = new UMImage(this, R.drawable.icon152);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        // The UMWeb link card is attached only in the QZONE and QQ cases; the WeChat, timeline and
        // Sina cases share plain text with the link inside it.
        UMWeb web = new UMWeb("http://www.photoapp.example/pzqzinfo.html");
        web.setTitle("推荐「拍照取字App」");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("一款可以装进口袋里的扫描仪");//描述

        switch (view.getId()) {

            case R.id.bind_email_cell:
                if (hasBindEmail) {

                } else {

                }
                break;
            case R.id.bind_phone_cell:
                if (hasBindPhone) {

                } else {

                }

                break;
            case R.id.haoping_cell:{
                try{
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                    // Reached only when startActivity did not throw, so the rating task is
                    // reported only after a market app was actually launched, through the variant
                    // that redraws after 20 seconds.
                    uploadPinglunServerStatus(StorageTask_pinglun,StorageTaskShow.StorageTaskShow_pinglun.getOption());

                }catch(Exception e){
                    Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
                break;
            case R.id.tuijian_timeline_cell:{
                // Text-only share to the WeChat timeline; the link travels inside the text itself.
                new ShareAction(this).
                        withText("本人很认真严肃的给大家推荐一款“可以装进口袋里的扫描仪”「拍照取字App」，它可以扫描各种文字、文档，还可以当网盘，记事本。图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，商务写作、学习必备、超级好用，墙裂推荐。http://www.photoapp.example/pzqzinfo.html "
                        ).
                        setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                // The task is reported as soon as sharing starts, before any
                                // result is known; onResult only shows a toast, and onError and
                                // onCancel leave the already reported task as it is.
                                uploadServerStatus(StorageTask_timeline,StorageTaskShow.StorageTaskShow_timeline.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {


                                // A success toast only; the label change comes later from the
                                // delayed reloadData posted by uploadServerStatus.
                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
            }
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.guanzhu_gongzhonghao_cell:
                // The dialog is built with confirm and cancel labels taken from string resources;
                // both buttons dismiss it.
                final PZDialog pzDialog = new PZDialog(GetStorageActivity.this,"已为您复制\"拍照取字\"公众号，请您到微信中直接搜索关注",getResources().getString(R.string.confirm),getResources().getString(R.string.cancel));

                pzDialog.show();
                // The listener is set after show(); this works because the callbacks fire only
                // when the user taps a button.
                pzDialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                        try{
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the account name to the clipboard so the user can paste it
                            // into WeChat's search.
                            cmb.setText("拍照取字");
                            Intent intent=new Intent(Intent.ACTION_MAIN);
                            // Names WeChat's launcher activity explicitly by package and class, so
                            // the intent opens only that app and fails with
                            // ActivityNotFoundException when it is absent.
                            ComponentName cn=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");

                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cn);
                            startActivity(intent);
                        }catch (android.content.ActivityNotFoundException anfe){

                        }
                        // Runs after the try/catch, so the follow task is reported whether or not
                        // WeChat could be opened.
                        uploadServerStatus(StorageTask_gongzhonghao,StorageTaskShow.StorageTaskShow_gongzhonghao.getOption());
                        pzDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        pzDialog.dismiss();
                    }
                });


                break;

            case R.id.guanzhu_weibo_cell:{
                // When the Weibo app is installed, its profile activity is started explicitly with
                // a uid extra; otherwise the same profile opens as a web page through ACTION_VIEW.
                if (AppDeviceUtil.isWeiboInstalled(this)){
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    // The uid extra is what the explicit profile component reads to choose the
                    // profile it shows.
                    intent.putExtra("uid", "1000000000");

                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://weibo.com/1000000000/profile?rightmod=1&wvr=6&mod=personinfo"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }


                // Reported right after the intent is started, in either branch, with no check that
                // the user actually followed.
                uploadServerStatus(StorageTask_followweibo,StorageTaskShow.StorageTaskShow_followweibo.getOption());
            }
            break;

            case R.id.tuijian_qqzone_cell:
                // QZONE share carrying the UMWeb link card along with a short text.
                new ShareAction(GetStorageActivity.this).
                        withMedia(web).
                        withText("推荐「拍照取字App」a").
                        setPlatform(SHARE_MEDIA.QZONE).
                        setCallback(new UMShareListener() {

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                uploadServerStatus(StorageTask_qqzone,StorageTaskShow.StorageTaskShow_qqzone.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
                break;

            case R.id.tuijian_weibo_cell:
                // Public Sina post whose text mentions the app account; it reports the shareweibo
                // task, while the later yaoqing_weibofriend case posts to the same SINA platform
                // but reports the weibofriend task.
                new ShareAction(GetStorageActivity.this).
                        withText("本人很认真严肃的给大家推荐一款“可以装进口袋里的扫描仪”" +
                                " @拍照取字App，它可以扫描各种文字、文档，还可以当网盘，记事本。" +
                                "图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，" +
                                "商务写作、学习必备、超级好用，墙裂推荐。http://www.photoapp.example/pzqzinfo.html "
                        ).
                        setPlatform(SHARE_MEDIA.SINA).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                uploadServerStatus(StorageTask_shareweibo,StorageTaskShow.StorageTaskShow_shareweibo.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
                break;

            // QQ friend share with the UMWeb link card; it reports task number 6 and bit 1<<5 =
            // 32.
            case R.id.yaoqing_qqfriend_cell:
                new ShareAction(GetStorageActivity.this).
                        withMedia(web).
                        withText("推荐「拍照取字App」").
                        setPlatform(SHARE_MEDIA.QQ).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                uploadServerStatus(StorageTask_qqfriend,StorageTaskShow.StorageTaskShow_qqfriend.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
                break;

            case R.id.yaoqing_wechat_cell:



                // Text-only share to a WeChat chat; it reports task number 5 and bit 1<<4 = 16.
                new ShareAction(GetStorageActivity.this).
                        withText("很认真严肃的给您推荐一款“可以装进口袋里的扫描仪”" +
                                "「拍照取字App」，" +
                                "它可以扫描各种文字、文档，还可以当网盘，记事本。" +
                                "图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，" +
                                "商务写作、学习必备、超级好用，墙裂推荐。http://www.photoapp.example/pzqzinfo.html "
                        ).
                        setPlatform(SHARE_MEDIA.WEIXIN).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                uploadServerStatus(StorageTask_wechatfriend,StorageTaskShow.StorageTaskShow_wechatfriend.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
                break;

            case R.id.yaoqing_weibofriend_cell:
                // Same SINA platform as tuijian_weibo_cell but a separate task, number 7 with bit
                // 1<<6 = 64, so both can be claimed.
                new ShareAction(GetStorageActivity.this).
                        withText("很认真严肃的给您推荐一款“可以装进口袋里的扫描仪” " +
                                "@拍照取字App，它可以扫描各种文字、文档，还可以当网盘，记事本。" +
                                "图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，" +
                                "商务写作、学习必备、超级好用，墙裂推荐。http://www.photoapp.example/pzqzinfo.html "
                        ).
                        setPlatform(SHARE_MEDIA.SINA).
                        setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                uploadServerStatus(StorageTask_weibofriend,StorageTaskShow.StorageTaskShow_weibofriend.getOption());
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                PZToast.makeText(GetStorageActivity.this,
                                        "操作成功！",
                                        R.drawable.success_icon, Toast.LENGTH_SHORT).
                                        show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).
                        share();
                break;
        }



    }
    /**
     * Reports a completed task on a worker thread; only when completeStorageTask returns true is
     * the task's bit ORed into the shared mask and a reloadData posted to the main thread 1.5
     * seconds later. A false return leaves the mask and the labels unchanged, with no message to
     * the user.
     */
    private void uploadServerStatus(final int serverNumber, final int task){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GoodsService.getInstance().completeStorageTask(serverNumber)){
                    synchronized (CachCenter.getInstance()) {
                        // ORing keeps every bit already set, so a duplicate report of the same
                        // task leaves the mask unchanged: 5 | 4 is still 5.
                        CachCenter.getInstance().storage_task = CachCenter.getInstance().storage_task |task;
                    }
                    // reloadData touches views, so it must run on the main looper rather than on
                    // this worker thread; the Handler is created for the main Looper for that
                    // reason.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            reloadData();
                        }
                    },1500);
                }
            }
        }).start();
    }

    /**
     * Same flow as uploadServerStatus except that the redraw is posted 20000 ms later, so the
     * rating label changes 20 seconds after the market app was started.
     */
    private void uploadPinglunServerStatus(final int serverNumber, final int task){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GoodsService.getInstance().completeStorageTask(serverNumber)){
                    synchronized (CachCenter.getInstance()) {
                        CachCenter.getInstance().storage_task = CachCenter.getInstance().storage_task |task;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            reloadData();
                        }
                    },20000);
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only asks the runtime for a garbage collection after the Activity is torn down; the
        // runtime may ignore the request.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for any result from any request code: it fetches the bind info again and repeats
        // the hiding check before delegating to the superclass.
        reloadBindData();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
