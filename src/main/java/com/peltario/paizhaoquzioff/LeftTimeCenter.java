/*
 * Tracks a non-VIP user's remaining use count and some daily flags in SPUtils storage under
 * GlobalConstant keys, and shows the two dialogs that send a user to buy or earn more uses. The
 * count lives under LEFT_TIME_COUNT: addUseTimes adds with no floor, reduceTimes subtracts with a
 * floor of zero and also tallies the amount used per function type, and getLeftTimes reads it
 * clamped at zero. Ad viewing time is stored as epoch seconds and read back as elapsed seconds.
 */
package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.content.Intent;

import com.peltario.paizhaoquzioff.ui.activity.LeftTimesActivity;
import com.peltario.paizhaoquzioff.ui.activity.PersonCenterActivity;
import com.peltario.paizhaoquzioff.ui.activity.VIPHuodongActivity;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.AppDeviceUtil;
import com.peltario.paizhaoquzioff.utils.SPUtils;

/**
 * 剩余次数计算
 */

public class LeftTimeCenter {

    /**
     * VIP users never see the tip; other users see it once the clamped count reaches zero.
     */
    public static boolean shouldShowLeftimeTips() {
        if (AppDeviceUtil.isVIP()) {
            return false;
        } else {
            return getLeftTimes() <= 0;
        }
    }

