// Stand-in for Tencent MTA statistics' StatService, a plain one: there is no statistics service here, so nothing is
// recorded or sent.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
