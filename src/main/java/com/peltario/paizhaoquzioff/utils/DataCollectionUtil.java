package com.peltario.paizhaoquzioff.utils;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Statistics events, handed on to the statistics service.
 */
public class DataCollectionUtil {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        StatService.trackCustomKVEvent(context, eventId, properties);
    }
}
