/*
 * Routes zgxt page actions to a view that is a BasisView and also implements ZgxtBridge2View.
 * Every action casts the view to ZgxtBridge2View, so any other view fails with a
 * ClassCastException, which invoke in handle rethrows wrapped in an InvocationTargetException.
 * handle looks up actions in action2Method and caches each resolved Method behind a SoftReference.
 * getStatusBarHeight is the only action that returns a value to its caller.
 */
package com.alvobex.feedback.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.feedback.web.panel.ZgxtBridge2View;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

public class ZgxtBridge {
    public static final String HANDLE_NAME = "zgxt";
    public static final Method HANDLE_METHOD;

    private final static Map<String, HandlerMethod> action2Method;

    static {
        Method handleMethod;
        try {
            handleMethod = ZgxtBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handleMethod = null;
        }
        HANDLE_METHOD = handleMethod;
        // Each key must equal a public static method here whose last parameter is BasisView, or
        // getMethod in handle throws NoSuchMethodException.
        action2Method=new HashMap<String, HandlerMethod>(){
            {
                put("isAllowSlide", new HandlerMethod("isAllowSlide", null));
                put("cellphone", new HandlerMethod("cellphone", null));
                //显示加载框
                put("showLoadingDialog", new HandlerMethod("showLoadingDialog", null));
                //隐藏加载框
                put("hideLoadingDialog", new HandlerMethod("hideLoadingDialog", null));
                //获取状态栏高度
                put("getStatusBarHeight", new HandlerMethod("getStatusBarHeight", null));
                //显示或隐藏课程直播导航
                put("showCourseLiveNavigation", new HandlerMethod("showCourseLiveNavigation", null));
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
            String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView)throws Exception{
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            Method m = method.method == null ? null : method.method.get();
            if (m == null)
                method.method = new SoftReference<>(m = ZgxtBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class));
            // Only getStatusBarHeight returns a String, and invoke yields null for the void
            // actions.
            return (String) m.invoke(null, action, isSynchronous, callbackId, callbackFunction, data, webView);
        }
        return null;
    }

    /**
     * Passes the whole JSON object to the view, which reads its own keys.
     */
    public static void isAllowSlide(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        ((ZgxtBridge2View)webView).isAllowSlide(data);
    }


    public static void cellphone(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // The number is passed on as read, and it is null when "phone" is absent.
        String phone=data.getString("phone");
        ((ZgxtBridge2View)webView).cellPhone(phone);
    }

    public static void showLoadingDialog(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // tips is null when the key is absent, and the view receives that null.
        String tips=data.getString("tips");
        ((ZgxtBridge2View)webView).showLoadingDialog(tips);
    }

    public static void hideLoadingDialog(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        ((ZgxtBridge2View)webView).hideLoadingDialog();
    }

    public static void showCourseLiveNavigation(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // A missing "show" makes getBoolean return null, so unboxing throws; the catch logs it and
        // the view is not called.
        try{
            boolean isShow=data.getBoolean("show");
            ((ZgxtBridge2View)webView).showCourseLiveNavigation(isShow);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the isSynchronous flag. Synchronous calls return the height directly. Asynchronous
     * calls send it through onJsCallback and return "", so handle passes back an empty result.
     */
    public static String getStatusBarHeight(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject object, BasisView webView){
        String shown=((ZgxtBridge2View)webView).getStatusBarHeight();
        if(!isSynchronous) {
            webView.onJsCallback(callbackId, callbackFunction, shown);
            shown="";
        }
        return shown;
    }

}
