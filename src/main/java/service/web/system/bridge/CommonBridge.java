/*
 * Exposes the "Common" group of web bridge actions: reading and writing the clipboard, analytics
 * events, parameter strings from the base API, login state, routing and login requests. A caller
 * passes an action name to handle, which looks it up in action2Method, resolves the named static
 * handler by reflection and invokes it. Handlers that produce a value return it when isSync is
 * true, or otherwise send it through basisView.onJsCallback with the given callbackId and dispatch
 * function. Void handlers only have side effects, so handle yields null for them.
 */
package service.web.system.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.mtj.Analytics;
import component.toolkit.utils.App;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;

/**
 * common api
 */
public class CommonBridge {
    
    /**
     * Reflective handle to this class's own handle method, resolved once at class load; if the
     * lookup fails it stays null and the stack trace is printed.
     */
    public static final Method HANDLE_METHOD;
    public static final String HANDLE_NAME = "Common";
    
    static {
        Method method;
        try {
            method = CommonBridge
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
    
    /**
     * Maps each bridge action name to a handler method name. Several names differ, for example
     * "nativeLog" runs nativeStatistics and "getPastboard" runs getNativeClip. Every entry starts
     * with no cached Method, so each handler is resolved on its first call.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("nativeLog", new HandlerMethod("nativeStatistics", null));
        put("copyContent", new HandlerMethod("nativeClip", null));
        put("getPastboard", new HandlerMethod("getNativeClip", null));
        put("commonStatus", new HandlerMethod("nativeCommonParams", null));
        put("deviceStatus", new HandlerMethod("nativeDeviceParams", null));
        put("loginStatus", new HandlerMethod("nativeLoginStatus", null));
        put("appFullStatus", new HandlerMethod("appFullStatus", null));
        put("signCuid", new HandlerMethod("nativeSignCuid", null));
        put("exeRouter", new HandlerMethod("exeRoute", null));
        put("tryLogin", new HandlerMethod("tryLogin", null));
        put("webLoadFinish", new HandlerMethod("webLoadFinish", null));
        put("loginoutAndTryLogin", new HandlerMethod("loginoutAndTryLogin", null));
    }};
    
    /**
     * An unknown action returns null without error. The cached Method comes from the entry's
     * SoftReference. If nothing was cached, or the reference was cleared under memory pressure,
     * the method is looked up again by name with the shared six-parameter signature and cached
     * again. A handler name with no matching public method throws NoSuchMethodException to the
     * caller.
     */
    public static String handle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = CommonBridge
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
            // Handlers are static, so the receiver is null, and an exception thrown inside a
            // handler arrives wrapped in InvocationTargetException. A void handler makes invoke
            // return null, which casts to a null String.
            return (String) method.invoke(null, action, isSync, callbackId, eventDispatchFunction, bridgeInfo, basisView);
        }
        return null;
    }

    /**
     * Forwards the "url" field and the callback details to the view's routing. A missing or empty
     * url is ignored and no callback is sent.
     */
    public static void exeRoute(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView){
        String url = bridgeInfo.getString("url");
        if(TextUtils.isEmpty(url)){
            return;
        }
        basisView.exeRoute(url,callbackId,eventDispatchFunction);
    }
    
