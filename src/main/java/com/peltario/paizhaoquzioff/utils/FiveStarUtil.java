/*
 * Decides when to offer an in-app rating prompt and shows it as a full-screen popup. Callers raise
 * a session counter through addSuccessCount, then call show, which runs checkCanShow and builds
 * the popup in showAlertView only when that returns true. State is shared through the CachCenter
 * singleton (the success counter and the checkTimeValid flag) and through preferences.
 * FIVE_STAR_HAS_SHOW stops prompting once the store opens, while FIVE_STAR_LAST_SHOW_TIME starts a
 * waiting period after cancel, complain or a failed store launch.
 */
package com.peltario.paizhaoquzioff.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.CachCenter;
import com.peltario.paizhaoquzioff.LeftTimeCenter;
import com.peltario.paizhaoquzioff.R;

public class FiveStarUtil {
    /**
     * Holds the popup currently built; the button listeners read this field when clicked, by which
     * time showAlertView has assigned it.
     */
    private static PopupWindow popVIP;

    /**
     * Counted both in memory, which gates checkCanShow for this session, and persistently through
     * LocalStorageUtil.
     */
    public static void addSuccessCount() {
        CachCenter.getInstance().actionsuccessCount++;
        LocalStorageUtil.addRegSuccessCount();
    }

    /**
     * Any failed check returns false at once; the view argument is not read here.
     */
    public static boolean checkCanShow(Context context, View view) {
        // Needs at least two addSuccessCount calls since the last popup, because showAlertView
        // resets the counter to 0.
        if (CachCenter.getInstance().actionsuccessCount < 2) {
            return false;
        }
        if (!LocalStorageUtil.shouldShowFiveStarByServer()) {
            return false;
        }
        if (!CachCenter.getInstance().checkTimeValid) {
            return false;
        }
        Boolean has_show = (Boolean) SPUtils.get(context, "FIVE_STAR_HAS_SHOW", false);
        if (has_show) {
            return false;
        }
        // Devices matching isLikeHuaweiShouji or that channel name never get this prompt; with no
        // saved time the prompt is allowed at once.
        if (AppDeviceUtil.isLikeHuaweiShouji() || AppDeviceUtil.getChannel(App.mContext).equals("huawei")) {
            return false;
        } else if (SPUtils.contains(context, "FIVE_STAR_LAST_SHOW_TIME")) {
            Object object = SPUtils.get(context, "FIVE_STAR_LAST_SHOW_TIME", 0L);
            long lastTime = 0;
            if (object != null) {
                lastTime = Long.parseLong(object.toString());
            }
            long cur = (long) (System.currentTimeMillis() / 1000.0);
            // show again only after 15 days (in seconds)
            if (cur - lastTime > 1296000L) {
                return true;
            } else {
                // Clearing the flag makes later calls stop at the checkTimeValid test, without
                // reading preferences again, while it stays false.
                CachCenter.getInstance().checkTimeValid = false;
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns true to hide when any one condition holds: already shown today, fewer than three
     * launches, server flag off, or a matching device.
     */
    public static boolean shouldHideFiveZan() {
        boolean hadShowZan = LeftTimeCenter.hasTodayZan();
        if (hadShowZan) {
            return true;
        }
        if (LocalStorageUtil.getAppLaunchount() < 3) {
            return true;
        }
        if (!LocalStorageUtil.shouldShowFiveZanByServer()) {
            return true;
        }
        if (AppDeviceUtil.isLikeHuaweiShouji()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike checkCanShow, this ignores the session counter and the waiting period; a matching
     * device is hidden only if its own server flag is off or isShenheVersion is true.
     */
    public static boolean shouldHideFiveStar() {
        Boolean has_show = (Boolean) SPUtils.get(App.mContext, "FIVE_STAR_HAS_SHOW", false);
        if (has_show) {
            return true;
        }
        if (!LocalStorageUtil.shouldShowFiveStarByServer()) {
            return true;
        }
        if (LocalStorageUtil.getAppLaunchount() < 3) {
            return true;
        }
        if (AppDeviceUtil.isLikeHuaweiShouji()) {
            if (!LocalStorageUtil.shouldShowHuaweiFiveStarByServer()) {
                return true;
            }
            if (CachCenter.getInstance().isShenheVersion) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static void show(Context context, View view) {
        if (checkCanShow(context, view)) {
            showAlertView(context, view);
        }
    }

    public static void showAlertView(final Context context, View view) {
        // Reset before showing, so two more successes are needed before the next prompt in this
        // session.
        CachCenter.getInstance().actionsuccessCount = 0;
        DataCollectionUtil.trackCustomKVEvent(context, "Show_5Star_From_Noraml", null);
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_rating, null);
        TextView mPraise = popView.findViewById(R.id.bt_fivestar);
        TextView mComplain = popView.findViewById(R.id.bt_complain);
        TextView btCancel = popView.findViewById(R.id.bt_cancel);
        mPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollectionUtil.trackCustomKVEvent(context, "Click_5Star_Sang", null);
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Written only after startActivity returns, so a failed store launch falls
                    // into the catch and only starts the waiting period.
                    SPUtils.put(context, "FIVE_STAR_HAS_SHOW", true);

                } catch (Exception e) {
                    Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    saveCurrentTime(context);
                }
                popVIP.dismiss();
            }
        });

        mComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCollectionUtil.trackCustomKVEvent(context, "Click_5Star_ToCao", null);
                SystemIntentUtil.sendEmail(context, "feedback@app.example");
                popVIP.dismiss();

                saveCurrentTime(context);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCollectionUtil.trackCustomKVEvent(context, "Click_5Star_Cancel", null);
                popVIP.dismiss();

                saveCurrentTime(context);
            }
        });

        // If the window cannot be shown, the error is printed and nothing appears, although the
        // counter was already reset.
        try {
            popVIP = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popVIP.setFocusable(true);
            popVIP.setBackgroundDrawable(new BitmapDrawable());
            popVIP.showAtLocation(view, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveCurrentTime(Context context) {
        // Seconds since the epoch, truncated, in the same units that checkCanShow compares
        // against.
        SPUtils.put(context, "FIVE_STAR_LAST_SHOW_TIME", (long) (System.currentTimeMillis() / 1000.0));
    }
}
