/*
 * Static helpers that ask the Android PackageManager about the running app, found through the
 * Context's own package name, and about an APK file on disk. The label and version getters turn
 * failed lookups and missing values into an empty string. The icon getter returns null on failure,
 * and the archive lookup returns null when the file cannot be parsed. No state is kept, so each
 * call queries PackageManager again.
 */
package cn.talvezo.updatefun.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * AppInfo
 */
public class AppInfo {

    /**
     * Get Application ApplicationName
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            // An empty label comes back as an empty string. On NameNotFoundException the trace is
            // printed and the initial empty name is returned.
            if (name != null && name.length() > 0)
                return name;
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Get Application VersionName
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = info.versionName;
            // versionName is null when the manifest sets none, and both null and empty become an
            // empty string. Unlike getAppName, any exception is caught and logged under the tag
            // VersionInfo.
            if (versionName != null && versionName.length() > 0)
                return versionName;
            return "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Get Application PackageName
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }


    /**
     * Get Application Icon
     */
    public static Drawable getAppIcon(Context context) {
        Drawable ico = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(
                    context.getPackageName(), 0);
            ico = ai.loadIcon(pm);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null when the lookup threw.
        return ico;
    }

    /**
     * Get Apk PackageName
     */
    public static String getApkPackageName(Context context, String apk) {
        String apkPackageName = null;
        PackageManager mPackageManager = context.getPackageManager();
        // Parses the archive at the given path without installing it. A null result, meaning the
        // file is not a parseable package, makes the method return null. GET_ACTIVITIES also loads
        // activity entries, though only the package name is read here.
        PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            apkPackageName = packageInfo.applicationInfo.packageName;
        }
        return apkPackageName;
    }
}
