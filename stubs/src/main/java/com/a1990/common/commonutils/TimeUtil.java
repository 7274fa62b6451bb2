// Stand-in for the private "common" module's TimeUtil (com.a1990.common): date formatting with SimpleDateFormat.
package com.a1990.common.commonutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Day pattern: one value per calendar day (the daily sign-in key). */
    public static final String dateFormatYMD = "yyyy-MM-dd";

    private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /** Formats epoch milliseconds with the pattern. */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The current date and time, e.g. "2019-08-10 14:03:27". */
    public static String getCurrentTime() {
        return format(dateFormatYMDHMS, System.currentTimeMillis());
    }
}
