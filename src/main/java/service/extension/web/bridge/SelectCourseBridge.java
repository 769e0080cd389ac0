/*
 * Routes order actions from the web layer to static methods of this class chosen by action name,
 * using the same lookup-and-cache scheme as the other bridges. orderPay reads five order fields
 * from the request data and passes them to the view, which it receives as an OrderPayCallback.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.view.OrderPayCallback;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *
 * 选课中心
 *
 * */
public class SelectCourseBridge {
    public static final String HANDLE_NAME = "OrderBusiness";
    public static final Method HANDLE_METHOD;

    static {
        Method handle = null;
        try {
            handle = SelectCourseBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = handle;
    }

    /**
     * Maps each accepted action to a handler entry that holds the method name and a soft reference
     * filled on first use.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("orderPay", new HandlerMethod("orderPay", null));
        put("webviewPayResult", new HandlerMethod("webviewPayResult", null));
    }};

    public static String handle(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) throws Exception {
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            Method actualMethod = method.method == null ? null : method.method.get();
            if (actualMethod == null) {
                // Handlers here are looked up with OrderPayCallback as the last parameter, so the
                // view passed to handle must implement that interface for invoke to accept it.
                actualMethod = SelectCourseBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, OrderPayCallback.class);
                method.method = new SoftReference<>(actualMethod);
            }
            return (String) actualMethod.invoke(null, action, sync, callbackName, callbackId, data, basisView);
        }
        return null;
    }


    /**
     * Each field is read with getString, so a missing key reaches orderPay as null; data itself
     * must not be null.
     */
    public static void orderPay(String action, boolean sync, String callbackName, String callbackId, JSONObject data, OrderPayCallback basisView) {
        basisView.orderPay(data.getString("order_no"),data.getString("third_order_no"), data.getString("app_id"),data.getString("product_name"),data.getString("order_price"));
    }
}
