package com.peltario.paizhaoquzioff.utils.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本更新工具
 */
public class Tools {

    /**
     * The installed version number (versionCode), 0 when it cannot be read. The version name comes
     * from AppInfo.getVersionName.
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
