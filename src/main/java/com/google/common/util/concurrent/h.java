package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class h {

    private final boolean a;

    /**
     * The lock underlying this monitor.
     */
    private final ReentrantLock b;

    /**
     * Head of the list of guards, linked by their {@code e} field.
     */
    private a c = null;


    /**
     * Constructs a monitor with the given fairness policy.
     *
     * @param fair <tt>true</tt> if the underlying lock should use a fair ordering policy
     */
    public h(boolean fair) {
        this.a = fair;
        this.b = new ReentrantLock(fair);
    }

    /**
     * Constructs a monitor with a non-fair lock.
     */
    public h() {
        this(false);
    }

    /**
     * Enter this monitor, acquiring the lock.
     */
    public void a() {
        b.lock();
    }

    /**
     * Leave this monitor.
     * If the current thread releases its last hold, the first satisfied guard is signalled.
     */
    public void b() {
        final ReentrantLock lock = this.b;
        try {
            // Only the final release of a reentrant hold signals a guard. Nested exits keep the
            // lock, so a woken thread could not acquire it yet. The signal is sent before unlock
            // because Condition.signal requires the lock to be held.
            if (lock.getHoldCount() == 1) {
                d();
            }
        } finally {
            // Runs in finally so the lock is still released when a guard throws inside d().
            lock.unlock();
        }
    }

    /**
     * Returns true if this monitor is occupied by the current thread
     */
    public boolean c() {
        return b.isHeldByCurrentThread();
    }

    /**
     * Preconditions => this thread holds the lock
     */
    private void d() {
        // Walks guards in list order and wakes at most one waiter. Any later guard that is also
        // satisfied waits for a subsequent exit.
        for (a guard = c; guard != null; guard = guard.e) {
            if (a(guard)) {
                // signal the first satisfied guard and then break.
                guard.c.signal();
                break;
            }
        }
    }

    private boolean a(a guard) {
        try {
            return guard.a();
        } catch (Throwable throwable) {
            // if a guard throws, signal everybody so they quickly find out.
            e();
            throw Throwables.propagate(throwable);
        }
    }

    private void e() {
        for (a guard = c; guard != null; guard = guard.e) {
            guard.c.signalAll();
        }
    }

    /**
     * A boolean condition for which a thread may wait, bound to a monitor.
     */
    public static abstract class a {

        /**
         * Associated monitor.
         */
        final h b;

        /**
         * The condition used to signal this guard.
         */
        final Condition c;

        /**
         * A link to the next guard.
         */
        a e;

        int d = 0;

        protected a(h monitor) {
            this.b = Preconditions.checkNotNull(monitor, "monitor");
            // The condition is bound to the monitor's own lock, so waiting on it releases exactly
            // that lock.
            this.c = monitor.b.newCondition();
        }

        /**
         * Evaluates to true if it is safe to proceed.
         *
         * @return true if we can proceed.
         */
        public abstract boolean a();
    }
}
