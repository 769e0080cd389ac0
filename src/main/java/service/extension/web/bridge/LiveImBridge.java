/*
 * Dispatches a named web action to a static handler of this class found by reflection; the only
 * action, prepareChat, posts an event through the shared EventDispatcher. handle looks the action
 * up in a table, resolves the matching method on first use and reuses it until the cached
 * reference is cleared.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import component.event.Event;
import component.event.EventDispatcher;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

public class LiveImBridge {
    public static final String HANDLE_NAME = "ChatRoom";
    /**
     * Resolved once in the static block; it stays null if the lookup of handle fails, because the
     * exception is only printed.
     */
    public static final Method HANDLE_METHOD;

    static {
        Method handle = null;
        try {
            handle = LiveImBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = handle;
    }

    /**
     * Maps each action name to a handler entry; each entry's name must match a public static
     * method here with handle's parameter list, since getMethod looks it up by that name.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("prepareChat", new HandlerMethod("prepareChat", null));
    }};

    /**
     * Returns null for an unknown action, and also for prepareChat, since invoking a void method
     * yields null.
     */
    public static String handle(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) throws Exception {
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            Method actualMethod = method.method == null ? null : method.method.get();
            // The soft reference can be cleared by the garbage collector, so a null here means the
            // method is resolved again by name and cached anew.
            if (actualMethod == null) {
                actualMethod = LiveImBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                method.method = new SoftReference<>(actualMethod);
            }

            return (String) actualMethod.invoke(null, action, sync, callbackName, callbackId, data, basisView);
        }

        return null;
    }

    public static void prepareChat(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) {
        EventDispatcher.getInstance().post(new Event(1000, 0));
    }

}
