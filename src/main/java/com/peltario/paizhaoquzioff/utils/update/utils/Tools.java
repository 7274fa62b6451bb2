package com.peltario.paizhaoquzioff.utils.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本更新工具
 */
public class Tools {

    /**
     * 当前版本号（versionCode），取不到时为 0。The version name comes from AppInfo.getVersionName.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
