/*
 * Keeps a once-a-day sign-in reward in shared preferences. The last sign-in day is stored as a
 * year-month-day string. isTodaySignIn compares today's formatted date with that string.
 * signInToday grants use times through LeftTimeCenter, then records the day and the amount
 * granted. signInToday does not check the stored day itself, so isTodaySignIn is the guard that
 * keeps the grant to one per day. Further keys hold a consecutive-day count and today's award, and
 * getContinueSignInAward maps a streak length to a reward tier.
 */
package com.peltario.paizhaoquzioff;

import android.app.Activity;

import com.a1990.common.commonutils.TimeUtil;
import com.peltario.paizhaoquzioff.ui.view.PZDialog;
import com.peltario.paizhaoquzioff.utils.SPUtils;

import java.util.Calendar;

public class SignInCenter {

    /**
     * The comparison is between formatted day strings, not timestamps. A sign-in late one evening
     * and a check early the next morning give different strings, so the result is false again.
     */
    public static boolean isTodaySignIn() {

       String signInDay =  TimeUtil.format(TimeUtil.dateFormatYMD, System.currentTimeMillis());
       String lastestSignInDay = getNewestSignInDateString();

        if (signInDay.equals(lastestSignInDay)) {
            // 今天已经签过到了
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Each call adds the use times again, whatever day is already stored.
     */
    public static void signInToday(Activity activity) {

        String signInDay =  TimeUtil.format(TimeUtil.dateFormatYMD, System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        TimeUtil.format(calendar.getTime(), TimeUtil.dateFormatYMD);

        // A fixed grant of 3 per sign-in. The same value is added to the remaining use times and
        // stored as today's award, so the two figures match.
        int getTimesCount = 3;

        LeftTimeCenter.addUseTimes(getTimesCount);

        // The day is written after the times are added, so isTodaySignIn only turns true once the
        // grant has been applied.
        setNewestSignInDateString(signInDay);

        setTodaySignInGetUseTimes(getTimesCount);

    }

    /**
     * The tomorrow figure is the tier for one more streak day, times 3. For example, a 2-day
     * streak looks up day 3, which is tier 7, giving 21.
     */
    private static void showSignInTips(final Activity activity, final int continuseSignInDays, final int getTimesCount) {

        String title = "成功连续签到" + continuseSignInDays + "天";
        String detailInfo = "恭喜您获得" + getTimesCount + "次使用机会";

        // 算出明天可以拿到的次数
        final int tomorrowAwardTimes = getContinueSignInAward(continuseSignInDays + 1) * 3;

        final PZDialog dialog = new PZDialog(activity, title, detailInfo,
                "看广告翻倍", activity.getString(R.string.cancel));
        dialog.show();
        dialog.setClicklistener(new PZDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                String tips = "明天别忘了签到哦，最多可以获得" + tomorrowAwardTimes + "次。";

            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    /**
     * isTodaySignIn compares this value with its own formatted date, so any write through
     * setNewestSignInDateString must use the same year-month-day format for the check to match.
     */
    public static String getNewestSignInDateString() {

        return (String) SPUtils.get(App.mContext, "LASTEST_SIGNIN_DAY", "");

    }

    public static void setNewestSignInDateString(String str) {

        SPUtils.put(App.mContext, "LASTEST_SIGNIN_DAY", str);

    }

    /**
     * The streak count is kept under its own key and reads as 0 until something writes it.
     */
    public static int getContinuousSignInDays() {

        return (int)SPUtils.get(App.mContext, "CONTINUSE_SIGNIN_DAY_COUNT", 0);

    }

    public static void setContinuousSignInDays(int count) {

        SPUtils.put(App.mContext, "CONTINUSE_SIGNIN_DAY_COUNT", count);

    }

    public static int getTodaySignInGetUseTimes() {

        return (int)SPUtils.get(App.mContext, "TODAY_SIGNIN_GETUSETIMES", 0);

    }

    public static void setTodaySignInGetUseTimes(int count) {

        SPUtils.put(App.mContext, "TODAY_SIGNIN_GETUSETIMES", count);

    }

    /**
     * Maps a streak length to a tier: 1 gives 3, 2 gives 5, 3 gives 7, and 4 to 6 give 8. Anything
     * else, including 0, negatives and 7 or more, falls to the default of 10.
     */
    private static int getContinueSignInAward(int days) {

        int getTimesCount = 0;
        switch (days) {
            case 1:
                getTimesCount = 3 ;
                break;
            case 2:
                getTimesCount = 5 ;
                break;
            case 3:
                getTimesCount = 7 ;
                break;
            case 4:
            case 5:
            case 6:
                getTimesCount = 8 ;
                break;
            default:
                getTimesCount = 10 ;
                break;
        }

        return getTimesCount;
    }

}
