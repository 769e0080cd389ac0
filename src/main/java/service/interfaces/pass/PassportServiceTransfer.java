/*
 * Single-key registry for the passport network service, built like ServiceTransfer: a class name
 * is registered under a key, and getImplClass or getiNetService instantiates it by reflection,
 * caching it in a map or a field respectively. The holder class creates the singleton on the first
 * $() call.
 */
package service.interfaces.pass;

import java.util.HashMap;
import java.util.Map;

public final class PassportServiceTransfer {

    public static final String SERVICE_IMPL_NETSERVICE = "netservice";

    private Map<String, Object> implsClassMap;
    private Map<String, String> implsClassNameMap = new HashMap<>();

    private INetService iNetService;

    private PassportServiceTransfer() {
    }

    public static PassportServiceTransfer $() {
        return ServiceTransferLoader.INSTANCE;
    }

    private static class ServiceTransferLoader {
        private static final PassportServiceTransfer INSTANCE = new PassportServiceTransfer();
    }

    public void setImplClassName(String key, String value) {
        implsClassNameMap.put(key, value);
    }

    public <T> T getImplClass(String key) {
        if (implsClassMap == null) {
            implsClassMap = new HashMap<>();
        }
        T t = (T) implsClassMap.get(key);
        if (t == null) {
            t = instaneImpl(t, key);
            // Null from a failed creation is stored and retried on the next call.
            implsClassMap.put(key, t);
        }
        return t;
    }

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

    public INetService getiNetService() {
        // Uses the "netservice" key, which must be registered through setImplClassName first; this
        // registry is separate from ZwwlServiceTransfer's key of the same name.
        return iNetService = instaneImpl(iNetService, SERVICE_IMPL_NETSERVICE);
    }

}
