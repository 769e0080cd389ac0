/*
 * Keeps per-type counts in a caller-supplied map. All three methods lock on the class, so updates
 * to any map are serialized.
 */
package component.thread;

import component.thread.constants.ThreadType;

import java.util.Map;

/**
 * 按线程类型维护计数
 */
public class ThreadCounter {

    /**
     * Example: with maxCount 2 and a stored count of 2, this returns false and leaves the count
     * unchanged; a missing entry counts as 0.
     */
    public static synchronized boolean tryAcquire(Map<ThreadType, Integer> map, ThreadType tag, int maxCount) {
        Integer c = map.get(tag);
        if (c == null) {
            c = 0;
        }
        if (c < maxCount) {
            map.put(tag, c + 1);
            return true;
        } else {
            return false;
        }
    }

    public static synchronized void release(Map<ThreadType, Integer> map, ThreadType tag) {
        Integer c = map.get(tag);
        // A missing or zero count is written as 0, so the stored count never drops below zero.
        if (c == null || c == 0) {
            c = 1;
        }
        int result = c - 1;
        map.put(tag, result);
    }


    /**
     * Unlike tryAcquire, this increments with no upper limit.
     */
    public static synchronized void acquire(Map<ThreadType, Integer> map, ThreadType tag) {
        Integer c = map.get(tag);
        if (c == null) {
            c = 0;
        }
        map.put(tag, c + 1);
    }
}