    /**
     * Reads only the first item of the primary clip and wraps its text as {"content": text}. For
     * example, clipboard text "abc" gives {"content":"abc"}, which is returned when isSync is true
     * and otherwise sent through the callback.
     */
    public static String getNativeClip(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        ClipboardManager cmb = (ClipboardManager) App.getInstance().app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null || !cmb.hasPrimaryClip()) {
            return emptyClip(isSync, callbackId, eventDispatchFunction, basisView);
        }
        ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
        if (item == null || item.getText() == null) {
            return emptyClip(isSync, callbackId, eventDispatchFunction, basisView);
        }
        JSONObject resultJson = new JSONObject();
        resultJson.put("content", item.getText().toString());
        if (isSync) {
            return resultJson.toJSONString();
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, resultJson.toJSONString());
        return null;
    }
    
    /**
     * Synchronous callers get null. Asynchronous callers get {"content":""} through the callback,
     * so a waiting script still receives an answer.
     */
    private static String emptyClip(boolean isSync, String callbackId, String eventDispatchFunction, BasisView basisView) {
        if (!isSync) {
            JSONObject resultJson = new JSONObject();
            resultJson.put("content", "");
            basisView.onJsCallback(callbackId, eventDispatchFunction, resultJson.toJSONString());
        }
        return null;
    }
    
    /**
     * Passes false to the base API and returns the resulting string as is when isSync is true;
     * otherwise it delivers the string through the callback. nativeDeviceParams, appFullStatus and
     * nativeSignCuid follow the same return-or-callback pattern.
     */
    public static String nativeCommonParams(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String commonParams = ServiceTransfer.$().getBaseApi().getCommonParamsJsonString(false);
        if (isSync) {
            return commonParams;
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, commonParams);
        return null;
    }
    
    public static String nativeDeviceParams(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String deviceParams = ServiceTransfer.$().getBaseApi().getDeviceParamsJsonString();
        if (isSync) {
            return deviceParams;
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, deviceParams);
        return null;
    }
    
    public static String nativeLoginStatus(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // Login state is reported as the string "1" when logged in and "0" otherwise.
        int status = ServiceTransfer.$().getPassport().isLogin() ? 1 : 0;
        if (isSync) {
            return status + "";
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, status + "");
        return null;
    }
    
    public static String appFullStatus(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String appFullStatus = ServiceTransfer.$().getBaseApi().getAppFullParamsJsonString();
        if (isSync) {
            return appFullStatus;
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, appFullStatus);
        return null;
    }
    
    public static String nativeSignCuid(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String signCuid = ServiceTransfer.$().getBaseApi().getSignCuidJsonString();
        if (isSync) {
            return signCuid;
        }
        basisView.onJsCallback(callbackId, eventDispatchFunction, signCuid);
        return null;
    }
    
    /**
     * Nothing is recorded unless both evenId and evenDesc are non-empty. When a dataDic object is
     * present the event is recorded with detail fields; otherwise it is recorded as a plain event.
     */
    public static void nativeStatistics(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        JSONObject dataDic = bridgeInfo.getJSONObject("dataDic");
        String evenId = bridgeInfo.getString("evenId");
        String evenDesc = bridgeInfo.getString("evenDesc");
        if (TextUtils.isEmpty(evenId) || TextUtils.isEmpty(evenDesc)) {
            return;
        }
        if (dataDic != null) {
            // fastjson returns a raw Map, and it is assigned to a String-valued type without its
            // values being checked.
            Map<String, String> map = JSONObject.toJavaObject(dataDic, Map.class);
            @SuppressWarnings({"unchecked"})
            Map<String, String> temp = map;
            //dataDic should ensure normal
            Analytics.onEventDetailed(App.getInstance().app, evenId, evenDesc, 1, temp);
        } else {
            Analytics.onEvent(App.getInstance().app, evenId, evenDesc);
        }
    }
    
    /**
     * Copies the "str" field as plain text labelled with the app's package name, then shows a
     * confirmation toast. Empty text or a missing clipboard service leaves the clipboard untouched
     * and shows no toast.
     */
    public static void nativeClip(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String content = bridgeInfo.getString("str");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) App.getInstance().app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        cmb.setPrimaryClip(ClipData.newPlainText(App.getInstance().app.getPackageName(), content));
        ToastUtils.showToast(App.getInstance().app, "成功复制到剪贴板");
    }

    /**
     * Delegates to the view and sends no callback, as does loginoutAndTryLogin.
     */
    public static void tryLogin(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView){
        basisView.tryLogin();
    }

    public static void loginoutAndTryLogin(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        basisView.loginoutAndTryLogin();
    }

    /**
     * Registered so that the "webLoadFinish" action resolves and completes without error; it does
     * no work.
     */
    public static void webLoadFinish(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {

    }


}
