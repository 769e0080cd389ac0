/*
 * Wraps an Android WebView. It installs the agent view and chrome clients, applies fixed settings
 * and an extended user agent, writes cookies before page loads, calls page JavaScript functions
 * and tears the view down. Cookies come from one static list shared by every instance, and loadUrl
 * writes them for the target URL. setBridge2View and setWebFlow hand the panel objects to both
 * clients, so they must run before destroy nulls the clients. After destroy, loadUrl, reload and
 * evaluateJavascript return without doing anything.
 */
package service.web.system;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.DeviceUtils;
import component.toolkit.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.web.constants.UAConstants;
import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public class AgentWebView {
    private WebView mWebView;
    private AgentWebChromeClient mChromeClient;
    private AgentWebViewClient mWebViewClient;

    private final static String JAVASCRIPT = "javascript:";
    /**
     * Static, so one setCookieList call applies to loads in every AgentWebView.
     */
    private static final List<String> cookies = new ArrayList<>();


    public AgentWebView(WebView webView) {
        this(webView, new AgentWebViewClient(), new AgentWebChromeClient());
    }

    public AgentWebView(WebView webView, AgentWebViewClient webViewClient, AgentWebChromeClient webChromeClient) {
        this.initializeDefault(webView, webViewClient, webChromeClient);
    }

    private void initializeDefault(WebView webView, AgentWebViewClient webViewClient, AgentWebChromeClient webChromeClient) {
        mWebView = webView;
        mWebViewClient = webViewClient;
        mChromeClient = webChromeClient;
        // With no WebView the clients are still stored, so the setters keep working, but no
        // settings or user agent are applied.
        if (webView == null) return;
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // 小米pad使用软件渲染
        if (DeviceUtils.getDeviceType().equalsIgnoreCase("Xiaomi_MI PAD") || DeviceUtils.getDeviceType().equalsIgnoreCase("MI PAD"))
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();

        // Takes these three named objects out of the scripting scope of pages loaded in this view.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = mWebView.getSettings();

        try {
            // The prompt bridge and evaluateJavascript both need scripting; a failure here is only
            // logged.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // File URLs may load, while the two settings below stop scripts in file pages from
        // reaching other files or other origins.
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // Fixes text at 100 percent, so the system font-size setting doesn't rescale page text.
        webSettings.setTextZoom(100);
        expandUA();

    }

    public static void setCookie(Context context, String url, List<String> list) {
        // A null or empty list writes nothing and skips the sync.
        if (list != null && list.size() > 0) {
            // Below API 21, cookies go through CookieSyncManager, which must exist first and needs
            // an explicit sync; from API 21 on, flush writes them to storage.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String cookie : list) {
                // Each string is one cookie in Set-Cookie header form, stored for the given url.
                cookieManager.setCookie(url, cookie);
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

    public static void setCookieList(List<String> list) {
        cookies.clear();
        cookies.addAll(list);
    }

    public static void setJsHandlers(Map<String, Method> handlers) {
        // Goes into the chrome client's static registry, so it affects every instance, not only
        // this one.
        AgentWebChromeClient.setJsHandlers(handlers);
    }

    /**
     * 设置桥和view的交互（传递错误和消息）
     *
     * @param mBasisView
     */
    public void setBridge2View(BasisView mBasisView) {
        // The chrome client needs the panel for bridge calls and failed titles; the view client
        // keeps its own reference.
        this.mChromeClient.setBasisView(mBasisView);
        this.mWebViewClient.setBaseView(mBasisView);
    }

    /**
     * 设置加载顺序
     *
     * @param work
     */
    public void setWebFlow(WebFlow work) {
        // The view client reports load start, finish and timeout, and the chrome client reports
        // progress.
        this.mWebViewClient.setWorkFlow(work);
        this.mChromeClient.setWorkFlow(work);
    }

    //扩充ua
    private void expandUA() {
        String pkgName = this.mWebView.getContext().getPackageName();
        if (pkgName == null || pkgName.equals("") || pkgName.isEmpty()) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        String oriUA = webSettings.getUserAgentString();
        int deviceWidth = ScreenUtils.getScreenWidthPx();
        int deviceHeight = ScreenUtils.getScreenHeightPx();
        String appVersion = AppUtils.getAppVersionName();

        try {
            String miscDesc = null;
            String appPkgDesc = null;

            UAConstants uaConstants = UAConstants.getInstance();
            // Reads the fields directly by reflection; any failure is swallowed below and leaves
            // the user agent unchanged.
            Field field = UAConstants.class.getDeclaredField("coreDesc");
            field.setAccessible(true);
            miscDesc = (String) field.get(uaConstants);

            Field field2 = UAConstants.class.getDeclaredField("uaDesc");
            field2.setAccessible(true);
            appPkgDesc = (String) field2.get(uaConstants);

            // A null or empty coreDesc never matches, so in that case the suffix is always
            // appended.
            if (oriUA != null && miscDesc != null && (!miscDesc.equals("")) && (!miscDesc.isEmpty()) && (oriUA.contains(miscDesc.trim()))) {
                //如果初始化的 userAgent 已经有扩展字符串则不做更改
            } else {

                // Gives the old UA, then coreDesc, then
                // width_height_version_release_model_package_1.0.1_uaDesc, with no separator after
                // coreDesc; a 1080 by 1920 screen gives ...coreDesc1080_1920_.... A null fragment
                // appears as the text null.
                webSettings.setUserAgentString(
                        oriUA + miscDesc +
                                deviceWidth + "_" + deviceHeight + "_" + appVersion
                                + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL
                                + "_"
                                + pkgName + "_" + "1.0.1"
                                + "_" +
                                appPkgDesc
                );


            }

        } catch (Exception e) {

        }

    }

    public WebView getWebView() {
        return mWebView;
    }

    public AgentWebChromeClient getWebChromeClient() {
        return mChromeClient;
    }

    public void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // javascript: URLs run inside the current page, so no cookies are written for them.
        if (!url.startsWith(JAVASCRIPT))
            setCookie(mWebView.getContext(), url, cookies);
        mWebView.loadUrl(url);
    }

    //框架自用的方法
    public void evaluateJavascript(String id, String action, String data, ValueCallback<String> callback) {
        if (mWebView == null || TextUtils.isEmpty(action)) {
            return;
        }
        // Escaped so that data fits inside the single-quoted argument that getJsFun builds.
        data = parse(data);
        try {
            String url = getJsFun(id, action, data);
            // Above KITKAT_WATCH (API 20) the script runs through evaluateJavascript and its
            // result reaches callback; otherwise it runs through loadUrl and callback is never
            // called.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                mWebView.evaluateJavascript(url, callback);
            } else {
                mWebView.loadUrl(url);
            }
        } catch (Throwable throwable) {
            // On any failure, the escaped data is also URI-encoded and the call is retried through
            // loadUrl, again without calling callback.
            String url = getJsFun(id, action, Uri.encode(data));
            mWebView.loadUrl(url);
        }

    }

    private String getJsFun(String id, String action, String data) {
        StringBuilder sb = new StringBuilder();
        // Id 7, action cb and data a\'b give javascript:cb('7','a\'b');
        sb.append(JAVASCRIPT).append(action).append("('").append(id).append("','").append(data).append("');");
        return sb.toString();
    }

    private String parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Backslashes must be doubled first; done later, this step would also double the
        // backslashes the other replacements add, turning an escaped quote \" into \\".
        str = str.replace("\\", "\\\\");
        str = str.replace("\"", "\\\"");
        str = str.replace("\'", "\\\'");
        str = str.replace("\n", "\\n");
        str = str.replace("\r", "\\r");
        str = str.replace("\f", "\\f");
        // U+2028 and U+2029 end a line inside a string literal in older JavaScript engines, so
        // they are escaped like \n.
        str = str.replace("\u2028", "\\u2028");
        str = str.replace("\u2029", "\\u2029");
        return str;
    }

    public void reload() {
        if (mWebView == null) return;
        mWebView.reload();
    }

    public void removeTimeoutHandler() {
        if (mWebViewClient != null) {
            mWebViewClient.removeTimeoutHandler();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Cancels the pending load timeout, so it can't fire after teardown.
        if (mWebViewClient != null) {
            mWebViewClient.removeTimeoutHandler();
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViewsInLayout();
        }
        //销毁webView
        fixedStillAttached();
        // The view is detached from its parent before destroy, since WebView.destroy expects a
        // view already removed from the view tree.
        if (mWebView != null) {
            mWebView.destroy();
        }

        mWebView = null;
        mChromeClient = null;
        mWebViewClient = null;
    }

    /**
     * 清空父布局中的子view
     */
    private void fixedStillAttached() {
        if (mWebView == null) return;
        // Clears every child of the parent, not only this WebView, so sibling views in the same
        // container are removed too.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeAllViewsInLayout();
        }
    }
}
