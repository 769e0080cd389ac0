package pass.uniform.custom.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True when no value is given or any of them is null or empty.
     */
    public static boolean isEmpty(String[] values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the device id into the form that goes into the uid common parameter: the id reversed,
     * so that the raw id is not sent as is (the payment module builds the same uid the same way).
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        return new StringBuilder(value.trim()).reverse().toString();
    }

    /**
     * Joins the parts with the separator, e.g. ["a","b"] and "_" give "a_b". Null parts are skipped.
     */
    public static String join(List<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        if (parts == null) {
            return builder.toString();
        }
        boolean first = true;
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            if (!first && separator != null) {
                builder.append(separator);
            }
            builder.append(part);
            first = false;
        }
        return builder.toString();
    }

    /**
     * Formats a time in milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(Context context, long timeMillis, String pattern) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().locale
                : Locale.getDefault();
        return new SimpleDateFormat(pattern, locale).format(new Date(timeMillis));
    }
}
