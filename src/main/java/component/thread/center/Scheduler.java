/*
 * Routes each ThreadItem to one of three places: the main-looper Handler for MainThread items, a
 * fixed-size worker pool for immediate background items, and a single-thread scheduled executor
 * for delayed or periodic background items. dispatch marks the item Dispatched before handing it
 * on, because ThreadItem.run does nothing for an item in any other state. ensureExecutors rebuilds
 * either executor if it has been shut down, so dispatching after shutdown() still works.
 */
package component.thread.center;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import component.thread.api.ThreadPolicy;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Scheduler {
    private static final ThreadFactory workerFactory = new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            // The task is wrapped so that the priority change runs on the new thread itself, just
            // before the submitted work starts.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only on API level N_MR1 or lower are workers lowered to background priority;
                    // on newer releases they keep the default priority.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    r.run();
                }
            });
            return t;
        }
    };
    // The timer thread is made the same way as the pool's workers.
    private static final ThreadFactory timerFactory = workerFactory;

    private ThreadPolicy policy;
    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;
    private Handler mainHandler;

    public Scheduler(Context context, ThreadPolicy policy) {
        this.policy = policy;
        // Core and maximum sizes are equal, so the pool has a fixed size. With an unbounded queue,
        // DiscardPolicy only drops work once the pool is shut down.
        executor = new ThreadPoolExecutor(
                policy.getMaxThreads(),
                policy.getMaxThreads(),
                2, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                workerFactory,
                new ThreadPoolExecutor.DiscardPolicy());
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(timerFactory);
        mainHandler = new Handler(context.getMainLooper());
    }

    public void execute(ThreadItem item) {
        dispatch(item, 0, 0);
    }

    /** Dispatches a thread item immediately or after {@code delay} ms. Supports optional periodic interval ({@code interval} ms; 0 = one-shot). */
    public void dispatch(ThreadItem item, long delay, long interval) {
        // This must run before any submit, so that a shutdown() call is never followed by a
        // rejected task.
        ensureExecutors();
        // The status is set before posting so the check in ThreadItem.run passes. A Pending item
        // would return immediately without running.
        item.setStatus(ThreadItem.Dispatched);
        // With no delay, the interval is never used, so an immediate dispatch always runs exactly
        // once.
        if (delay <= 0) {
            if (item.getThreadType() == ThreadType.MainThread) {
                mainHandler.post(item);
            } else {
                executor.execute(item);
            }
        } else {
            // For main-thread items, the interval is ignored and the item is posted a single time
            // after the delay.
            if (item.getThreadType() == ThreadType.MainThread) {
                mainHandler.postDelayed(item, delay);
            } else if (interval > 0) {
                // For example, delay 500 and interval 1000 runs the item at 500, 1500, 2500 ms,
                // and so on. ThreadItem.run allows re-entry from Done only for tasks in state 2.
                scheduledExecutor.scheduleAtFixedRate(item, delay, interval, TimeUnit.MILLISECONDS);
            } else {
                scheduledExecutor.schedule(item, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void ensureExecutors() {
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(
                    policy.getMaxThreads(),
                    policy.getMaxThreads(),
                    2, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    workerFactory,
                    new ThreadPoolExecutor.DiscardPolicy()
            );
        }
        if (scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(timerFactory);
        }
    }

    /** Shuts down the background executor immediately, discarding queued tasks. */
    public void shutdown() {
        // Only the pool is stopped. The scheduled executor and any main-thread posts carry on.
        executor.shutdownNow();
    }
}
