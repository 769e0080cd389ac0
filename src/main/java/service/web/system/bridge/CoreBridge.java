/*
 * Exposes the "Core" bridge group, which has a single action, "eventBridgeInit". It is dispatched
 * through handle with the same reflective lookup and SoftReference cache as the other bridges. The
 * action lets the page register the name of its event dispatch function on the view.
 */
package service.web.system.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * core api
 */

public class CoreBridge {
    
    /**
     * Resolved at class load; it is null, with a printed stack trace, if handle cannot be found.
     */
    public static final Method HANDLE_METHOD;
    public static final String HANDLE_NAME = "Core";
    
    static {
        Method method;
        try {
            method = CoreBridge
                    .class
                    .getMethod(
                            "handle",
                            String.class,
                            boolean.class,
                            String.class,
                            String.class,
                            JSONObject.class,
                            BasisView.class
                    );
        } catch (NoSuchMethodException e) {
            method = null;
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }
    
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("eventBridgeInit", new HandlerMethod("eventBridgeInit", null));
    }};
    
    /**
     * An unmapped action returns null. The only handler is void, so a mapped action also returns
     * null.
     */
    public static String handle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = CoreBridge
                        .class
                        .getMethod(
                                handlerMethod.name,
                                String.class,
                                boolean.class,
                                String.class,
                                String.class,
                                JSONObject.class,
                                BasisView.class
                        );
                handlerMethod.method = new SoftReference<Method>(method);
            }
            return (String) method.invoke(null, action, isSync, callbackId, eventDispatchFunction, bridgeInfo, basisView);
        }
        return null;
    }
    
    public static void eventBridgeInit(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // Stores the script-supplied "eventDispatchFunction" value in the view's arguments under
        // the same key; a missing field stores null.
        basisView.putArg("eventDispatchFunction", bridgeInfo.getString("eventDispatchFunction"));
    }
}
