/*
 * Hosts a web page inside a fragment and acts as the native side of its JavaScript bridge. When
 * the view is restored, it builds a web view wrapped in AgentWebView and places it in a
 * swipe-refresh container. It then applies the launch Bundle args (filled through addArg): url,
 * title, refresh and hideheader. AgentWebView reports page loading back through the WebFlow
 * callbacks, which switch the padding view's state, and forwards page requests through the
 * ZwwlView methods, such as routing, login, sharing, loading dialogs and named extra bridges.
 * Lifecycle and login-status changes are sent to the page as JavaScript calls to the function
 * stored under "eventDispatchFunction" in argMap, so nothing is sent until that key is stored
 * through putArg.
 */
package service.extension.web;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.mtj.Analytics;
import component.thread.ThreadManager;
import component.toolkit.utils.NetworkUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import service.extension.CustomWebView;
import service.extension.web.bridge.LiveImBridge;
import service.extension.web.bridge.SelectCourseBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.view.ZwwlView;
import service.interfaces.ServiceTransfer;
import service.share.ShareClient;
import service.web.panel.WebFlow;
import service.web.system.AgentWebView;

import uniform.custom.activity.BaseFragment;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * @describe: WebView基类Fragment
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener, EventListener, ZwwlView, WebFlow, CommonPaddingView.PaddingViewListener, OnRefreshListener {

    /**
     * Page address read from the launch arguments; both retry callbacks load this stored value
     * again, not whatever page is showing now.
     */
    protected String url;
    protected CustomHeaderView headerView;
    protected SwipeRefreshContainer refreshContainer;
    /**
     * Launch arguments collected by addArg before the view is restored; parseArguments reads them
     * once in onRestoreState, and onSaveInstanceState copies them out.
     */
    protected Bundle args;
    /**
     * Runtime key-value store behind getArg, putArg and removeArg, kept apart from args; its
     * values live only as long as this instance.
     */
    protected Map<String, Object> argMap = new HashMap<>();
    /**
     * -1 means no override; any other value set through setPaddingTop before onRestoreState
     * replaces the root view's top padding.
     */
    private int paddingTop = -1;
    protected AgentWebView agentWebView;
    /**
     * Set only by createWebView, so reloadWebView can reach the view directly; it stays null when
     * creation threw.
     */
    protected WebView webView;
    protected CommonPaddingView paddingView;
    private boolean refreshEnabled;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private LoadingDialog2 loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Listens for the two event types handled in onEvent; onDestroyView removes both
        // registrations.
        EventDispatcher.getInstance().register(5242881, this);
        EventDispatcher.getInstance().register(23, this);
        refreshContainer = (SwipeRefreshContainer) rootView.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) rootView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        agentWebView = new AgentWebView(createWebView());
        // Wiring this fragment as both bridge view and flow listener routes page requests and load
        // events back to the methods below.
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        agentWebView.getWebView().setLayoutParams(lp);
        // Applies a top padding only when setPaddingTop was called earlier; -1 keeps the layout's
        // own padding.
        if (rootView != null && paddingTop != -1) {
            rootView.setPadding(rootView.getPaddingLeft(), paddingTop, rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        refreshContainer.setContentView(agentWebView.getWebView());
        // Refresh and load-more start off; parseArguments turns refresh back on when the launch
        // arguments ask for it.
        refreshContainer.enableRefresh(false);
        refreshContainer.enableLoadMore(false);
        refreshContainer.setOnRefreshListener(this);
        if (getActivity() != null) {
            Analytics.trackWebView(getActivity(), agentWebView.getWebView(), agentWebView.getWebChromeClient());
        }
        // Runs last because it needs refreshContainer, paddingView and agentWebView already set
        // up: it may enable refresh, add the header and start loading the url.
        parseArguments(args);
    }

    /**
     * Returns null instead of throwing when the web view cannot be built. The stack trace is
     * printed only for the three WebView-provider failures matched below; other failures are
     * silent. Being protected, it can be overridden to supply another WebView.
     */
    protected WebView createWebView() {
        try {
            webView = new CustomWebView(getActivity());
            return webView;
        } catch (Exception e) {
            String exceptionMessage = Log.getStackTraceString(e);
            if (exceptionMessage.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    exceptionMessage.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    exceptionMessage.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void eventDispatch(final String functionName, final String args, final ValueCallback valueCallback) {
        // Calls a page function with one string argument: functionName "notify" with args
        // "webviewAppear" gives javascript:notify('webviewAppear');. An empty functionName, which
        // is getArg's default for "eventDispatchFunction", makes the call a no-op.
        if (!TextUtils.isEmpty(functionName) && agentWebView != null) {
            final String ja = "javascript:" + functionName + "('" + args + "');";
            // The script runs on the main thread through ThreadManager; if evaluateJavascript
            // throws, the same javascript: URL is loaded instead, and that path does not take the
            // callback.
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (agentWebView != null && agentWebView.getWebView() != null) {
                        try {
                            agentWebView.getWebView().evaluateJavascript(ja, valueCallback);
                        } catch (Exception e) {
                            agentWebView.loadUrl(ja);
                        }
                    }
                }
            }).onMainThread().execute();
        }

    }

    /**
     * 根据传递的参数解析
     */
    private void parseArguments(Bundle savedInstanceState) {
        // Missing keys fall back to empty strings and false; with a null Bundle the title is set
        // to null and nothing is loaded.
        String title = null;
        boolean refresh = false;
        boolean hideHeader = false;
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url", "");
            title = savedInstanceState.getString("title", "");
            refresh = savedInstanceState.getBoolean("refresh", false);
            savedInstanceState.getBoolean("share", false);
            savedInstanceState.getBoolean("login", false);
            hideHeader = savedInstanceState.getBoolean("hideheader", false);
        }
        setTitle(title);
        if (refresh) {
            refreshContainer.enableRefresh(true);
        }
        // The header is added unless hideheader is true, and the content views are then laid out
        // below it.
        if (!hideHeader) {
            tryLazyLoad();
        }
        // An empty url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            agentWebView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch arguments are copied from args, not from the page's current state.
        // "hideheader" is copied the same way.
        if (outState != null && args != null) {
            outState.putString("url", args.getString("url", ""));
            outState.putString("title", args.getString("title", ""));
            outState.putBoolean("refresh", args.getBoolean("refresh", false));
            outState.putBoolean("share", args.getBoolean("share", false));
            outState.putBoolean("login", args.getBoolean("login", false));
            outState.putBoolean("hideheader", args.getBoolean("hideheader", false));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Forwards the restored Bundle so that a fragment recreated without args can rebuild
        // itself from the keys onSaveInstanceState wrote.
        onRestoreInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // When args is set (a subclass constructor sets it again), onRestoreState parsed it already.
        if (savedInstanceState != null && args == null) {
            parseArguments(savedInstanceState);
        }
    }

    /**
     * 添加标题栏，并将内容区域置于标题栏下方
     */
    private void tryLazyLoad() {
        // Requires rootView to be a RelativeLayout, since the cast below fails otherwise; the
        // header's id must be R.id.layout_head because the BELOW rules refer to it.
        headerView = new CustomHeaderView(getActivity());
        headerView.setId(R.id.layout_head);
        headerView.mLeftIv.setOnClickListener(this);
        RelativeLayout.LayoutParams lpHeader = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) rootView).addView(headerView, lpHeader);
        // Both the refresh container and the padding view are moved below the header so the header
        // does not cover them.
        RelativeLayout.LayoutParams lpRefresh = (RelativeLayout.LayoutParams) refreshContainer.getLayoutParams();
        lpRefresh.addRule(RelativeLayout.BELOW, R.id.layout_head);
        RelativeLayout.LayoutParams lpPadding = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
        lpPadding.addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    /**
     * Fills args for chaining, as in addArg("url", u).addArg("refresh", true); it must run before
     * onRestoreState for parseArguments to see the values. The checks run in order, so a String or
     * boxed number gets its typed put before the Serializable branch, which would also match it. A
     * null or a value of any other type is ignored.
     */
    public final WebViewFragment addArg(String key, Object value) {
        if (args == null) {
            args = new Bundle();
        }

        if (value instanceof String) {
            args.putString(key, (String) value);
        } else if (value instanceof Integer) {
            args.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            args.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            args.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            args.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            args.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            args.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            args.putParcelable(key, (Parcelable) value);
        }
        return this;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public void onLoadStart(String title) {
        // State 2 while loading; showLoading(false) moves it to 3, and the failure paths move it
        // to 1.
        paddingView.setViewState(2);
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
    }

    @Override
    public void onLoadFinish(boolean isLoadFinish, String url) {
        // Without network the padding view goes to state 1 whatever isLoadFinish says.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(1);
            return;
        }
        // A false flag only cancels the timeout; a true flag sets state 1, the same state that
        // onTimeOut and showLoadFail use.
        if (!isLoadFinish) {
            agentWebView.removeTimeoutHandler();
        } else {
            paddingView.setViewState(1);
        }
    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(1);
    }

    @Override
    public WebView getWebView() {
        return agentWebView.getWebView();
    }

    @Override
    public String onExtraBridge(String bridge, String title, boolean show2, String leftText, String leftAction, JSONObject json) {
        try {
            if ("zwwl".equals(bridge)) {
                // Dispatches a named bridge to a static handler Method through reflection with a
                // null receiver, passing this fragment last; "UserInfo", for example, goes to
                // UserInfoBridge. Unknown names and any handler exception, including a non-String
                // result failing the cast, return null.
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, title, show2, leftText, leftAction, json, this);
            } else if ("UserInfo".equals(bridge)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, title, show2, leftText, leftAction, json, this);
            } else if ("ChatRoom".equals(bridge)) {
                return (String) LiveImBridge.HANDLE_METHOD.invoke(null, title, show2, leftText, leftAction, json, this);
            } else if ("OrderBusiness".equals(bridge)) {
                return (String) SelectCourseBridge.HANDLE_METHOD.invoke(null, title, show2, leftText, leftAction, json, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onJsCallback(final String function, final String args, final String orderId) {
        // If the fragment is detached, getActivity() is null and the callback is dropped.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The JavaScript is evaluated on the UI thread, and agentWebView is checked again when
            // the Runnable actually runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (agentWebView != null) {
                        agentWebView.evaluateJavascript(function, args, orderId, null);
                    }
                }
            });
        }
    }

    @Override
    public void closeView() {
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        // Reads the runtime map, not args; a missing or null entry returns defaultValue. The cast
        // is unchecked, so a stored value of another type fails with ClassCastException where the
        // caller uses it.
        Object value = argMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        return (T) value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page it appeared; paired with onPauseView, so each pause and resume cycle
        // sends webviewDisappear and then webviewAppear.
        onResumeView();
    }

    public void onResumeView() {
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment send the same two messages as pausing and resuming.
        if (hidden) {
            eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
        } else {
            eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    public void onPauseView() {
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear", null);
    }

    @Override
    public <T> void putArg(String key, T value) {
        // Storing "eventDispatchFunction" here is what turns on the page notifications sent
        // through eventDispatch.
        argMap.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        argMap.remove(key);
    }

    @Override
    public void onRefreshFinish() {
        refreshContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        refreshContainer.enableRefresh(true);
        refreshEnabled = true;
    }

    @Override
    public void disableRefresh() {
        refreshContainer.enableRefresh(false);
        refreshEnabled = false;
    }

    @Override
    public void setTitle(String title) {
        // Does nothing while no header exists, as when hideheader was true.
        if (headerView != null) {
            headerView.mTitleCenterTv.setText(title);
        }
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void showTitleRightButtons(String title, String link, JSONObject json) {
    }

    @Override
    public void isAllowSlide(JSONObject json) {
    }

    @Override
    public void setHeadBackground(String hex) {
    }

    @Override
    public void exeRoute(String schemaString, String title, String loginRequired) {
        // Only schemaString reaches the router; title and loginRequired are not used here, and
        // activity is an inherited field.
        ServiceTransfer.$().getRouter().route(activity, schemaString);
    }

    @Override
    public void tryLogin() {
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242882);
    }

    @Override
    public void loginoutAndTryLogin() {
        // Type 23 is one of the types this fragment registered for, so onEvent can also turn this
        // post into userLoginStatusChange for this page.
        EventDispatcher.getInstance().post(new Event(23, null));
    }

    @Override
    public String getStatusBarHeight() {
        return "";
    }

    @Override
    public void showLoading(boolean isShow) {
        // Hiding first cancels AgentWebView's timeout handler and then sets state 3.
        if (isShow) {
            paddingView.setViewState(2);
        } else {
            agentWebView.removeTimeoutHandler();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void openPicture(String filePath, int index, int items, int score, int stars) {
    }

    @Override
    public void showLoadFail(boolean isShow) {
        // Only the true case acts; false leaves the current state unchanged.
        if (isShow && paddingView != null) {
            paddingView.setViewState(1);
        }
    }

    @Override
    public void doShare(String title, String html, String link, String picUrl, String smsContent, String weiXinTitle, String weiXinContent, String qqDescription, String source) {
        ShareClient.getInstance().shareContent(getActivity(), title, html, link, picUrl, smsContent, weiXinTitle, weiXinContent, qqDescription, source);
    }

    @Override
    public void showLoginDialog() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner at once; the page is not reloaded here.
        refreshContainer.setRefreshing(false);
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        // 重新加载
        agentWebView.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        // Both retry actions reload the url read from the launch arguments.
        agentWebView.loadUrl(url);
    }

    @Override
    public void showLoadingDialog(String title) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(activity);
        }
        // The message is updated on every call, so a dialog that is already showing gets the new
        // title.
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the two registrations made in onRestoreState.
        EventDispatcher.getInstance().unregister(5242881, this);
        EventDispatcher.getInstance().unregister(23, this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(Event e) {
        int type = e.getType();
        // Both registered types send the same message, so the page cannot tell them apart from
        // this call.
        if (type == 23 || type == 5242881) {
            eventDispatch(getArg("eventDispatchFunction", ""), "userLoginStatusChange", null);
        }
    }

    public void reloadWebView() {
        // Reloads through the webView field set in createWebView; when that field is null, nothing
        // happens.
        if (webView != null) {
            webView.reload();
        }
    }
}
