// Stand-in for the private "common" module's DisplayUtil (com.a1990.common): screen width and dp to px.
package com.a1990.common.commonutils;

import android.content.Context;

public class DisplayUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
