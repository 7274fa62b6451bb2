/*
 * Asks for ACCESS_NOTIFICATION_POLICY at runtime when the app context shows it is not granted,
 * passing request code 0, which the activity receives in onRequestPermissionsResult.
 */
package com.peltario.paizhaoquzioff.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.peltario.paizhaoquzioff.App;

public class NotificationsUtils {

    public static void checkNotification(Activity activity) {
        int permissionState = ActivityCompat.checkSelfPermission(App.mContext, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        if(permissionState != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_NOTIFICATION_POLICY}, 0);
        }
    }
}
