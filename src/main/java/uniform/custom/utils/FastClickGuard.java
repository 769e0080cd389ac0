/*
 * Reports whether a click came within a time window of the last accepted one, using one static
 * timestamp shared by all callers.
 */
package uniform.custom.utils;

import java.util.HashMap;

/**
 * 快速点击检测
 */
public class FastClickGuard {

    private static long lastClickTime;

    private static HashMap<String, Long> lastClickTimes = new HashMap<>();

    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    public static boolean isFastClick(int timeD) {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // Only accepted clicks update the time, so repeated fast clicks do not extend the window;
        // a zero or negative difference counts as not fast.
        if (timeDiff > 0 && timeDiff < timeD) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
