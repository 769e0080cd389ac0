/*
 * Debounces taps using one process-wide timestamp of the last accepted call.
 */
package service.share.helper;

import java.util.HashMap;

public class ClickThrottle {
    private static HashMap<String, Long> timestamps = new HashMap<>();
    private static long lastClickTime;

    public ClickThrottle() {
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    public static boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With 500 ms and the last accepted call at 1000, a call at 1300 returns true and leaves
        // the timestamp alone, while a call at 1600 is accepted.
        if (timeD > 0 && timeD < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
