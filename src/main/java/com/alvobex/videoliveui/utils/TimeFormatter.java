/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss from one hour up.
 */
package com.alvobex.videoliveui.utils;

import java.util.Locale;

public class TimeFormatter {

    public static String formatDuration(long millis) {
        int seconds = (int)(millis / 1000);

        if (seconds < 0) return "";

        int hours = seconds / 3600;

        // Example: 3725000 ms gives 3725 s, so 1 h, 2 min and 5 s, which prints "01:02:05".
        int min = (seconds - (hours * 3600)) / 60;
        int sec = seconds % 60;

        if (hours > 0) {
            return String.format(Locale.US,"%02d:%02d:%02d", hours, min, sec);
        } else {
            return String.format(Locale.US,"%02d:%02d", min, sec);
        }
    }
}
