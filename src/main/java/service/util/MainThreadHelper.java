/*
 * Static helper that queues Runnables on the main thread through one lazily created Handler bound
 * to the main looper. The private constructor throws, so the class is never instantiated.
 */
package service.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
    private MainThreadHelper() {
        throw new UnsupportedOperationException();
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    private volatile static Handler mainHandler;

    /**
     * Double-checked locking: volatile makes the Handler created under the lock visible to every
     * thread.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
}
