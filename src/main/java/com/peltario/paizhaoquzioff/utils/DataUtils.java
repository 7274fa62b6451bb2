package com.peltario.paizhaoquzioff.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the note list and the membership and order screens.
 */
public class DataUtils {

    /**
     * A note time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String getRecordTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A server time in seconds (membership end, order pay time) as "yyyy-MM-dd".
     */
    public static String getDateString(long timeSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeSeconds * 1000L));
    }

    /**
     * True when the time in milliseconds falls on today's calendar date.
     */
    public static boolean isSameDay(Long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
