/*
 * Looks up shared objects by a type key: register maps a key to a class name, and get builds that
 * class by reflection on first use and caches it. Three lifecycle and context getters keep one
 * instance each in their own field instead of the map.
 */
package component.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * service locator pattern interface implement.
 */
public class ServiceLocator {

    private Map<String, Object> objects;

    private IActivityLifeCycle activityLifecycle;

    private IFragmentLifeCycle fragmentLifecycle;

    private IAppContext appContext;

    // store the class implement pairs
    private Map<String, String> classNames = new HashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ServiceLocator INSTANCE = new ServiceLocator();
    }

    public void register(String type, String className) {
        classNames.put(type, className);
    }

    /**
     * get instance by type
     *
     * @param type target type
     * @return the instance
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String type) {
        if (objects == null) {
            objects = new HashMap<>();
        }
        // An unregistered key, or one whose class fails to load, stores null, so each later get
        // retries creation and returns null again.
        Object target = objects.get(type);
        if (target == null) {
            target = createInstance(target, type);
            objects.put(type, target);
        }
        // The cast is unchecked; asking for the wrong type fails with ClassCastException where the
        // caller uses the result.
        return (T) target;
    }


    /***
     * create instance by type
     */
    @SuppressWarnings("unchecked")
    private <T> T createInstance(T target, String type) {
        if (target == null) {
            String className = classNames.get(type);
            if (className != null) {
                try {
                    Class c = Class.forName(className);
                    // Needs an accessible no-argument constructor; load and access failures are
                    // printed and yield null.
                    target = (T) c.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return target;
    }

    public IActivityLifeCycle getActivityLifecycle(String type) {
        // Once the field is set, createInstance returns it unchanged, so a later call with a
        // different type gets the first instance.
        activityLifecycle = createInstance(activityLifecycle, type);
        return activityLifecycle;
    }

    public IFragmentLifeCycle getFragmentLifecycle(String type) {
        fragmentLifecycle = createInstance(fragmentLifecycle, type);
        return fragmentLifecycle;
    }

    public IAppContext getAppContext(String type) {
        appContext = createInstance(appContext, type);
        return appContext;
    }
}
