package service.web.panel;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

/**
 * The host of a web page as the JS bridges see it: the bridges (service.web.system.bridge and the
 * view-specific ones) call these members to answer the page and to drive the native view.
 */
public interface BasisView {

    /**
     * Sends an event to the page: javascript:eventDispatchFunction('result')
     */
    void eventDispatch(String eventDispatchFunction, String result, ValueCallback callback);

    WebView getWebView();

    /**
     * Handlers that are not built in (AgentWebChromeClient) go to the view.
     *
     * @return the synchronous answer, or null
     */
    String onExtraBridge(String handler, String action, boolean isSync, String callbackId, String callbackFunction, JSONObject params);

    /**
     * Answers an asynchronous call: javascript:callbackFunction('callbackId','data')
     */
    void onJsCallback(String callbackId, String callbackFunction, String data);

    <T> T getArg(String key, T defVal);

    <T> void putArg(String key, T val);

    void removeArg(String key);

    void onRefreshFinish();

    void enableRefresh();

    void disableRefresh();

    void setTitle(String title);

    void closeView();

    Object getTarget();

    void showTitleRightButtons(String callbackId, String callbackFunction, JSONObject params);

    void setHeadBackground(String color);

    void exeRoute(String router, String callbackId, String callbackFunction);

    void tryLogin();

    void loginoutAndTryLogin();

    void showLoading(boolean isShow);

    void showLoadFail(boolean isShow);

    /**
     * Picture preview; a no-op unless the view shows pictures.
     */
    default void openPicture(String url, int x, int y, int width, int height) {
    }

    void doShare(String shareTitle, String shareDesc, String shareIconUrl, String shareUrl, String titleDesc,
                 String detailsDesc, String fromType, String shareType, String sharePlatform);

    /**
     * Login prompt; a no-op unless the view has one.
     */
    default void showLoginDialog() {
    }
}
