/*
 * Process-wide registry that creates service implementations by reflection from class names
 * registered under string keys, using each class's no-argument constructor. getImplClass caches
 * results per key in a map that setImplClassInstance can also fill directly, while each typed
 * getter caches in its own field, so the two paths can return different instances for one key. The
 * singleton is created on first use of $() through the holder class. A key must be registered with
 * setImplClassName before any lookup that needs to create its implementation.
 */
package service.interfaces;

import java.util.HashMap;
import java.util.Map;

public final class ServiceTransfer {
    public static final String SERVICE_IMPL_LIVE = "live";
    public static final String SERVICE_IMPL_PASSPORT = "passport";
    public static final String SERVICE_IMPL_BASEAPI = "baseApi";
    public static final String SERVICE_IMPL_PASSPORT_BASEAPI = "passport_baseApi";
    public static final String SERVICE_IMPL_ROUTER = "router";
    public static final String SERVICE_IMPL_PAY_BASEAPI = "pay_baseApi";
    public static final String SERVICE_IMPL_PUSH = "push";
    public static final String SERVICE_IMPL_QUICKPLAY = "quickPlay";
    public static final String SERVICE_IMPL_RTC_ZEGO = "zego";
    public static final String SERVICE_IMPL_RTC_SOUND = "sound";

    private Map<String, Object> implsClassMap;
    private Map<String, String> implsClassNameMap = new HashMap<>();

    private IBaseApi baseApi;
    private IPassport passport;
    private ILive live;
    private IRouter router;
    private IConfig config;
    private IQuickPlay quickPlay;
    private IRtcZeGo rtcZeGo;
    private IRtcSound rtcSound;
    private IPassportBaseApi passportBaseApi;

    private ServiceTransfer() {
    }

    public static ServiceTransfer $() {
        return ServiceTransferLoader.INSTANCE;
    }

    private static class ServiceTransferLoader {
        private static final ServiceTransfer INSTANCE = new ServiceTransfer();
    }

    public void setImplClassName(String key, String value) {
        implsClassNameMap.put(key, value);
    }

    public void setImplClassInstance(String key, Object implClassInstance) {
        if (implsClassMap == null) {
            implsClassMap = new HashMap<>();
        }
        implsClassMap.put(key, implClassInstance);
    }

    public <T> T getImplClass(String key) {
        if (implsClassMap == null) {
            implsClassMap = new HashMap<>();
        }
        // The cast is unchecked; a mismatched T only fails as ClassCastException where the caller
        // assigns the result.
        T t = (T) implsClassMap.get(key);
        if (t == null) {
            t = instaneImpl(t, key);
            // A failed creation stores null, which the next call treats as missing and retries.
            implsClassMap.put(key, t);
        }
        return t;
    }

    /**
     * Returns t unchanged when already set; otherwise loads the registered class name and
     * instantiates it, printing and returning null on the three reflection exceptions caught here.
     */
    private <T> T instaneImpl(T t, String key) {
        if (t == null) {
            String implClassName = implsClassNameMap.get(key);
            try {
                Class<?> implClass = Class.forName(implClassName);
                t = (T) implClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public IBaseApi getBaseApi() {
        // The field keeps the first successful instance; while creation fails it stays null and
        // each call tries again.
        return baseApi = instaneImpl(baseApi, SERVICE_IMPL_BASEAPI);
    }

    public IPassport getPassport() {
        return passport = instaneImpl(passport, SERVICE_IMPL_PASSPORT);
    }

    public IRouter getRouter() {
        return router = instaneImpl(router, SERVICE_IMPL_ROUTER);
    }

    public IQuickPlay getQuickPlay() {
        return quickPlay = instaneImpl(quickPlay, SERVICE_IMPL_QUICKPLAY);
    }

    public ILive getLive() {
        return live = instaneImpl(live, SERVICE_IMPL_LIVE);
    }

    public IRtcSound getRtcSound() {
        return rtcSound = instaneImpl(rtcSound, SERVICE_IMPL_RTC_SOUND);
    }

    public IRtcZeGo getRtcZeGo() {
        return rtcZeGo = instaneImpl(rtcZeGo, SERVICE_IMPL_RTC_ZEGO);
    }

}
