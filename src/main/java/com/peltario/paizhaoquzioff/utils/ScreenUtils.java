package com.peltario.paizhaoquzioff.utils;

import android.content.Context;

/**
 * Screen sizes in pixels and dp to px conversion.
 */
public class ScreenUtils {

    /**
     * Height of the system status bar in px, or 0 when the platform has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * dp to px, rounded to the nearest pixel (negative values round away from zero).
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
