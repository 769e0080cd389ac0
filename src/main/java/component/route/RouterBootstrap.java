/*
 * Turns on router logging and debug when requested, initializes the router, and then stores the
 * route configuration even if init threw.
 */
package component.route;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

public class RouterBootstrap {
    public static void initRouter(Application mApplication, boolean isDebug, String scheme, String host, Map<String, String> extras) {
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        try {
            ARouter.init(mApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RouteConfig.setConfig(scheme, host, extras);
    }
}
