/*
 * Lets page script send HTTP GET and POST requests through the app's network helper. Both actions
 * resolve to a single handler. It requires AgentWebChromeClient.isAppHost to accept the url,
 * merges the script's data into the common request parameters, has them signed and enqueues the
 * call. The response body, or a failure marker, reaches the script only through
 * basisView.onJsCallback, so handle returns null whatever isSync is.
 */
package service.web.system.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.net.NetHelper;
import component.net.callback.NetWorkCallback;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;
import service.web.system.AgentWebChromeClient;

/**
 * fetch api
 */
public class FetchBridge {
    
    public static final Method HANDLE_METHOD;
    public static final String HANDLE_NAME = "Fetch";
    
    static {
        Method method;
        try {
            method = FetchBridge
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
     * Both actions map to httpRequest, which reads the action string itself to choose GET or POST.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("httpGet", new HandlerMethod("httpRequest", null));
        put("httpPost", new HandlerMethod("httpRequest", null));
    }};
    
    /**
     * Unknown actions return null. A missing or cleared cache entry is re-resolved by name, and a
     * bad name throws NoSuchMethodException.
     */
    public static String handle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = FetchBridge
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
    
    public static void httpRequest(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, final BasisView basisView) {
        String url = bridgeInfo.getString("url");
        // A request without a url, or with a url that isAppHost rejects, is dropped without any
        // callback.
        if (TextUtils.isEmpty(url) || !AgentWebChromeClient.isAppHost(url)) {
            return;
        }
        JSONObject dataDic = bridgeInfo.getJSONObject("data");
        Map<String, String> map = null;
        if (dataDic != null) {
            // fastjson yields a raw Map, so values keep their JSON types despite the String type
            // parameter, and the loop below checks each value's runtime type.
            map = JSONObject.toJavaObject(dataDic, Map.class);
        }
        // Script data is written into this common-parameter map, so a script key that matches a
        // common key replaces its value.
        Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        if (map != null) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            // Only non-empty strings, Booleans, Integers and Longs are kept, each converted with
            // toString; nested objects, decimals and other types are dropped. For example,
            // {"page":2,"q":"","on":true} adds page="2" and on="true" and skips q.
            for (Map.Entry<String, String> entry : set) {
                Object obj = entry.getValue();
                if (obj instanceof String) {
                    String temp = (String) obj;
                    if (!TextUtils.isEmpty(temp)) {
                        params.put(entry.getKey(), temp);
                    }
                } else if (obj instanceof Boolean) {
                    params.put(entry.getKey(), obj.toString());
                } else if (obj instanceof Integer) {
                    params.put(entry.getKey(), obj.toString());
                } else if (obj instanceof Long) {
                    params.put(entry.getKey(), obj.toString());
                }
            }
        }
        // Runs after the merge, so setSignature receives the final parameter set together with the
        // url.
        ServiceTransfer.$().getBaseApi().setSignature(url, params);
        // The action string picks the HTTP method; any other action falls through and sends
        // nothing.
        if ("httpGet".equals(action)) {
            NetHelper.getInstance().doGet()
                    .url(url)
                    .params(params)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new NetWorkCallback<String>() {
                        @Override
                        public void onSuccess(String resultData) {
                            // Without a callbackId the response is discarded; otherwise the raw
                            // body is passed to the script.
                            if (callbackId != null) {
                                basisView.onJsCallback(callbackId, eventDispatchFunction, resultData);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failure is reported to the script as {"network":"fail"}, not as
                            // the exception itself.
                            if (callbackId != null) {
                                JSONObject json = new JSONObject();
                                json.put("network", "fail");
                                basisView.onJsCallback(callbackId, eventDispatchFunction, json.toJSONString());
                            }
                        }
                    });
        } else if ("httpPost".equals(action)) {
            // Same as the GET branch except that the request is built with doPost.
            NetHelper.getInstance().doPost()
                    .url(url)
                    .params(params)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new NetWorkCallback<String>() {
                        @Override
                        public void onSuccess(String resultData) {
                            if (callbackId != null) {
                                basisView.onJsCallback(callbackId, eventDispatchFunction, resultData);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (callbackId != null) {
                                JSONObject json = new JSONObject();
                                json.put("network", "fail");
                                basisView.onJsCallback(callbackId, eventDispatchFunction, json.toJSONString());
                            }
                        }
                    });
        }
    }
}
