package component.thread.api;

import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

import java.util.Map;

/**
 * Decides whether an item may start now. Implementations keep the per-type limits and count
 * granted slots in runningCounts.
 */
public interface ThreadPolicy {
    /** Returns the maximum number of threads the executor may use. */
    int getMaxThreads();

    /**
     * Tries to acquire a thread of the given type.
     *
     * @param item         the task to run
     * @param runningCounts current thread usage (may be updated on success)
     * @return true if a thread was acquired for the given type; false to defer
     */
    boolean tryAcquire(ThreadItem item, Map<ThreadType, Integer> runningCounts);
}
