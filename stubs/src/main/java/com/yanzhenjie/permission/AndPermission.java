// Stand-in for AndPermission 1.0.x's static API: runtime permission requests through ContextCompat and
// ActivityCompat, results handed to the target's @PermissionYes / @PermissionNo methods, and the
// "open the app's settings" dialog.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** Passes the system's answer on to the annotated methods of the activity. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            dispatch(activity, requestCode, true, granted);
        } else {
            dispatch(activity, requestCode, false, denied);
        }
    }

    /** True when one of the denied permissions is refused for good ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /** Calls the target's method annotated for this request code, with the permission list. */
    static void dispatch(Object target, int requestCode, boolean yes, List<String> permissions) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                PermissionYes y = method.getAnnotation(PermissionYes.class);
                PermissionNo n = method.getAnnotation(PermissionNo.class);
                if ((yes && y != null && y.value() == requestCode) || (!yes && n != null && n.value() == requestCode)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, permissions);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
