// Stand-in for the private "common" module's StatusBarCompat (com.a1990.common): sets the status-bar colour.
package com.a1990.common.commonwidget;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
