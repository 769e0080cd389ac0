/*
 * Routes feedback-page bridge calls from JavaScript to a FeedServiceBridgeView by action name.
 * HANDLE_NAME and HANDLE_METHOD expose this bridge and its entry point. handle finds the action in
 * action2Method, resolves the same-named static method by reflection and caches it, then invokes
 * it. Each action method pulls its arguments from the JSON data and calls the view, which answers
 * the page later through callbacks.
 */
package com.alvobex.feedback.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

public class FeedServiceBridge {

    public static final String HANDLE_NAME = "feedBack";
    public static final Method HANDLE_METHOD;

    private final static Map<String, HandlerMethod> action2Method;

    static {
        Method handleMethod;
        try {
            handleMethod = FeedServiceBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, FeedServiceBridgeView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handleMethod = null;
        }
        HANDLE_METHOD = handleMethod;
        action2Method=new HashMap<String, HandlerMethod>(){
            {
                // Each key must equal the name of a public static method here with the
                // six-parameter signature, or getMethod in handle throws NoSuchMethodException.
                put("cellphone", new HandlerMethod("cellphone", null));
                put("selectPicture", new HandlerMethod("selectPicture", null));
                put("pushWebView", new HandlerMethod("pushWebView", null));
                put("getUserInfo", new HandlerMethod("getUserInfo", null));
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
            String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, FeedServiceBridgeView webView)throws Exception{
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            // The cached Method sits behind a SoftReference and is looked up again after the
            // garbage collector clears it.
            Method m = method.method == null ? null : method.method.get();
            if (m == null)
                method.method = new SoftReference<>(m = FeedServiceBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, FeedServiceBridgeView.class));
            // All four action methods return void, so handle returns null for every action, known
            // or unknown.
            return (String) m.invoke(null, action, isSynchronous, callbackId, callbackFunction, data, webView);
        }
        return null;
    }

    public static void cellphone(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, FeedServiceBridgeView webView){
        // The phone number goes to the view unchanged, and the view dials it only after a
        // permission grant.
        String phone=data.getString("phone");
        webView.cellphone(phone);
    }

    public static void selectPicture(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, FeedServiceBridgeView webView){
        // maxCount stays a string here, and the activity parses it later, using one image if the
        // value is not a number.
        String maxCount=data.getString("maxCount");
        webView.selectPicture(maxCount, callbackId, callbackFunction);
    }

    public static void pushWebView(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, FeedServiceBridgeView webView){
        // The url is passed on unchanged, and an empty one makes the opened page's launcher show
        // an error toast.
        String url=data.getString("url");
        webView.pushWebView(url);
    }

    public static void getUserInfo(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, FeedServiceBridgeView webView){
        // Sends no data from the page; the view answers later through the callback id and
        // function.
        webView.getUserInfo(callbackId, callbackFunction);
    }
}
