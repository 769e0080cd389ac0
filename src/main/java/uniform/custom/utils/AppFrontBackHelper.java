/*
 * Reports app foreground and background changes by counting started activities across the whole
 * Application. register stores the listener and hooks one shared callback object into the
 * Application; the move from zero to one started activity fires onAppForeground, and the stop that
 * brings the count back to zero fires onAppBackground.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * app前后台状态切换监控类
 */
public class AppFrontBackHelper {

    /**
     * Set in register; if it is null the count still changes but nothing is reported.
     */
    private OnAppStatusListener statusListener;

    public AppFrontBackHelper() {
    }

    /**
     * Activities already started before this call were never counted, so it should run before any
     * activity starts.
     */
    public void register(Application application, OnAppStatusListener statusListener) {
        this.statusListener = statusListener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Only the move from 0 to 1 reports, e.g. opening a second activity moves the count
            // from 1 to 2 with no call.
            if (startedCount == 1 && null != statusListener) {
                statusListener.onAppForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Fires once when the last started activity stops, e.g. the count going from 1 to 0.
            if (startedCount == 0 && null != statusListener) {
                statusListener.onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onAppForeground();

        void onAppBackground();
    }
}
