/*
 * Abstract activity that hosts a WebView inside a swipe-refresh container and a padding view, and
 * acts as the view side of a JavaScript bridge. initViews builds the WebView through fitWebView
 * and wraps it in an AgentWebView, with this activity as both bridge target and load-flow
 * listener. initData then applies the subclass's router getters and either loads the url or
 * finishes. Page-load callbacks drive the padding view's state, and onExtraBridge hands bridge
 * calls to static handlers chosen by namespace. The mArgs map is state shared with those handlers:
 * its eventDispatchFunction entry names the page function that eventDispatch calls with lifecycle,
 * refresh, share and login notices.
 */
package service.extension.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.component.XlogManager;
import com.facebook.stetho.common.LogUtil;
import com.alvobex.feedback.bridge.CustomPosterBridge;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.mtj.Analytics;
import component.thread.ThreadManager;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import service.extension.CustomWebView;
import service.extension.web.bridge.LiveImBridge;
import service.extension.web.bridge.SelectCourseBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.extension.web.client.WebCacheClient;
import service.extension.web.view.WebBridgeView;
import service.interfaces.ServiceTransfer;
import service.share.ShareClient;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.utils.StatusBarUtil;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * 说明：Web页面基类，作为webView容器以及桥的基础实现
 * 初始化webview失败时返回null，具体情况见fitWebView
 */
