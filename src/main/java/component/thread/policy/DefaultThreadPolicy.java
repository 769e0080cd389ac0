/*
 * Gives per-type thread limits that depend on the CPU core count, and builds the Scheduler's pool
 * from the largest of them. For example, with 4 cores ioLimit is 8, cpuLimit is 4, newThreadLimit
 * is 3, and the maximum is 8. With 1 core the values are 2, 1, 1 and 2.
 */
package component.thread.policy;

import component.thread.ThreadCounter;
import component.thread.api.ThreadPolicy;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

import java.util.Map;

public class DefaultThreadPolicy implements ThreadPolicy {
    private int ioLimit;
    private int cpuLimit;
    private int newThreadLimit;

    public DefaultThreadPolicy() {
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        ioLimit       = Math.max(2, cores * 2);
        cpuLimit      = cores;
        // One is kept in reserve below the CPU limit, but the result is never less than 1.
        newThreadLimit = Math.max(1, cpuLimit - 1);
    }

    @Override
    public int getMaxThreads() {
        return Math.max(ioLimit, cpuLimit);
    }

    @Override
    public boolean tryAcquire(ThreadItem item, Map<ThreadType, Integer> runningCounts) {
        switch (item.getThreadType()) {
            case CPU:       return ThreadCounter.tryAcquire(runningCounts, ThreadType.CPU, cpuLimit);
            case IO:        return ThreadCounter.tryAcquire(runningCounts, ThreadType.IO, ioLimit);
            case newThread: return ThreadCounter.tryAcquire(runningCounts, ThreadType.newThread, newThreadLimit);
            // Main-thread items, and any other type, are always allowed and are not counted.
            default:         return true;
        }
    }
}
