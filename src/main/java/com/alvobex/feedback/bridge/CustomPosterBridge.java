/*
 * Routes poster-page bridge calls from JavaScript to a CustomPosterBridgeView by action name.
 * HANDLE_NAME and HANDLE_METHOD expose this bridge and its entry point. handle looks up the action
 * in action2Method, resolves the static method of the same name by reflection on first use, and
 * invokes it. Each action method reads its arguments from the JSON data and then calls the view.
 */
package com.alvobex.feedback.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

public class CustomPosterBridge {

    public static final String HANDLE_NAME = "custom_poster";
    public static final Method HANDLE_METHOD;

    private final static Map<String, HandlerMethod> action2Method;

    static {
        Method handleMethod;
        try {
            // Resolved once when the class loads; HANDLE_METHOD is null if the lookup fails.
            handleMethod = CustomPosterBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, CustomPosterBridgeView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handleMethod = null;
        }
        HANDLE_METHOD = handleMethod;
        // Each key must name a public static method in this class with the six-parameter
        // signature, otherwise getMethod in handle throws NoSuchMethodException.
        action2Method=new HashMap<String, HandlerMethod>(){
            {
                put("selectPicture", new HandlerMethod("selectPicture", null));
                put("share", new HandlerMethod("share", null));
                put("savePicture", new HandlerMethod("savePicture", null));
            }
        };
    }
    /**
     * 交互方法
     * @param action        交互标识
     * @param isSynchronous 是否同步
     * @param callbackId    回调id
     * @param callbackFunction 回调方法名
     * @param data          交互数据
     * @param webView       view
     * @throws Exception
     */
    public static String handle(
            String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, CustomPosterBridgeView webView)throws Exception{
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            // The Method is cached behind a SoftReference, so once the garbage collector clears
            // it, the next call looks it up again.
            Method m = method.method == null ? null : method.method.get();
            if (m == null)
                method.method = new SoftReference<>(m = CustomPosterBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, CustomPosterBridgeView.class));
            // Every action method here returns void, so invoke yields null and handle returns null
            // both for known actions and for unknown ones.
            return (String) m.invoke(null, action, isSynchronous, callbackId, callbackFunction, data, webView);
        }
        return null;
    }

    public static void selectPicture(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, CustomPosterBridgeView webView){
        int width = 0;
        int height = 0;
        // If width or height is missing, getInteger returns null and unboxing throws. The catch
        // keeps 0 for any value not yet read, so width 300 with no height gives 300 by 0, which
        // the activity treats as no fixed crop.
        try{
            width = data.getInteger("width");
            height = data.getInteger("height");
        }catch (Exception e){
            e.printStackTrace();
        }
        webView.selectPicture(width, height, callbackId, callbackFunction);
    }

    public static void share(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, CustomPosterBridgeView webView){
        webView.share();
    }

    public static void savePicture(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, CustomPosterBridgeView webView){
        // imgUrl is null when the key is absent, and the activity ignores empty values.
        String imgUrl=data.getString("imgUrl");
        webView.savePicture(imgUrl);
    }
}
