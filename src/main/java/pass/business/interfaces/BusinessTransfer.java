/*
 * Singleton registry that maps a name to an implementation class name, creates the instance by
 * reflection on first request and caches it. setImpl must register the name before getImplClass or
 * getPassRemind is called; an unregistered name or a failed creation gives null.
 */
package pass.business.interfaces;

import java.util.HashMap;
import java.util.Map;

public class BusinessTransfer {
    public final static String BUSINESS_IMPL_PASSPORT = "passport_business_pass";
    private IPassport passRemind;

    private BusinessTransfer() {
        implsClassNameMap = new HashMap<>();
    }

    private static class ServiceTransferLoader {
        /**
         * Holder class: the instance is built when $() first touches it, and class initialization
         * runs that only once.
         */
        private static final BusinessTransfer INSTANCE = new BusinessTransfer();
    }

    public static BusinessTransfer $() {
        return ServiceTransferLoader.INSTANCE;
    }

    private Map<String, String> implsClassNameMap;
    private Map<String, Object> implsClassMap;

    /**
     * Re-registering a name replaces the class name, but an instance already cached under that
     * name is kept.
     */
    public void setImpl(String relToName, String implClassName) {
        implsClassNameMap.put(relToName, implClassName);
    }

    public <T> T getImplClass(String relToMethodName) {
        if (implsClassMap == null) {
            implsClassMap = new HashMap<>();
        }
        Object impl = implsClassMap.get(relToMethodName);
        if (impl == null) {
            impl = instaneImpl(impl, relToMethodName);
            // A null result is stored too, but get returns null for it on the next call, so
            // creation is retried each time.
            implsClassMap.put(relToMethodName, impl);
        }
        return impl == null ? null : (T) impl;
    }


    public IPassport getPassRemind() {
        // Cached in its own field rather than in implsClassMap; instaneImpl creates it only while
        // the field is still null.
        this.passRemind = instaneImpl(this.passRemind, BUSINESS_IMPL_PASSPORT);
        return this.passRemind;
    }


    /**
     * Only creates an instance when obj is null. Creation needs a public no-argument constructor.
     * On failure the trace is printed and null is returned; an unregistered name returns null.
     */
    private <T> T instaneImpl(T obj, String relToMethodName) {
        if (obj == null) {
            String clazz = implsClassNameMap.get(relToMethodName);
            if (clazz == null) {
                return obj;
            }
            try {
                obj = (T) (Class.forName(clazz).newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
