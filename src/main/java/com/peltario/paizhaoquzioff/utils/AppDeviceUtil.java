package com.peltario.paizhaoquzioff.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.peltario.paizhaoquzioff.App;
import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.bean.JSONObject;
import com.peltario.paizhaoquzioff.modelBean.UserBean;

import cn.talvezo.updatefun.appinfo.AppInfo;

/**
 * Log-in and membership state of the stored user, and facts about the device and the app.
 * <p>
 * Log-in state is the "weixinLogin" flag, which every kind of log-in sets and sign-out clears; the
 * user is the server's user record stored whole under PELTARIO_UINFO.
 */
public class AppDeviceUtil {

    public static boolean hasLogin() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.WECHAT_LOGIN, false);
    }

    /**
     * The stored user record, or null when none is stored.
     */
    public static UserBean currentUser() {
        return JSONObject.parseObject((String) SPUtils.get(App.mContext, GlobalConstant.PELTARIO_UINFO, ""),
                UserBean.class);
    }

    public static UserBean getCurrentUser(Context context) {
        return currentUser();
    }

    /**
     * A member is a logged-in user whose record lists at least one paid service, as the splash
     * screen computes it. Expiry is the server's business: it lists only services in force.
     */
    public static boolean isVIP() {
        if (!hasLogin()) {
            return false;
        }
        UserBean user = currentUser();
        return user != null && user.getPaid_service_list() != null && user.getPaid_service_list().size() > 0;
    }

    /**
     * The distribution channel from the manifest meta-data UMENG_CHANNEL, or "" when none is
     * declared.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Whether the lifetime-membership promotion is on. It is on until a lifetime member switches it
     * off.
     */
    public static boolean isZhongshenOn() {
        return (boolean) SPUtils.get(App.mContext, GlobalConstant.ZHONGSHEN_ON, true);
    }

    public static void setZhongshenOn(boolean on) {
        SPUtils.put(App.mContext, GlobalConstant.ZHONGSHEN_ON, on);
    }

    /**
     * True on Huawei and Honor devices.
     */
    public static boolean isLikeHuaweiShouji() {
        return BrandUtil.getClientType() == BrandUtil.CLIENT_HUAWEI;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The text on the clipboard, or "" when there is none.
     */
    public static String getClipData() {
        ClipboardManager clipboard = (ClipboardManager) App.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                return clip.getItemAt(0).getText().toString();
            }
        }
        return "";
    }

    public static String getAppName(Context context) {
        return AppInfo.getAppName(context);
    }

    public static String getVerName(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
