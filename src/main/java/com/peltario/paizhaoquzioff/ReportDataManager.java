/*
 * Reports a custom event id to StatService, attaching no key-value properties.
 */
package com.peltario.paizhaoquzioff;

import com.tencent.stat.StatService;

public class ReportDataManager {

    public static void event(String event_id) {

        StatService.trackCustomKVEvent(App.mContext, event_id, null);
    }

}
