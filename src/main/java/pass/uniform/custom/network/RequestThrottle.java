/*
 * Rate-limits calls by keeping the time of the last accepted call in a static field shared by all
 * callers.
 */
package pass.uniform.custom.network;

/**
 * 通过时间判断是否高频请求
 */

public class RequestThrottle {

    private static long lastRequestTime;

    public static boolean isThrottled() {
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - lastRequestTime;
        // A call 500 ms after an accepted one returns true and leaves the stamp alone; a gap of
        // zero or less counts as accepted, and the first call is always accepted.
        if (0 < duration && duration < 1000) {
            // 高频数据，直接返回true
            return true;
        }
        //如果是距离上一次点击是首次请求数据或者是大于1秒请求数据，则设置首次请求时间，并返回false
        lastRequestTime = currentTimeMillis;
        return false;
    }
}