public abstract class BaseWebActivity extends BaseAppCompatActivity implements View.OnClickListener,
        EventListener, WebBridgeView,
        CommonPaddingView.PaddingViewListener,
        OnRefreshListener {
    protected CommonPaddingView mPaddingView;
    protected SwipeRefreshContainer mSwipeRefreshContainer;
    protected CustomHeaderView mHeaderView;
    protected AgentWebView mAgentWeb;
    protected WebView mWebView;
    protected RelativeLayout mContainer;
    private ImageView mShareIv, iv_left;
    /**
     * Values stored by bridge calls through putArg and read back with getArg; cleared in
     * onDestroy. Keys read in this class are eventDispatchFunction, callbackId, callbackFunction
     * and url.
     */
    protected Map<String, Object> mArgs = new HashMap<>();
    /**
     * Created on the first showLoadingDialog call and reused after that; dismissed in onDestroy.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Web页面是否需要下拉刷新，默认不需要
     */
    private boolean mWebNeedRefresh = false;

    @Override
    protected Object getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Intent intent) {
        setStatusBar();
        // Both event types make onEvent send userLoginStatusChange to the page; each register here
        // is paired with an unregister in onDestroy.
        EventDispatcher.getInstance().register(5242881, this);
        EventDispatcher.getInstance().register(23, this);
        super.initViews(intent);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mSwipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        mPaddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        mPaddingView.setPaddingViewListener(this);

        // fitWebView returns null when constructing the WebView throws, and that value is handed
        // to AgentWebView unchanged.
        mAgentWeb = new AgentWebView(fitWebView(), new WebCacheClient(), getChromeClient());
        mAgentWeb.setBridge2View(this);
        mAgentWeb.setWebFlow(this);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The WebView fills its parent, then becomes the refresh container's content.
        mAgentWeb.getWebView().setLayoutParams(mParams);
        mSwipeRefreshContainer.setContentView(mAgentWeb.getWebView());
        // Refresh starts off here; initData turns it on if getRouterNeedRefresh or mWebNeedRefresh
        // is true.
        mSwipeRefreshContainer.enableRefresh(false);
        mSwipeRefreshContainer.enableLoadMore(false);
        mSwipeRefreshContainer.setOnRefreshListener(this);
        Analytics.trackWebView(this, mAgentWeb.getWebView(), mAgentWeb.getWebChromeClient());
        // Must run after mAgentWeb and mPaddingView are assigned, because initData calls loadUrl
        // and the header code depends on the container views.
        initData();
        EyeProtectUtils.setEyeProtectBackground(this, findViewById(R.id.fl_keep_eye));

        // Logs the concrete subclass name together with the url being opened.
        XlogManager.info("webview_open", getClass().getCanonicalName() + " url: " + getRouterUrl());
    }

    /**
     * 适配WebView，避免Webview初始化过程可能发生的异常
     *
     * @return view，初始化失败时为null
     */
    protected WebView fitWebView() {
        // Every exception ends in null; the three message checks only decide whether the stack
        // trace is printed. They search the whole text from Log.getStackTraceString, which
        // includes the cause chain. mWebView stays unassigned when construction fails.
        try {
            mWebView = new CustomWebView(this);
            return mWebView;
        } catch (Exception e) {
            String message = Log.getStackTraceString(e);
            if (message.contains("android.content.pm.PackageManager$NameNotFoundException")) {
                e.printStackTrace();
                return null;
            }
            if (message.contains("java.lang.RuntimeException: Cannot load WebView")) {
                e.printStackTrace();
                return null;
            }
            if (message.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Override point for a custom chrome client; called once from initViews.
     */
    protected AgentWebChromeClient getChromeClient() {
        return new AgentWebChromeClient();
    }

    /**
     * Adds the header to mContainer and anchors the refresh container and padding view BELOW it.
     * The casts require both views to carry RelativeLayout.LayoutParams.
     */
    private void createCommonHeaderView() {
        mHeaderView = new CustomHeaderView(this);
        // The BELOW rules refer to this id, so the header must carry it.
        mHeaderView.setId(R.id.layout_head);
        mHeaderView.mLeftIv.setOnClickListener(this);
        RelativeLayout.LayoutParams firstParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mHeaderView, firstParams);
        ((RelativeLayout.LayoutParams) mSwipeRefreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) mPaddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    private void initData() {
        if (getRouterNeedRefresh() || this.mWebNeedRefresh) {
            mSwipeRefreshContainer.enableRefresh(true);
        }

        // The share and back icons are looked up only when a header is created; with a hidden
        // header both fields stay null.
        if (!getRouterHideHeader()) {
            createCommonHeaderView();
            mShareIv = (ImageView) findViewById(R.id.iv_share);
            iv_left = (ImageView) findViewById(R.id.iv_left);
        }
        // The header check keeps iv_left from being dereferenced while it is still null.
        if (hideBackImage() && !getRouterHideHeader()) {
            iv_left.setVisibility(View.GONE);
        }

        // The null check covers the hidden-header case, where mShareIv was never looked up.
        if (getRouterIsShare() && mShareIv != null) {
            mShareIv.setVisibility(View.VISIBLE);
            mShareIv.setOnClickListener(this);

        }
        // With no router title the app name is used instead; setTitle writes nothing when there is
        // no header.
        if (!TextUtils.isEmpty(getRouterTitle())) {
            setTitle(getRouterTitle());
        } else {
            setTitle(getResources().getString(R.string.app_name));
        }

        // A null url finishes the activity at once; an empty string is still passed to loadUrl.
        if (getRouterUrl() != null) {
            mAgentWeb.loadUrl(getRouterUrl());
        } else {
            finish();
        }
    }

    /**
     * 处理点击事件
     *
     * @param v 被点击的对象
     */
    @Override
    public void onClick(View v) {
        // The back icon is matched by reference and the share icon by id. finishCurrentPage is
        // empty here, so back has an effect only in subclasses that override it.
        if (mHeaderView != null && v == mHeaderView.mLeftIv) {
            finishCurrentPage();
        } else if (v.getId() == R.id.iv_share) {
            LogUtil.e("xyz : 点击了分享");
            share();
        }
    }

    public void finishCurrentPage() {

    }

    /**
     * Sharing is delegated to the page by calling its dispatch function with setShare; if no
     * eventDispatchFunction is stored, eventDispatch returns without acting.
     */
    public void share() {
        String eventDispatchFunction = this.getArg("eventDispatchFunction", "");
        eventDispatch(eventDispatchFunction, "setShare", null);
    }

    /**
     * 页面加载开始时回调
     */
    @Override
    public void onLoadStart(String url) {
        // Uses state 2, the same state showLoading(true) sets, and disables share until
        // showLoading(false) enables it again.
        mPaddingView.setViewState(2);
        if (mShareIv != null) {
            mShareIv.setEnabled(false);
        }
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }

    @Override
    public void onLoadFinish(boolean isError, String url) {
        // Going offline takes precedence: state 1 is shown even when the load itself reported
        // success.
        if (!NetworkUtils.isNetworkAvailable()) {
            mPaddingView.setViewState(1);
            return;
        }

        /**
         * 仅仅页面加载出错了，就显示重新加载
         */
        if (isError) {
            // State 1 is the failure state, also used by onTimeOut and showLoadFail; the padding
            // view's button callbacks below reload getRouterUrl from it.
            mPaddingView.setViewState(1);
        } else {
            // On success the timeout handler is removed before switching to state 3.
            mAgentWeb.removeTimeoutHandler();
            mPaddingView.setViewState(3);
        }
    }

    @Override
    public void onTimeOut() {
        mPaddingView.setViewState(1);
    }

    @Override
    public String getStatusBarHeight() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return mAgentWeb.getWebView();
    }

    @Override
    public String onExtraBridge(String namespace, String callbackId, boolean isSync, String callbackUrl, String callbackFunction, JSONObject jsonObject) {
        // Calls each bridge's HANDLE_METHOD.invoke with a null first argument and this activity
        // last, choosing the bridge by one of five namespace strings and casting the result to
        // String. An unknown namespace, or any exception during the call, yields null.
        try {
            if ("zwwl".equals(namespace)) {
                return (String) ZwwlBridge.HANDLE_METHOD.invoke(null, callbackId,
                        isSync, callbackUrl, callbackFunction, jsonObject, this);
            }

            if ("UserInfo".equals(namespace)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, callbackId,
                        isSync, callbackUrl, callbackFunction, jsonObject, this);
            }

            if ("ChatRoom".equals(namespace)) {
                return (String) LiveImBridge.HANDLE_METHOD.invoke(null, callbackId,
                        isSync, callbackUrl, callbackFunction, jsonObject, this);
            }

            if ("OrderBusiness".equals(namespace)) {
                return (String) SelectCourseBridge.HANDLE_METHOD.invoke(null, callbackId,
                        isSync, callbackUrl, callbackFunction, jsonObject, this);
            }

            if ("custom_poster".equals(namespace)) {
                return (String) CustomPosterBridge.HANDLE_METHOD.invoke(null, callbackId,
                        isSync, callbackUrl, callbackFunction, jsonObject, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onJsCallback(final String callbackId, final String callbackFunction, final String data) {
        // WebView script evaluation has to happen on the main thread, so the call is queued there;
        // mAgentWeb is checked again when the task runs.
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mAgentWeb != null)
                    mAgentWeb.evaluateJavascript(callbackId, callbackFunction, data, null);
            }
        }).onMainThread().execute();
    }

    @Override
    public <T> T getArg(String key, T defVal) {
        // defVal is returned only when the key is absent or mapped to null. The cast is unchecked,
        // so a stored value of another type fails with ClassCastException at the caller's
        // assignment, not here.
        Object ret = mArgs.get(key);
        if (ret == null) {
            return defVal;
        }
        return (T) ret;
    }

    @Override
    public <T> void putArg(String key, T val) {
        mArgs.put(key, val);
    }

    @Override
    public void removeArg(String key) {
        mArgs.remove(key);
    }

    @Override
    public void onRefreshFinish() {
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void enableRefresh() {
        mSwipeRefreshContainer.enableRefresh(true);
        // mWebNeedRefresh mirrors the container setting so initData keeps refresh enabled.
        this.mWebNeedRefresh = true;
    }

    @Override
    public void disableRefresh() {
        mSwipeRefreshContainer.enableRefresh(false);
        this.mWebNeedRefresh = false;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        if (mHeaderView != null) {
            mHeaderView.mTitleCenterTv.setText(title);
        }
    }

    /**
     * Subclasses return true to hide the back icon; this takes effect only when a header is shown.
     */
    public boolean hideBackImage() {
        return false;
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Router getters supplied by subclasses. getRouterUrl is read again by initData, the reload
     * callbacks and the open log, so each read should give the same url.
     */
    protected abstract boolean getRouterIsShare();

    protected abstract boolean getRouterNeedRefresh();

    protected abstract boolean getRouterHideHeader();

    protected abstract String getRouterUrl();

    protected abstract String getRouterTitle();

    protected abstract boolean getRouterNeedLogin();

    /**
     * Expected without a leading '#', since setStatusBarColor adds one before parsing.
     */
    protected abstract String getHeadBackgroundColor();

    @Override
    public void exeRoute(String router, String needLogin, String fromNo) {
        // needLogin and fromNo are ignored; only the router string is forwarded, with this
        // activity as the context.
        ServiceTransfer.$().getRouter().route(BaseWebActivity.this, router);
    }

    @Override
    public void tryLogin() {
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242882);
    }


    @Override
    public void loginoutAndTryLogin() {
        // Posts type 23, which this activity is also registered for, so the page receives
        // userLoginStatusChange through onEvent.
        EventDispatcher.getInstance().post(new Event(23, null));
    }

    /**
     * 页面加载是否显示菊花条
     */
    @Override
    public void showLoading(boolean isShow) {
        // Hiding the loading state also removes the timeout handler and re-enables the share icon
        // that onLoadStart disabled.
        if (isShow) {
            mPaddingView.setViewState(2);
        } else {
            mAgentWeb.removeTimeoutHandler();
            mPaddingView.hide();
            if (mShareIv != null) {
                mShareIv.setEnabled(true);
            }
        }
    }

    @Override
    public void showLoadFail(boolean isShow) {
        // Only true has an effect; false leaves the current state as it is.
        if (isShow) {
            if (mPaddingView != null) {
                mPaddingView.setViewState(1);
            }
        }
    }

    /**
     * 初始化界面右边按钮图片
     */
    @Override
    public void showTitleRightButtons(String btnImgs, String btnLoads, JSONObject jsonObject) {

    }

    @Override
    public void doShare(String title, String content, String logoImg, String url, String faceUrl, String extraJson, String schoolId, String type, String wxOpenId) {
        ShareClient.getInstance().shareContent(this, title, content, logoImg, url, faceUrl, extraJson, schoolId, type, wxOpenId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is passed to the page as trigerPullRefresh; the spinner stops only when
        // onRefreshFinish is called.
        String eventDispatchFunction = this.getArg("eventDispatchFunction", "");
        eventDispatch(eventDispatchFunction, "trigerPullRefresh", null);
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        mAgentWeb.loadUrl(getRouterUrl());
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        mAgentWeb.loadUrl(getRouterUrl());
    }

    public void onLoginFailure(int type, String msg) {
    }

    public void onLoginSuccess() {
        // A pending JS callback takes priority. Its keys are removed before replying so a later
        // login cannot answer it twice, and the page receives {"status":1}. Otherwise a stored url
        // is removed and loaded 300 ms later, on a Handler bound to the calling thread's looper.
        String callbackId = getArg("callbackId", null);
        String callbackFunction = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (callbackId != null) {
            onJsCallback(callbackId, callbackFunction, getResponseStatus(true));
        } else {
            final String url = getArg("url", null);
            if (!TextUtils.isEmpty(url)) {
                removeArg("url");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAgentWeb.loadUrl(url);
                    }
                }, 300);
            }
        }
    }


    /**
     * 统一调用方法
     *
     * @param eventDispatchFunction 方法
     * @param result                参数
     * @param callback              回调
     */
    @Override
    public void eventDispatch(final String eventDispatchFunction, final String result, final ValueCallback callback) {
        // Builds javascript:fn('result'). For example, fn=onEvt and result=webviewAppear give
        // javascript:onEvt('webviewAppear');. The result is placed between single quotes without
        // escaping, so it must contain no quote, and a null result becomes 'null'.
        if (TextUtils.isEmpty(eventDispatchFunction) || mAgentWeb == null) {
            return;
        }
        final String script = "javascript:" + eventDispatchFunction + "('" + result + "');";
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mAgentWeb != null && mAgentWeb.getWebView() != null) {
                    try {
                        // If evaluateJavascript throws, the same javascript: URL is loaded through
                        // loadUrl instead.
                        mAgentWeb.getWebView().evaluateJavascript(script, callback);
                    } catch (Exception e) {
                        mAgentWeb.loadUrl(script);
                    }
                }
            }
        }).onMainThread().execute();
    }

    /**
     * Returns {"status":1} for true and {"status":0} for false.
     */
    public String getResponseStatus(boolean flag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", flag ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    protected void setStatusBar() {
        // From API 21, content is laid out behind a transparent status bar. On 19 and 20, the
        // translucent-status flag is OR-ed into the existing window flags. Light status bar mode
        // is requested on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        StatusBarUtil.setStatusBarLightMode(this, true);
    }

    @Override
    public Object getTarget() {
        return BaseWebActivity.this;
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initViews assigned mAgentWeb; both event
        // registrations made in initViews are dropped here.
        if (mAgentWeb != null) mAgentWeb.destroy();
        hideLoadingDialog();
        mArgs.clear();
        EventDispatcher.getInstance().unregister(5242881, this);
        EventDispatcher.getInstance().unregister(23, this);
        super.onDestroy();
    }

    @Override
    public void isAllowSlide(JSONObject jsonObject) {
        // allowSlide true lets ancestors of the container intercept touches again, while false
        // asks them not to. Any exception while reading the key is caught and printed.
        if (jsonObject != null) {
            try {
                if (jsonObject.getBoolean("allowSlide")) {
                    if (mContainer != null) {
                        mContainer.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (mContainer != null) {
                        mContainer.requestDisallowInterceptTouchEvent(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // After the system callback, the page is told it became visible; onPause sends
        // webviewDisappear the same way.
        super.onResume();
        String eventDispatchFunction = this.getArg("eventDispatchFunction", "");
        eventDispatch(eventDispatchFunction, "webviewAppear", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String eventDispatchFunction = this.getArg("eventDispatchFunction", "");
        eventDispatch(eventDispatchFunction, "webviewDisappear", null);
    }

    @Override
    public void setHeadBackground(String mColor) {
        // mColor goes straight to Color.parseColor, so it needs the '#' prefix, and an unparseable
        // value throws IllegalArgumentException.
        if (mHeaderView != null) {
            mHeaderView.setBackgroundColor(Color.parseColor(mColor));
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(mColor));
        }
    }

    @Override
    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setStatusBarColor() {
        // Adds '#' to the subclass color; for example, "ff8800" is parsed as "#ff8800" for both
        // the header and, from API 21, the status bar.
        super.setStatusBarColor();
        if (!TextUtils.isEmpty(getHeadBackgroundColor())) {
            if (mHeaderView != null) {
                mHeaderView.setBackgroundColor(Color.parseColor("#" + getHeadBackgroundColor()));
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#" + getHeadBackgroundColor()));
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        // Both registered types send the same notice; any other type is ignored.
        switch (event.getType()) {
            case 23:
            case 5242881:
                String eventDispatchFunction = this.getArg("eventDispatchFunction", "");
                eventDispatch(eventDispatchFunction, "userLoginStatusChange", null);
                break;
        }
    }
}
