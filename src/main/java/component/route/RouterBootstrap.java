package component.route;

import android.app.Application;

import java.util.Map;

public class RouterBootstrap {
    public static void initRouter(Application mApplication, boolean isDebug, String scheme, String host, Map<String, String> extras) {
        // These calls run only when isDebug is set, and always before the call below.
        if (isDebug) {
            com.alibaba.android.arouter.a.a.d();
            com.alibaba.android.arouter.a.a.b();
        }
        // A failure here is only printed, so RouteConfig is still set afterwards.
        try {
            com.alibaba.android.arouter.a.a.a(mApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RouteConfig.setConfig(scheme, host, extras);
    }
}
