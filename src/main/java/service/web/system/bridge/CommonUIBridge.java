/*
 * Exposes the "CommonUI" bridge actions, which turn script requests into calls on the hosting
 * BasisView. These cover pull-to-refresh, toasts, the title and header background, bar buttons,
 * sharing, loading and error states, picture viewing and closing the page. handle maps each action
 * to a handler name, resolves it by reflection with a SoftReference cache and invokes it
 * statically. Every handler here returns void, so handle returns null for every action.
 */
package service.web.system.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.App;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * common ui api
 */
public class CommonUIBridge {
    
    /**
     * Resolved once at class load; it is null, with a printed stack trace, if handle cannot be
     * found.
     */
    public static final Method HANDLE_METHOD;
    public static final String HANDLE_NAME = "CommonUI";
    
    static {
        Method method;
        try {
            method = CommonUIBridge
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
     * "finishPullRefresh" is the only action whose handler name differs (onRefreshFinish); every
     * entry starts uncached.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("finishPullRefresh", new HandlerMethod("onRefreshFinish", null));
        put("enableRefresh", new HandlerMethod("enableRefresh", null));
        put("disableRefresh", new HandlerMethod("disableRefresh", null));
        put("nativeTips", new HandlerMethod("nativeTips", null));
        put("setTitle", new HandlerMethod("setTitle", null));
        put("closePage", new HandlerMethod("closePage", null));
        put("setBarButtons", new HandlerMethod("setBarButtons", null));
        put("doShare", new HandlerMethod("doShare", null));
        put("loadingControl", new HandlerMethod("loadingControl", null));
        put("openPicture", new HandlerMethod("openPicture", null));
        put("setHeadBackground", new HandlerMethod("setHeadBackground", null));
    }};
    
    /**
     * Unknown actions return null. A missing or cleared cache entry is re-resolved by name and
     * cached again, and a bad handler name surfaces as NoSuchMethodException.
     */
    public static String handle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
            if (method == null) {
                method = CommonUIBridge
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
            // Every handler returns void, so invoke yields null and the caller never gets a
            // synchronous result from this bridge.
            return (String) method.invoke(null, action, isSync, callbackId, eventDispatchFunction, bridgeInfo, basisView);
        }
        return null;
    }
    
    public static void onRefreshFinish(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        basisView.onRefreshFinish();
    }
    
    public static void enableRefresh(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        basisView.enableRefresh();
    }
    
    public static void disableRefresh(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        basisView.disableRefresh();
    }
    
    /**
     * Only a non-empty "tips" string is shown as a toast.
     */
    public static void nativeTips(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String tips = bridgeInfo.getString("tips");
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        ToastUtils.showToast(App.getInstance().app, tips);
    }
    
    public static void setTitle(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // Unlike nativeTips there is no empty check, so a missing "title" passes null to the view.
        String title = bridgeInfo.getString("title");
        basisView.setTitle(title);
    }
    
    public static void closePage(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        basisView.closeView();
    }
    
    public static void setBarButtons(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // Hands the whole request to the view along with the callback details; the button data is
        // read by the view, not here.
        basisView.showTitleRightButtons(callbackId, eventDispatchFunction, bridgeInfo);
    }
    
    public static void doShare(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // Each of the nine share fields is read independently, and a missing key reaches the view
        // as null.
        String shareTitle = bridgeInfo.getString("shareTitle");
        String shareDesc = bridgeInfo.getString("shareDesc");
        String shareIconUrl = bridgeInfo.getString("shareIconUrl");
        String shareUrl = bridgeInfo.getString("shareUrl");
        String titleDesc = bridgeInfo.getString("titleDesc");
        String detailsDesc = bridgeInfo.getString("detailsDesc");
        String fromType = bridgeInfo.getString("fromType");
        String shareType = bridgeInfo.getString("shareType");
        String sharePlatform = bridgeInfo.getString("sharePlatform");
        basisView.doShare(shareTitle, shareDesc, shareIconUrl, shareUrl, titleDesc, detailsDesc, fromType, shareType, sharePlatform);
    }
    
    public static void loadingControl(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // getBooleanValue treats a missing key as false, so a request with neither "loading" nor
        // "error" hides both the loading state and the failure state. Both view calls always run,
        // in this order.
        boolean show = bridgeInfo.getBooleanValue("loading");
        boolean reLoad = bridgeInfo.getBooleanValue("error");
        basisView.showLoading(show);
        basisView.showLoadFail(reLoad);
    }
    
    public static void openPicture(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        String imageUrl = bridgeInfo.getString("url");
        // getIntValue makes missing coordinates or sizes 0, and the url is passed on unchecked.
        int x = bridgeInfo.getIntValue("x");
        int y = bridgeInfo.getIntValue("y");
        int width = bridgeInfo.getIntValue("width");
        int height = bridgeInfo.getIntValue("height");
        basisView.openPicture(imageUrl, x, y, width, height);
    }
    
    public static void setHeadBackground(String action, boolean isSync, String callbackId, String eventDispatchFunction, JSONObject bridgeInfo, BasisView basisView) {
        // The "head_color" string is forwarded as is, or as null if it is absent.
        basisView.setHeadBackground(bridgeInfo.getString("head_color"));
    }
}
