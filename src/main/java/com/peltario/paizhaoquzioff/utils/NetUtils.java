/*
 * Reports whether the active network is Wi-Fi, using the connectivity system service.
 */
package com.peltario.paizhaoquzioff.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, as does a missing service; any other active type, such as
        // mobile data, is also false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