    public static void showLeftimeTips(Activity activity) {
        //提示剩余次数用完
        final PZDialog dialog = new PZDialog(activity, "使用次数已经用完", "【升级会员】，才可以继续操作",
                "升级会员", "取消");
        dialog.show();
        // Confirm sends a logged-in user to VIPHuodongActivity and anyone else to
        // PersonCenterActivity with isShowLoginTips set to true.
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                if (AppDeviceUtil.hasLogin()) {
                    Intent openVIP = new Intent(activity, VIPHuodongActivity.class);
                    activity.startActivity(openVIP);
                } else {
                    Intent intent = new Intent(activity, PersonCenterActivity.class);
                    intent.putExtra("isShowLoginTips", true);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void doCancel() {
                dialog.dismiss();

            }
        });
    }

    public static int getLeftTimes() {
        // A missing key reads as 0; a negative stored value is reported as 0 but not written back.
        int count = (int) SPUtils.get(App.mContext, GlobalConstant.LEFT_TIME_COUNT, 0);
        if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * No floor here: a stored -2 plus 3 gives 1, although getLeftTimes reported 0 before the call.
     * A negative count subtracts.
     */
    public static void addUseTimes(int count) {
        int currentCount = (int) SPUtils.get(App.mContext, GlobalConstant.LEFT_TIME_COUNT, 0);
        currentCount = currentCount + count;
        SPUtils.put(App.mContext, GlobalConstant.LEFT_TIME_COUNT, currentCount);
    }

    /**
     * @param count 消耗的次数
     * @param type  功能类型，按类型累计各功能的消耗次数
     */
    public static void reduceTimes(int count, int type) {
        // Example: with 2 left, reduceTimes(3, 2) stores 0 but adds the full 3 to the translate
        // tally, because setTimesByType receives count, not the amount actually taken.
        int currentCount = (int) SPUtils.get(App.mContext, GlobalConstant.LEFT_TIME_COUNT, 0);
        currentCount = currentCount - count;
        if (currentCount < 0) {
            currentCount = 0;
        }
        setTimesByType(count, type);
        SPUtils.put(App.mContext, GlobalConstant.LEFT_TIME_COUNT, currentCount);
    }

    /**
     * Types 1, 2, 3, 4 and 7 map to the invoice, translate, recognize, Excel and share tallies;
     * any other type adds to no tally but is still saved as the last function.
     */
    private static void setTimesByType(int count, int type) {
        switch (type) {
            case 1:
                int tempInvoiceCount = (int) SPUtils.get(App.mContext, GlobalConstant.TIME_COUNT_INVOICE, 0);
                tempInvoiceCount = tempInvoiceCount + count;
                SPUtils.put(App.mContext, GlobalConstant.TIME_COUNT_INVOICE, tempInvoiceCount);
                break;
            case 2:
                int tempTranslateCount = (int) SPUtils.get(App.mContext, GlobalConstant.TIME_COUNT_TRANSLATE, 0);
                tempTranslateCount = tempTranslateCount + count;
                SPUtils.put(App.mContext, GlobalConstant.TIME_COUNT_TRANSLATE, tempTranslateCount);
                break;
            case 3:
                int tempRecogCount = (int) SPUtils.get(App.mContext, GlobalConstant.TIME_COUNT_RECOGNIZE, 0);
                tempRecogCount = tempRecogCount + count;
                SPUtils.put(App.mContext, GlobalConstant.TIME_COUNT_RECOGNIZE, tempRecogCount);
                break;
            case 4:
                int tempCount = (int) SPUtils.get(App.mContext, GlobalConstant.TIME_COUNT_EXCEL, 0);
                tempCount = tempCount + count;
                SPUtils.put(App.mContext, GlobalConstant.TIME_COUNT_EXCEL, tempCount);
                break;
            case 7:
                // tempCount was declared under case 4 in the same switch block; it is assigned
                // here before being read, so jumping straight to case 7 compiles.
                tempCount = (int) SPUtils.get(App.mContext, GlobalConstant.TIME_COUNT_SHARE, 0);
                tempCount = tempCount + count;
                SPUtils.put(App.mContext, GlobalConstant.TIME_COUNT_SHARE, tempCount);
                break;
        }
        SPUtils.put(App.mContext, GlobalConstant.LAST_FUNTION_TO_BUY, type);
    }

    /**
     * 距离上次看广告过了多久 返回秒数
     */
    public static long howlongToLastShowAd() {//单位秒
        // With nothing stored, the default 0 makes the result the full current epoch seconds, a
        // very large gap; the value must stay in seconds to match setSuccessShowAdTimes.
        long lastTimeSeen = (long) SPUtils.get(App.mContext, GlobalConstant.LAST_TIME_LOOK_AD, Long.parseLong("0"));
        return System.currentTimeMillis() / 1000 - lastTimeSeen;
    }


    public static void setSuccessShowAdTimes() {
        long curtime = System.currentTimeMillis() / 1000;
        SPUtils.put(App.mContext, GlobalConstant.LAST_TIME_LOOK_AD, curtime);
    }


    /**
     * Each share flag is false until its setter writes true; nothing in this class clears them.
     */
    public static boolean hasShareTimelineToday() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.HASSHARE_TIMELINE_TODAY, false);
    }

    public static void setShareTimelineToday(Boolean b) {
        SPUtils.put(App.mContext, GlobalConstant.HASSHARE_TIMELINE_TODAY, b);
    }

    public static boolean hasShareFriendToday() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.HASSHARE_FRIEND_TODAY, false);
    }

    public static void setShareFriendToday(Boolean b) {
        SPUtils.put(App.mContext, GlobalConstant.HASSHARE_FRIEND_TODAY, b);
    }

    public static boolean hasShareQQFriendToday() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.HASSHARE_QQ_FRIEND_TODAY, false);
    }

    public static void setShareQQFriendToday(Boolean b) {
        SPUtils.put(App.mContext, GlobalConstant.HASSHARE_QQ_FRIEND_TODAY, b);
    }

    public static boolean hasShareQQZoneToday() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.HASSHARE_QQZONE_FRIEND_TODAY, false);
    }

    public static void setShareQQZoneToday(Boolean b) {
        SPUtils.put(App.mContext, GlobalConstant.HASSHARE_QQZONE_FRIEND_TODAY, b);
    }

    public static boolean hasShareWeiboToday() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.HASSHARE_WEIBO_TODAY, false);
    }

    public static void setShareWeiboToday(Boolean b) {
        SPUtils.put(App.mContext, GlobalConstant.HASSHARE_WEIBO_TODAY, b);
    }


    /**
     * Shares the EVERY_DAY_ZAN key with hasTodayZan, which reads false when nothing is stored.
     */
    public static void setTodayZan(boolean status) {
        SPUtils.put(App.mContext, GlobalConstant.EVERY_DAY_ZAN, status);
    }

    public static boolean hasTodayZan() {

        return (boolean) SPUtils.get(App.mContext, GlobalConstant.EVERY_DAY_ZAN, false);
    }

    public static void showNotEnoughUseTimeTips(Activity activity, String tip) {
        final PZDialog dialog;
        // The caller supplies the message; confirm always opens LeftTimesActivity, with no login
        // check, unlike showLeftimeTips.
        dialog = new PZDialog(activity, "系统提醒", tip, "获取次数", activity.getString(R.string.cancel));
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, LeftTimesActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }
}
