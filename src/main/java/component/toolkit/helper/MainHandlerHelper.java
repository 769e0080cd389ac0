/*
 * Runs runnables on the main thread, either at once or after a delay, through a single Handler
 * bound to the main Looper that is created on first use.
 */
package component.toolkit.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Class: MainHandlerHelper <br>
 * Description: 将代码投递到UI线程上运行的辅助类，
 * 调用处一看就知道这段代码一定是运行在UI线程中。 <br>
 */

public class MainHandlerHelper {

    /**
     * Shared by both post methods, each of which calls ensureMainHandler first so the handler
     * exists before posting.
     */
    private static Handler gMainHandler;

    public static void runTaskOnUiThread(Runnable runnable){
        ensureMainHandler();

        gMainHandler.post(runnable);
    }

    /**
     * 首次使用时创建绑定主线程Looper的Handler
     */
    private static void ensureMainHandler() {
        if (gMainHandler == null) {
            gMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * delay is in milliseconds and is passed straight to postDelayed.
     */
    public static void scheduleTaskOnUiThread(Runnable runnable,long delay){
        ensureMainHandler();

        gMainHandler.postDelayed(runnable, delay);
    }
}
