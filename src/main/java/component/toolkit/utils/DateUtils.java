/*
 * Formats epoch milliseconds or a Date as a yyyy-MM-dd day string in the device's default locale
 * and time zone.
 */
package component.toolkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings in the pattern yyyy-MM-dd, local time zone.
 */
public class DateUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String getDateFormatStr(long timeMillis) {
        return getDataTime(new Date(timeMillis));
    }

    public static String getDataTime(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(date);
    }
}
