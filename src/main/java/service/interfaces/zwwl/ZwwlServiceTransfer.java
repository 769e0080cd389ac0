/*
 * Reflective service registry with the same design as ServiceTransfer, covering network, config,
 * user-info, share and throw-screen services. Class names registered under string keys are
 * instantiated with their no-argument constructors. getImplClass caches them per key and the typed
 * getters cache them per field, and the two do not share instances. Unlike the other registries,
 * it logs each registration and each creation attempt.
 */
package service.interfaces.zwwl;

import component.toolkit.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public final class ZwwlServiceTransfer {



    public static final String SERVICE_IMPL_NETSERVICE = "netservice";
    public static final String SERVICE_IMPL_CONFIG = "configservice";
    public static final String SERVICE_IMPL_USERINFO = "userinfoservice";
    /**
     * SERVICE_IMPL_SHARE has no typed getter here, so the share service is obtained with
     * getImplClass.
     */
    public static final String SERVICE_IMPL_SHARE = "shareservice";
    public static final String SERVICE_IMPL_THROWING_SCREEN = "throwingscreenservice";

    private Map<String, Object> implsClassMap;
    private Map<String, String> implsClassNameMap = new HashMap<>();

    private INetService iNetService;
    private IShareService iShareService;
    private IXpageConfigService iXpageConfigService;
    private IUserInfoService iUserInfoService;
    private IThrowScreenService screenPlayService;


    private ZwwlServiceTransfer() {
    }

    public static ZwwlServiceTransfer $() {
        return ServiceTransferLoader.INSTANCE;
    }

    private static class ServiceTransferLoader {
        private static final ZwwlServiceTransfer INSTANCE = new ZwwlServiceTransfer();
    }

    public void setImplClassName(String key, String value) {
        implsClassNameMap.put(key, value);
        LogUtils.d("===热修复===setImplClassName===put====key=(" + key + "), value=(" + value +")");
    }

    public <T> T getImplClass(String key) {
        if (implsClassMap == null) {
            implsClassMap = new HashMap<>();
        }
        T t = (T) implsClassMap.get(key);
        if (t == null) {
            t = instaneImpl(t, key);
            // A null from a failed creation is stored and retried on the next lookup.
            implsClassMap.put(key, t);
        }
        return t;
    }

    private <T> T instaneImpl(T t, String key) {
        // Logging and the stack dump run on every call, even when t is already set and nothing is
        // created, so each typed getter call writes a stack trace via Thread.dumpStack.
        LogUtils.d("===热修复===1111====t===" + t + ",key===" + key + ", 当前线程====" + Thread.currentThread().getName() + ", map的size = " + implsClassNameMap.size());
        Thread.dumpStack();
        if (t == null) {
            LogUtils.d("===热修复===2222====t===null===key===" + key + ", 当前线程====" + Thread.currentThread().getName());
            // The key must have been registered via setImplClassName; otherwise no class name is
            // found.
            String implClassName = implsClassNameMap.get(key);
            try {
                LogUtils.d("===热修复===3333===className===" + implClassName + ", key===" + key + ", 当前线程====" + Thread.currentThread().getName());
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

    public INetService getiNetService() {
        return iNetService = instaneImpl(iNetService, SERVICE_IMPL_NETSERVICE);
    }

    public IXpageConfigService getiConfig() {
        return iXpageConfigService = instaneImpl(iXpageConfigService, SERVICE_IMPL_CONFIG);
    }

    /**
     * Returns the raw IUserInfoService type, so callers get Object from getUserInfo2JavaBean
     * unless they cast.
     */
    public IUserInfoService getUserInfo() {
        return iUserInfoService = instaneImpl(iUserInfoService, SERVICE_IMPL_USERINFO);
    }

    public IThrowScreenService getThrowScreenService() {
        return screenPlayService = instaneImpl(screenPlayService, SERVICE_IMPL_THROWING_SCREEN);
    }

}
