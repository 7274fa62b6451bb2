/*
 * Shows the user's remaining use count and lists ways to earn more: daily sign-in, sharing through
 * five social platforms, rating the app in the store and liking a review. refreshData reads
 * counters and per-day flags from LeftTimeCenter, SignInCenter, AppDeviceUtil and FiveStarUtil and
 * repaints every row. onViewClicked sends each tap to a helper that starts a share or store intent
 * and posts a delayed main-thread Runnable; that Runnable records the day's flag, adds uses
 * through LeftTimeCenter.addUseTimes and calls refreshData. For the five share rows, the click
 * handler checks the same flag first, so a row already claimed today ignores taps.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;
import com.peltario.paizhaoquzioff.SignInCenter;
import com.peltario.paizhaoquzioff.event.AdReponseListener;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.ui.view.PZToast;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.FiveStarUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Implements AdReponseListener so that a successful ad response repaints the counters through
 * Listener.
 */
public class LeftTimesActivity extends BaseActivity implements AdReponseListener {

    /**
     * ButterKnife fills these views during the bind call in onCreate; they stay null until then,
     * so refreshData cannot run before binding.
     */
    @BindView(value = R.id.signin_textview)
    TextView signin_textview;
    @BindView(value = R.id.rl_comment)
    RelativeLayout rl_comment_layout;
    @BindView(value = R.id.rl_dianzan)
    RelativeLayout rl_dianzan;
    @BindView(value = R.id.left_time_textview)
    TextView left_time_textview;
    /**
     * The five share-row labels below show each row's state; refreshData switches them between
     * gray claimed text and blue clickable text through setGrayText and setBlueText.
     */
    @BindView(value = R.id.qqfriend_rightTextView)
    TextView qqfriend_rightTextView;
    @BindView(value = R.id.qqzone_rightTextView)
    TextView qqzone_rightTextView;
    @BindView(value = R.id.shareFriend_rightTextView)
    TextView shareFriend_rightTextView;
    @BindView(value = R.id.shareTimeline_rightTextView)
    TextView shareTimeline_rightTextView;
    @BindView(value = R.id.weibo_rightTextView)
    TextView weibo_rightTextView;
    @BindView(value = R.id.dianzan_right_textview)
    TextView dianzan_right_textview;
    @BindView(value = R.id.commemt_right_textview)
    TextView commemt_right_textview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lefttimes);
        //状态栏文字变色 Android 6.0起可用
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag set on the decor view, so any other system
        // UI flag set earlier is cleared here; the light flag makes status-bar icons dark.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        // Binding must follow setContentView because the views are looked up in the layout it
        // inflates, and refreshData must follow binding.
        ButterKnife.bind(this);
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        //显示剩余使用次数
        String left_times = "剩余使用次数：" + LeftTimeCenter.getLeftTimes();
        // The VIP check replaces the counter text, so a VIP with 5 uses left sees the unlimited
        // text instead of "剩余使用次数：5".
        if (AppDeviceUtil.isVIP()) {
            left_times = "不限制使用次数";
        }
        left_time_textview.setText(left_times);
        // The rating and like rows are shown or hidden each time this runs, as FiveStarUtil
        // decides.
        if (FiveStarUtil.shouldHideFiveStar()) {
            rl_comment_layout.setVisibility(View.GONE);
        } else {
            rl_comment_layout.setVisibility(View.VISIBLE);
        }
        if (FiveStarUtil.shouldHideFiveZan()) {
            rl_dianzan.setVisibility(View.GONE);
        } else {
            rl_dianzan.setVisibility(View.VISIBLE);
        }
        // The sign-in label shows the uses granted by today's sign-in; a value of 2 gives "已签到+2".
        String signtext = "已签到+" + SignInCenter.getTodaySignInGetUseTimes();
        signin_textview.setText(signtext);
        // Each share row reads its own per-day flag. The "+N" in the gray text matches what the
        // matching helper grants: WeChat friend 1, timeline 2, QQ friend 1, QQ zone 2, Weibo 2.
        if (LeftTimeCenter.hasShareFriendToday()) {
            setGrayText(shareFriend_rightTextView, "已分享+1");
        } else {
            setBlueText(shareFriend_rightTextView, "点击获取");
        }
        if (LeftTimeCenter.hasShareTimelineToday()) {
            setGrayText(shareTimeline_rightTextView, "已分享+2");
        } else {
            setBlueText(shareTimeline_rightTextView, "点击获取");
        }
        if (LeftTimeCenter.hasShareQQFriendToday()) {
            setGrayText(qqfriend_rightTextView, "已分享+1");
        } else {
            setBlueText(qqfriend_rightTextView, "点击获取");
        }
        if (LeftTimeCenter.hasShareQQZoneToday()) {
            setGrayText(qqzone_rightTextView, "已分享+2");
        } else {
            setBlueText(qqzone_rightTextView, "点击获取");
        }
        if (LeftTimeCenter.hasShareWeiboToday()) {
            setGrayText(weibo_rightTextView, "已分享+2");
        } else {
            setBlueText(weibo_rightTextView, "点击获取");
        }
    }

    /**
     * Marks a row as claimed using the gray_vip color; setBlueText below marks it as still
     * clickable with blue_language.
     */
    private void setGrayText(TextView textView, String s) {
        textView.setText(s);
        textView.setTextColor(getResources().getColor(R.color.gray_vip));
    }

    private void setBlueText(TextView textView, String s) {
        textView.setText(s);
        textView.setTextColor(getResources().getColor(R.color.blue_language));
    }

    /**
     * Only calls super; the screen is repainted in onCreate, after each reward and on Listener
     * callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each id listed here has a case below; an id left off this list never reaches the switch.
     */
    @OnClick(value = {R.id.back, R.id.invitefriend, R.id.qq_friend, R.id.share_timeline, R.id.rl_dianzan, R.id.qq_zone,
            R.id.weibo, R.id.rl_comment, R.id.rl_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                this.finish();
                break;

            case R.id.invitefriend://微信分享app给好友
                // Starts the share only when today's WeChat-friend flag is unset, so a second tap
                // on the same day does nothing.
                if (!LeftTimeCenter.hasShareFriendToday()) {
                    inviteFriend();
                }
                break;

            case R.id.rl_comment://好评五星
                // Opens the store page for this app's own package through the market scheme.
                Uri uri = Uri.parse("market://details?id=" + App.mContext.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The Runnable is posted on the main looper, so refreshData inside
                // addTimesAndReload runs on the UI thread. The reward depends only on the 15
                // second timer, not on anything returned by the store app.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // FIVE_STAR_HAS_SHOW is the same key that showHHComment checks before it
                        // shows its prompt.
                        SPUtils.put(LeftTimesActivity.this, "FIVE_STAR_HAS_SHOW", true);
                        addTimesAndReload(3);
                    }
                }, 15000);
                break;
            case R.id.rl_dianzan:
                fiveStarZan();
                break;
            case R.id.share_timeline://分享朋友圈

                if (!LeftTimeCenter.hasShareTimelineToday()) {
                    shareTimeline();
                }
                break;
            // A logged-in user goes to VIPHuodongActivity; otherwise PersonCenterActivity opens
            // with isShowLoginTips set. In both cases this activity finishes.
            case R.id.rl_vip://VIP专享
                if (AppDeviceUtil.hasLogin()) {
                    startActivity(new Intent(this, VIPHuodongActivity.class));
                } else {
                    Intent intent1 = new Intent(this, PersonCenterActivity.class);
                    intent1.putExtra("isShowLoginTips", true);
                    startActivity(intent1);
                }
                finish();
                break;
            case R.id.qq_friend://QQ分享app给好友
                if (!LeftTimeCenter.hasShareQQFriendToday()) {
                    shareQQFriend();
                }
                break;
            case R.id.qq_zone://QQ分享到空间
                if (!LeftTimeCenter.hasShareQQZoneToday()) {
                    shareQQZone();
                }
                break;
            case R.id.weibo://微博
                if (!LeftTimeCenter.hasShareWeiboToday()) {
                    shareWeibo();
                }
                break;
        }
    }

    /**
     * Asks the user to like a five-star review. On confirm it sets today's like flag at once,
     * opens the store page and grants 1 use 15 seconds later; cancel only closes the dialog.
     */
    private void fiveStarZan() {
        final PZDialog dialog = new PZDialog(LeftTimesActivity.this, "系统提醒", "请到评论区中\n【点赞】一条【五星评论】\n注意不能重复点赞，否则无效！"
                , "去点赞", "不要了");
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // This flag is written on the confirm tap, before the store opens and before the
                // delayed grant runs.
                LeftTimeCenter.setTodayZan(true);
                Uri uri = Uri.parse("market://details?id=" + App.mContext.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPUtils.put(LeftTimesActivity.this, "FIVE_STAR_HAS_SHOW", true);
                        addTimesAndReload(1);
                    }
                }, 15000);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds first and refreshes second, so the label reads the new total; with 4 uses left, a grant
     * of 3 shows "剩余使用次数：7" unless the user is VIP.
     */
    private void addTimesAndReload(int times) {
        LeftTimeCenter.addUseTimes(times);
        refreshData();
    }

    /**
     *  分享到QQ空间
     * Toast操作成功
     * 10秒后记为已分享并增加次数
     */
    private void shareQQZone() {
        UMImage umImage = new UMImage(LeftTimesActivity.this, "http://assets.pzqz-app.example/homepage/assets/images/faq/icon68.png");//网络图片
        UMImage thumbImage = new UMImage(LeftTimesActivity.this, R.drawable.icon152);
        //缩略图
        umImage.setThumb(thumbImage);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        // The shared content is this web card with a title, thumbnail and description; it is the
        // object passed to withMedia.
        UMWeb web = new UMWeb("http://www.pzqz-app.example/pzqzinfo.html");
        web.setTitle("推荐「拍照取字App」");//标题
        web.setThumb(thumbImage);  //缩略图
        web.setDescription("一款可以装进口袋里的扫描仪");//描述
        new ShareAction(LeftTimesActivity.this)
                .withMedia(web)
                .withText("推荐「拍照取字App」a")
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    // This callback only shows a toast; onError and onCancel are empty and do not
                    // cancel the timer posted below.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PZToast.makeText(LeftTimesActivity.this, "操作成功！", R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
        //十秒倒计时
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before addTimesAndReload so the refresh inside it already shows
                // the row in gray as "已分享+2".
                LeftTimeCenter.setShareQQZoneToday(true);
                addTimesAndReload(2);
            }
        }, 10000);
    }

    /**
     * 分享到微博
     * 设置Toast操作成功时的提示
     */
    private void shareWeibo() {
        // A text-only share with the link inside the text, sent to SHARE_MEDIA.SINA; its reward
        // comes from the timer below, not from the callback.
        new ShareAction(LeftTimesActivity.this)
                .withText("本人很认真严肃的给大家推荐一款“可以装进口袋里的扫描仪” @拍照取字App，它可以扫描各种文字、文档，还可以当网盘，记事本。图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，商务写作、学习必备、超级好用，墙裂推荐。http://www.pzqz-app.example/pzqzinfo.html ")
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PZToast.makeText(LeftTimesActivity.this, "操作成功！", R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
        //十秒倒计时
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // As in shareQQZone, the flag is written before the refresh so the Weibo row turns
                // gray along with the new count.
                LeftTimeCenter.setShareWeiboToday(true);
                addTimesAndReload(2);
            }
        }, 10000);
    }

    private void showHHComment() {
        // The cast needs SPUtils.get to return a Boolean; with the default false, the prompt
        // appears until FIVE_STAR_HAS_SHOW is stored as true.
        boolean has_show = (boolean) SPUtils.get(App.mContext, "FIVE_STAR_HAS_SHOW", false);
        if (has_show) {
            return;
        }
        // Any exception thrown while building or showing the dialog is printed, and the method
        // returns normally.
        try {
            final PZDialog dialog = new PZDialog(LeftTimesActivity.this, "温馨提示", "5星好评还可以额外获得\n【3次使用机会】哦^_^"
                    , "5星好评", "不要了");
            dialog.show();
            dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    FiveStar();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as the rl_comment click: opens the store page, then after 15 seconds sets
     * FIVE_STAR_HAS_SHOW and grants 3 uses.
     */
    private void FiveStar() {
        Uri uri = Uri.parse("market://details?id=" + App.mContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SPUtils.put(LeftTimesActivity.this, "FIVE_STAR_HAS_SHOW", true);
                addTimesAndReload(3);
            }
        }, 15000);
    }


    /**
     * 分享给QQ好友
     */
    private void shareQQFriend() {
        final UMImage umImage = new UMImage(LeftTimesActivity.this, "http://assets.pzqz-app.example/homepage/assets/images/faq/icon68.png");//网络图片
        UMImage thumbImage = new UMImage(LeftTimesActivity.this, R.drawable.icon152);
        //缩略图
        umImage.setThumb(thumbImage);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb("http://www.pzqz-app.example/pzqzinfo.html");
        web.setTitle("推荐「拍照取字App」");//标题
        web.setThumb(thumbImage);  //缩略图
        web.setDescription("一款可以装进口袋里的扫描仪");//描述
        // Shares the same web card as shareQQZone, but to SHARE_MEDIA.QQ; the callback only shows
        // a toast.
        new ShareAction(LeftTimesActivity.this)
                .withMedia(web)
                .withText("推荐「拍照取字App」")
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PZToast.makeText(LeftTimesActivity.this, "操作成功！", R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
        //十秒倒计时
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Grants 1 use, matching the "已分享+1" that refreshData shows for this row.
                LeftTimeCenter.setShareQQFriendToday(true);
                addTimesAndReload(1);
            }
        }, 10000);
    }

    /**
     * 分享到朋友圈
     */
    private void shareTimeline() {
        // Unlike the other share helpers, this one grants its reward inside onResult as well as
        // from the timer. The day's flag makes sure only one of the two grants runs.
        new ShareAction(LeftTimesActivity.this)
                .withText("本人很认真严肃的给大家推荐一款“可以装进口袋里的扫描仪”「拍照取字App」，它可以扫描各种文字、文档、表格识别等，还可以当网盘，记事本。图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，商务写作、学习必备、超级好用，墙裂推荐。http://www.pzqz-app.example/pzqzinfo.html ")
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PZToast.makeText(LeftTimesActivity.this, "分享成功！", R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                        // Adding uses, setting the flag and then refreshing updates the count and
                        // turns the timeline row gray in the same repaint.
                        LeftTimeCenter.addUseTimes(2);
                        LeftTimeCenter.setShareTimelineToday(true);
                        refreshData();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
        //十秒倒计时，分享回调已奖励时不再重复奖励
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If onResult fires after 3 seconds, it grants 2 and sets the flag, so this check
                // returns at 10 seconds. With no callback, the timer grants the 2 itself.
                if (LeftTimeCenter.hasShareTimelineToday()) {
                    return;
                }
                LeftTimeCenter.addUseTimes(2);
                LeftTimeCenter.setShareTimelineToday(true);
                refreshData();
            }
        }, 10000);
    }

    /**
     * 分享给微信朋友
     */
    private void inviteFriend() {
        // A text-only share to SHARE_MEDIA.WEIXIN; success only shows a toast, and the single
        // reward comes from the timer below.
        new ShareAction(LeftTimesActivity.this)
                .withText("很认真严肃的给您推荐一款“可以装进口袋里的扫描仪”「拍照取字App」，它可以扫描各种文字、文档、表格识别等，还可以当网盘，记事本。图片、书本内容秒变电子版，精准翻译成9种常用国家语言！外出旅行，商务写作、学习必备、超级好用，墙裂推荐。http://www.pzqz-app.example/pzqzinfo.html ")
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PZToast.makeText(LeftTimesActivity.this, "分享成功！", R.drawable.success_icon, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
        //十秒倒计时
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Here the use is added before the flag is set; both happen before refreshData, so
                // the repaint shows the new count and the gray row together.
                LeftTimeCenter.addUseTimes(1);
                LeftTimeCenter.setShareFriendToday(true);
                refreshData();
            }
        }, 10000);
    }

    /**
     * On success, refreshData is passed to runOnUiThread because it writes to views and the
     * callback thread is not known here; a failed response changes nothing.
     */
    @Override
    public void Listener(boolean success, Object info) {
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            });
        }
    }
}
