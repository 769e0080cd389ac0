/*
 * Lets a web page control its host screen: toggle sliding, show or hide a loading dialog, and read
 * the status bar height. handle picks the static method by action name, resolving and caching it
 * as the other bridges do. Each handler casts the view to PageControlView, so the view given to
 * handle must implement that interface.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.view.PageControlView;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

public class ZwwlBridge {
    public static final String HANDLE_NAME = "zwwl";
    public static final Method HANDLE_METHOD;

    static {
        Method handle = null;
        try {
            handle = ZwwlBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = handle;
    }

    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("isAllowSlide", new HandlerMethod("isAllowSlide", null));
        put("showLoadingDialog", new HandlerMethod("showLoadingDialog", null));
        put("hideLoadingDialog", new HandlerMethod("hideLoadingDialog", null));
        put("getStatusBarHeight", new HandlerMethod("getStatusBarHeight", null));
    }};

    /**
     * Returns the handler's result: null for the three void handlers and for unknown actions, and
     * the height or an empty string for getStatusBarHeight.
     */
    public static String handle(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) throws Exception {
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            Method actualMethod = method.method == null ? null : method.method.get();
            if (actualMethod == null) {
                actualMethod = ZwwlBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                method.method = new SoftReference<>(actualMethod);
            }
            return (String) actualMethod.invoke(null, action, sync, callbackName, callbackId, data, basisView);
        }
        return null;
    }

    public static void isAllowSlide(String action, boolean sync, String callbackName, String callbackId, JSONObject params, BasisView basisView) {
        ((PageControlView)basisView).isAllowSlide(params);
    }

    public static void showLoadingDialog(String action, boolean sync, String callbackName, String callbackId, JSONObject params, BasisView basisView) {
        // A missing tips key gives null, which is passed to the dialog unchanged.
        String tips = params.getString("tips");
        ((PageControlView)basisView).showLoadingDialog(tips);
    }

    public static void hideLoadingDialog(String action, boolean sync, String callbackName, String callbackId, JSONObject params, BasisView basisView) {
        ((PageControlView)basisView).hideLoadingDialog();
    }

    public static String getStatusBarHeight(String action, boolean sync, String callbackName, String callbackId, JSONObject params, BasisView basisView) {
        String statusHeight = ((PageControlView)basisView).getStatusBarHeight();
        // An asynchronous call answers through the JS callback and returns an empty string; a
        // synchronous one returns the height directly so the caller can hand it back in place.
        if (!sync) {
            basisView.onJsCallback(callbackName,callbackId,statusHeight);
            return "";
        } else {
            return statusHeight;
        }
    }
}
