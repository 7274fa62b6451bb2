package com.peltario.paizhaoquzioff.utils;

import android.os.Build;

/**
 * The device family sent with pay requests as client_type.
 */
public class BrandUtil {

    /** Any other Android device. */
    public static final int CLIENT_ANDROID = 0;
    /** Huawei and Honor devices. */
    public static final int CLIENT_HUAWEI = 1;

    public static int getClientType() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase();
        if (brand.contains("huawei") || brand.contains("honor")) {
            return CLIENT_HUAWEI;
        }
        return CLIENT_ANDROID;
    }
}
