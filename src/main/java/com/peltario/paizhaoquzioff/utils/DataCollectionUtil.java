package com.peltario.paizhaoquzioff.utils;

import android.content.Context;

import java.util.Properties;

/**
 * Statistics events. A plain stand-in: no statistics service is used, so events are not recorded.
 */
public class DataCollectionUtil {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
