/*
 * Routes JavaScript prompt calls from pages to native bridge handlers, and passes page progress
 * and failed-title events on to the web panel. A static registry maps each handler name to a
 * static Method. onJsPrompt checks the page host with isAppHost, parses the prompt message as
 * JSON, and invokes the matching Method or hands unknown handlers to the BasisView. The WebFlow
 * and BasisView given to the setters belong to each instance, while the registry is shared by
 * every instance.
 */
package service.web.system;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;
import component.toolkit.utils.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;
import service.web.system.bridge.CommonBridge;
import service.web.system.bridge.CommonUIBridge;
import service.web.system.bridge.CoreBridge;
import service.web.system.bridge.DebugBridge;
import service.web.system.bridge.FetchBridge;
import service.web.system.bridge.StorageBridge;
import uniform.custom.constants.HostConfig;

public class AgentWebChromeClient extends WebChromeClient {

    /**
     * Shared by all clients; entries added later through setJsHandlers replace built-in ones that
     * have the same name.
     */
    private static final Map<String, Method> jsHandlers = new HashMap<>();

    static {
        jsHandlers.put("Common", CommonBridge.HANDLE_METHOD);
        jsHandlers.put("CommonUI", CommonUIBridge.HANDLE_METHOD);
        jsHandlers.put("Core", CoreBridge.HANDLE_METHOD);
        jsHandlers.put("Debug", DebugBridge.HANDLE_METHOD);
        jsHandlers.put("Fetch", FetchBridge.HANDLE_METHOD);
        jsHandlers.put("Storage", StorageBridge.HANDLE_METHOD);
    }

    public static void setJsHandlers(Map<String, Method> handlers) {
        AgentWebChromeClient.jsHandlers.putAll(handlers);
    }

    public static Map<String, Method> getJsHandlersCopy() {
        // A new map, so changing it leaves the registry untouched.
        return new HashMap<>(jsHandlers);
    }

    /**
     * True for an address on one of the app's own hosts: its API and web hosts (HostConfig) and the
     * feedback page's host. Bridges answer only pages from these hosts, and Fetch sends its signed
     * requests only to them.
     */
    public static boolean isAppHost(String url) {
        // Only the host is compared, ignoring case, so scheme, port and path don't matter; a null
        // URL or one without a host is rejected.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] appUrls = {HostConfig.HostUrls.apiBaseUrl, HostConfig.HostUrls.feBaseUrl,
                SPUtils.getInstance("zgxt_sp_common_config").getString("feedback_host_address", "https://kefu.app.example/")};
        for (String appUrl : appUrls) {
            if (host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    protected WebFlow mWebFlow;
    protected BasisView mBasisView;

    /**
     * 设置url加载进度
     *
     * @param mWebFlow
     */
    public void setWorkFlow(WebFlow mWebFlow) {
        this.mWebFlow = mWebFlow;
    }

    /**
     * 设置网页基础信息界面
     *
     * @param mBasisView
     */
    public void setBasisView(BasisView mBasisView) {
        this.mBasisView = mBasisView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebFlow != null) {
            mWebFlow.onProgressChanged(newProgress, view.getUrl());
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && title.length() > 0) {
            // Only these two exact titles count as a failed load; every other title is ignored.
            if (title.equals("网页无法打开") || title.equals("404")) {
                if (mBasisView != null) {
                    mBasisView.showLoadFail(true);
                }
                return;
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.json("Web", "url=" + url, message);
        // Cancelling and then returning true consumes the prompt, so a page from another host gets
        // no dialog and no bridge call.
        if (!isAppHost(url)) {
            result.cancel();
            return true;
        }
        try {
            JSONObject object = JSON.parseObject(message);
            String handler = object.getString("handler");
            String action = object.getString("action");
            JSONObject param = null;
            try {
                param = object.getJSONObject("params");
            } catch (Exception e) {
            }
            String callbackId = object.getString("callbackId");
            String callbackFunction = object.getString("callbackFunction");

            // Any other msgType, including a missing one, is treated as asynchronous.
            boolean isSync = "sync".equals(object.getString("msgType"));

            String jsResult = null;
            Method method = jsHandlers.get(handler);
            // Invoked with a null target, so each registered Method must be static, take (action,
            // isSync, callbackId, callbackFunction, params, BasisView) and return a String;
            // handler Storage, for example, reaches StorageBridge's method.
            if (method != null)
                jsResult = (String) method.invoke(null, action, isSync, callbackId, callbackFunction, param, mBasisView);
            else
                jsResult = mBasisView.onExtraBridge(handler, action, isSync, callbackId, callbackFunction, param);
            result.confirm(jsResult);
        } catch (Exception e) {
            // Malformed JSON, a failing handler, or an unknown handler with no BasisView set all
            // end here, and the page receives null.
            Log.e("Web", "bridge call failed: " + message, e);
            result.confirm(null);
        }
        // Returning true means the WebView never shows its own prompt dialog.
        return true;
    }
}
