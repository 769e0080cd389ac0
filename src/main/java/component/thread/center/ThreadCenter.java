/*
 * Coordinates the chains of ThreadItems built by TaskBuilder. Every submission goes through a
 * single-thread executor, which runs dispatch in order. dispatch sends delayed tasks straight to
 * the Scheduler; other tasks must pass policy.tryAcquire, or force a slot if urgent, or else wait
 * in pendingItems. Finished items call back into executeItem or onItemFinished. These release the
 * item's slot in runningCounts and pull the next runnable item, preferring the finished item's
 * successor. pendingItems is guarded by lock, and runningCounts is shared with the policy.
 */
package component.thread.center;

import android.os.Looper;

import component.thread.ThreadCounter;
import component.thread.api.ThreadPolicy;
import component.thread.constants.TaskState;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadCenter {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1, so the first dispatch thread is named "ThreadCenter
            // #1".
            return new Thread(r, "ThreadCenter #" + counter.getAndIncrement());
        }
    };

    private Scheduler scheduler;
    private ThreadPolicy policy;
    private volatile Set<TaskState> runningTasks;
    private List<ThreadItem> pendingItems;
    private Map<ThreadType, Integer> runningCounts;
    private ThreadPoolExecutor executor;
    private ReentrantLock lock;

    public ThreadCenter(Scheduler scheduler, ThreadPolicy policy) {
        this.scheduler = scheduler;
        this.policy = policy;
        // A synchronized set, because finished items remove their task from worker threads while
        // dispatch adds from the executor thread.
        runningTasks = Collections.synchronizedSet(new HashSet<TaskState>());
        pendingItems = new LinkedList<>();
        runningCounts = new HashMap<>();
        // Every type starts at zero, so the counter helpers find an entry for each type.
        for (ThreadType t : ThreadType.values()) {
            runningCounts.put(t, 0);
        }
        // With one thread, dispatch and the main-thread hand-offs run one at a time, in the order
        // they were submitted.
        executor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        lock = new ReentrantLock();
    }

    /** Submits a task for immediate execution. Delegates to {@link #executeDelayed(TaskState, long, long)} with zero delay. */
    public void execute(TaskState taskState) {
        executeDelayed(taskState, 0, 0);
    }

    /** Submits a task with optional delay (ms) and periodic interval (ms; 0 = one-shot). */
    public void executeDelayed(final TaskState taskState, final long delay, final long period) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(taskState, delay, period);
            }
        });
    }

    private void dispatch(final TaskState taskState, final long delay, final long period) {
        // The task is recorded as running even when its first item only goes to the pending queue.
        runningTasks.add(taskState);
        ThreadItem item = taskState.getItem();
        // 2: delayed task, handed to the scheduler without the policy check
        if (taskState.getState() == 2) {
            scheduler.dispatch(item, delay, period);
        } else {
            // On success, the policy may have raised the count for the item's type in
            // runningCounts.
            if (policy.tryAcquire(item, runningCounts)) {
                scheduler.dispatch(item, delay, period);
            } else if (taskState.getState() == 1) {
                // 1: urgent task, takes a thread slot even over the limit
                ThreadCounter.acquire(runningCounts, item.getThreadType());
                scheduler.dispatch(item, delay, period);
            } else {
                // The lock is needed because pendingItems is also changed on worker threads
                // through runItem and doRemoveItem.
                lock.lock();
                try {
                    pendingItems.add(item);
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /** Called when an item with a successor finishes; schedules the successor. Posts to the background executor only when called from the main thread; otherwise runs inline. */
    public void executeItem(final ThreadItem item) {
        // On the main thread, the work is moved to the dispatch executor. On a worker, it runs
        // inline on the thread that just finished the item.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runItem(item);
                }
            });
        } else {
            runItem(item);
        }
    }

    /**
     * Releases the finished item's slot, then picks what runs next. A Pending main-thread
     * successor is posted directly, without a slot, and the freed slot goes to the pending queue.
     * A Pending background successor is offered the slot first through findNext(item). A successor
     * that is no longer Pending, such as a cancelled one, is skipped in favour of the queue. For
     * example, in a chain A(IO) to B(IO), finishing A frees one IO slot and B normally takes it.
     */
    private void runItem(final ThreadItem item) {
        ThreadCounter.release(runningCounts, item.getThreadType());
        ThreadItem nextItem = item.getNext();
        ThreadItem toSchedule;
        if (nextItem.getStatus() == ThreadItem.Pending) {
            if (nextItem.getThreadType() == ThreadType.MainThread) {
                scheduler.execute(nextItem);
                toSchedule = pollNext();
            } else {
                toSchedule = findNext(item);
            }
        } else {
            toSchedule = pollNext();
        }
        scheduleItem(toSchedule);
    }

    /** Called when an item finishes without a successor; releases its thread and schedules the next pending work. MainThread items do not occupy a thread counter slot. */
    public void onItemFinished(ThreadItem item) {
        runningTasks.remove(item.getTaskState());
        if (item.getThreadType() != ThreadType.MainThread) {
            ThreadCounter.release(runningCounts, item.getThreadType());
            // The slot just freed is offered to the oldest pending item the policy accepts.
            scheduleItem(pollNext());
        }
    }

    /** Cancels the item and all its pending/dispatched successors. When called from the main thread, cancellation is posted to the background executor. */
    public void removeItem(final ThreadItem item, final boolean skipReschedule) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doRemoveItem(item, skipReschedule);
                }
            });
        } else {
            doRemoveItem(item, skipReschedule);
        }
    }

    /**
     * queued is true only when the item was still waiting in pendingItems. Such an item never held
     * a slot, so no release is done for it. The loop cancels every Pending or Dispatched item down
     * the chain. Items already running or done are left alone. A cancelled item that is still
     * queued in an executor returns early when run, because its status is no longer Dispatched.
     */
    private void doRemoveItem(ThreadItem item, boolean skipReschedule) {
        runningTasks.remove(item.getTaskState());
        boolean queued = false;
        if (item.getStatus() == ThreadItem.Pending) {
            lock.lock();
            try {
                queued = pendingItems.remove(item);
            } finally {
                lock.unlock();
            }
        }
        ThreadItem cur = item;
        while (cur != null) {
            if (cur.getStatus() == ThreadItem.Pending || cur.getStatus() == ThreadItem.Dispatched) {
                cur.cancel();
            }
            cur = cur.getNext();
        }
        if (!skipReschedule) {
            // The slot released is the one for the first item's type, if it held one.
            if (!queued) {
                ThreadCounter.release(runningCounts, item.getThreadType());
            }
            scheduleItem(pollNext());
        }
    }

    private ThreadItem pollNext() {
        return findNext(null);
    }

    /**
     * Tries the preferred item's successor first. If the policy refuses it, the successor goes to
     * the head of pendingItems, ahead of older work. The queue is then scanned in order. Entries
     * that are no longer Pending are dropped, and the first entry the policy accepts is returned
     * while still in the list. scheduleItem removes it from the list afterwards.
     */
    private ThreadItem findNext(ThreadItem preferred) {
        ThreadItem preferredItem = (preferred != null) ? preferred.getNext() : null;
        if (preferredItem != null && preferredItem.getStatus() == ThreadItem.Pending) {
            if (policy.tryAcquire(preferredItem, runningCounts)) {
                return preferredItem;
            }
            lock.lock();
            try {
                pendingItems.add(0, preferredItem);
            } finally {
                lock.unlock();
            }
        }
        lock.lock();
        try {
            if (!pendingItems.isEmpty()) {
                Iterator<ThreadItem> iterator = pendingItems.iterator();
                while (iterator.hasNext()) {
                    ThreadItem item = iterator.next();
                    // This drops items that were cancelled or already dispatched elsewhere, so
                    // they are never started twice.
                    if (item.getStatus() != ThreadItem.Pending) {
                        iterator.remove();
                        continue;
                    }
                    if (policy.tryAcquire(item, runningCounts)) {
                        return item;
                    }
                }
            }
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * A null item means nothing could take a slot. Otherwise the item is removed from the queue
     * and dispatched with no delay.
     */
    private void scheduleItem(ThreadItem item) {
        if (item == null) {
            return;
        }
        lock.lock();
        try {
            pendingItems.remove(item);
        } finally {
            lock.unlock();
        }
        scheduler.execute(item);
    }

    /** Clears the pending queue and counters. */
    public void clear() {
        // The counts map is emptied of all its keys, not reset to zero for each type as the
        // constructor does.
        lock.lock();
        try {
            runningCounts.clear();
            pendingItems.clear();
        } finally {
            lock.unlock();
        }
    }
}
