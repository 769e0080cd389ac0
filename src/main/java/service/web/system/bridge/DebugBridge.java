/*
 * Exposes the "Debug" bridge group, which lets a page write debug and error log lines and show a
 * modal alert. Actions are looked up by name in action2Method and invoked by reflection, and each
 * resolved Method is cached in a SoftReference. No handler returns a value or calls back to the
 * script, so handle returns null.
 */
package service.web.system.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

public class DebugBridge {
    
    /**
     * Null, with a printed stack trace, if handle cannot be resolved at class load.
     */
    public static final Method HANDLE_METHOD;
    public static final String HANDLE_NAME = "Debug";
    
    static {
        Method method;
        try {
            method = DebugBridge
                    .class
                    .getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class)
            ;
        } catch (NoSuchMethodException e) {
            method = null;
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }
    
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("naLog", new HandlerMethod("naLog", null));
        put("naError", new HandlerMethod("naError", null));
        put("naAlert", new HandlerMethod("naAlert", null));
    }};
    
    /**
     * Unknown actions return null. A missing or cleared cache entry is looked up again by name and
     * cached again.
     */
    public static String handle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = DebugBridge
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
    
    public static void naLog(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String info = bridgeInfo.getString("info");
        // The log tag is the class's simple name; an absent "info" value is passed on as null, as
        // it is in naError.
        LogUtils.d(DebugBridge.class.getSimpleName(), info);
    }
    
    public static void naError(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String info = bridgeInfo.getString("info");
        LogUtils.e(DebugBridge.class.getSimpleName(), info);
    }
    
    public static void naAlert(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String info = bridgeInfo.getString("info");
        // An empty or missing message shows no dialog.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // The dialog is built on the web view's own Context.
        AlertDialog.Builder builder = new AlertDialog.Builder(basisView.getWebView().getContext());
        builder.setTitle("警告");
        builder.setMessage(info);
        // The positive button's listener does nothing, so pressing the button only dismisses the
        // dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            
            }
        });
        builder.show();
    }
}
