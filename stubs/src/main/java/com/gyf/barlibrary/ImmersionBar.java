// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): init() applies the system-UI flags for the chosen BarHide to the
// activity's window (hide: fullscreen, hidden navigation, immersive sticky; show: flags cleared). It keeps no
// per-activity cache, so destroy() only drops its activity reference.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

public class ImmersionBar {
    private Activity activity;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void destroy() {
        activity = null;
    }
}
