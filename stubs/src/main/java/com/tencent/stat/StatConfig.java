// Stand-in for Tencent MTA statistics' StatConfig, a plain one: nothing is recorded.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    public static void setInstallChannel(Context context, String channel) {
    }
}
