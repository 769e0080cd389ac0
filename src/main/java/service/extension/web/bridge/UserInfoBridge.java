/*
 * Answers the web page's requests for the signed-in user's stored profile, access token, or both,
 * always replying through the view's JS callback rather than through the return value. handle maps
 * the action name to a same-named static method, resolves it by reflection on first use and keeps
 * it behind a soft reference. The token comes from the passport service, and the profile comes
 * either from shared preferences or from the user-info service.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 *
 * 获取用户信息,用户token,用户token+用户信息
 *
 * */
public class UserInfoBridge {
    public static final String HANDLE_NAME = "UserInfo";
    public static final Method HANDLE_METHOD;

    static {
        Method handle = null;
        try {
            handle = UserInfoBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = handle;
    }

    /**
     * Each key must equal the name of a public static method below with handle's parameter list,
     * since that name is what getMethod looks up.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("getUserInfo", new HandlerMethod("getUserInfo", null));//获取用户信息
        put("getUserToken", new HandlerMethod("getUserToken", null));//获取用户token
        put("getUserInformation", new HandlerMethod("getUserInformation", null));//获取用户token+用户信息

    }};
    public static String handle(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) throws Exception {
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            Method actualMethod = method.method == null ? null : method.method.get();
            if (actualMethod == null) {
                actualMethod = UserInfoBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                method.method = new SoftReference<>(actualMethod);
            }
            // All three handlers are void, so handle returns null for them and the result reaches
            // the page only through onJsCallback.
            return (String) actualMethod.invoke(null, action, sync, callbackName, callbackId, data, basisView);
        }

        return null;
    }

    /**
     * 1.获取用户信息
     */
    public static void getUserInfo(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) {
        // Sends the stored JSON text as is; when nothing was saved, the page gets an empty string.
        String userInfo = SPUtils.getInstance("zgxt_sp_common_config").getString("user_json", "");
        basisView.onJsCallback(callbackName, callbackId, userInfo);
    }

    /**
     * 2.获取用户Token
     */
    public static void getUserToken(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) {
        //获取access_token
        String accessToken = ServiceTransfer.$().getPassport().getToken();
        basisView.onJsCallback(callbackName, callbackId, accessToken);
    }

    /**
     * 3.获取用户 用户Token + 用户信息
     */
    public static void getUserInformation(String action, boolean sync, String callbackName, String callbackId, JSONObject data, BasisView basisView) {
        //用户token
        String accessToken = ServiceTransfer.$().getPassport().getToken();
        //用户信息
        Object userInfo = ZwwlServiceTransfer.$().getUserInfo().getUserInfo2JavaBean();
        // The map is serialized with fastjson, so the page receives one object in which userinfo
        // holds the bean's fields and usertoken holds the token string.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("userinfo", userInfo);
        dataMap.put("usertoken", accessToken);

        String s_userInfo = JSON.toJSONString(dataMap);
        basisView.onJsCallback(callbackName, callbackId, s_userInfo);
    }
}
