/*
 * Hosts a web page inside an activity and serves as the native side of its JavaScript bridge.
 * initViews wraps the WebView from fitWebView in an AgentWebView, places it in a swipe-refresh
 * container with refresh switched off, and then initData adds the header, title and share button
 * and loads the URL that subclasses supply through the abstract router getters. Load events from
 * AgentWebView move the padding view between its states, and bridge calls arrive through the
 * ZgxtBridge2View methods, with onExtraBridge routing four named protocols to their bridge
 * classes. Values that must outlive a single bridge call live in mArgs, and lifecycle and
 * pull-refresh events reach the page as calls to a JavaScript function whose name is read from
 * there.
 */
package com.alvobex.feedback.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.feedback.R;
import com.alvobex.feedback.bridge.CustomPosterBridge;
import com.alvobex.feedback.bridge.FeedServiceBridge;
import com.alvobex.feedback.bridge.UserInfoBridge;
import com.alvobex.feedback.bridge.ZgxtBridge;
import com.alvobex.feedback.custom.activity.BaseAppCompatActivity;
import com.alvobex.feedback.custom.utils.StatusBarUtil;
import com.alvobex.feedback.custom.widget.CommonPaddingView;
import com.alvobex.feedback.custom.widget.CustomHeaderView;
import com.alvobex.feedback.custom.widget.LoadingDialog;
import com.alvobex.feedback.custom.widget.swiperefresh.OnRefreshListener;
import com.alvobex.feedback.custom.widget.swiperefresh.SwipeRefreshContainer;
import com.alvobex.feedback.web.cache.CacheWebViewClient;
import com.alvobex.feedback.web.panel.ZgxtBridge2View;

import component.event.Event;
import component.event.EventDispatcher;
import component.thread.ThreadManager;
import component.toolkit.utils.CommonFunctionUtils;
import component.toolkit.utils.IntentUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;

/**
 * Subclasses supply the router values, the header colour and optionally share, finishCurrentPage
 * and hideBackImage, which are empty or false here.
 */
public abstract class BaseWebActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonPaddingView.PaddingViewListener, OnRefreshListener, ZgxtBridge2View {

    protected RelativeLayout mContainer;
    protected CommonPaddingView mPaddingView;
    protected SwipeRefreshContainer mSwipeRefreshContainer;
    /**
     * Wraps the WebView and reports load start, finish and timeout back to this activity, which it
     * receives as both bridge view and web flow.
     */
    protected AgentWebView mAgentWeb;
    protected CustomHeaderView mHeaderView;
    private ImageView mShareIv;
    private ImageView iv_left;
    private LoadingDialog loadingDialog;
    /**
     * Set only by fitWebView; it stays null if creating the WebView threw.
     */
    protected WebView mWebView;
    /**
     * Records whether the page asked for pull refresh through enableRefresh, so initData can turn
     * refresh on even when the router does not ask for it.
     */
    private boolean mWebNeedRefresh;
    /**
     * String-keyed store behind getArg, putArg and removeArg; this class reads callbackId,
     * callbackFunction, url and eventDispatchFunction from it, and onDestroy empties it.
     */
    protected Map<String, Object> mArgs = new HashMap<>();


    @Override
    protected Object getLayout() {
        return R.layout.fb_activity_web;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Window flags for drawing under the status bar are set before the base class builds its
        // views.
        setStatusBar();
        super.initViews(savedInstanceState);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mSwipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        mPaddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        mPaddingView.setPaddingViewListener(this);
        // Built before initData runs, because initData loads the URL through mAgentWeb.
        mAgentWeb = new AgentWebView(fitWebView(), new CacheWebViewClient(), getChromeClient());
        mAgentWeb.setBridge2View(this);
        mAgentWeb.setWebFlow(this);
        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAgentWeb.getWebView().setLayoutParams(params);
        // The web view is the only child given to the refresh container; pull and load-more both
        // start disabled.
        mSwipeRefreshContainer.addViewToRefreshContainer(mAgentWeb.getWebView());
        //禁用刷新
        mSwipeRefreshContainer.setRefreshEnable(false);
        mSwipeRefreshContainer.setLoadMoreEnable(false);
        mSwipeRefreshContainer.setOnRefreshListener(this);
        initData();
    }

    /**
     * Returns null instead of throwing when the WebView cannot be created. The stack trace is
     * printed only when it names one of three known causes of a missing WebView provider; any
     * other failure is swallowed silently.
     */
    protected WebView fitWebView() {
        try {
            mWebView = new WebView(this);
            return mWebView;
        } catch (Exception e) {
            String errorMessage = Log.getStackTraceString(e);
            if (errorMessage.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || errorMessage.contains("java.lang.RuntimeException: Cannot load WebView")
                    || errorMessage.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }

            return null;
        }
    }

    protected AgentWebChromeClient getChromeClient() {
        return new AgentWebChromeClient();
    }

    /**
     * Adds the header in code with the id layout_head and then places the refresh container and
     * the padding view below that id, so the page begins under the header. It needs mContainer,
     * mSwipeRefreshContainer and mPaddingView to have been looked up already.
     */
    private void createCommonHeaderView() {
        mHeaderView = new CustomHeaderView(this);
        mHeaderView.setId(R.id.layout_head);
        mHeaderView.ivLeft.setOnClickListener(this);
        RelativeLayout.LayoutParams headViewParams0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mHeaderView, headViewParams0);
        ((RelativeLayout.LayoutParams) mSwipeRefreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
        ((RelativeLayout.LayoutParams) mPaddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.layout_head);
    }


    private void initData() {
        //下拉刷新
        if (getRouterNeedRefresh() || mWebNeedRefresh) {
            //开放下拉
            mSwipeRefreshContainer.setRefreshEnable(true);
        }

        // The share and back icons are looked up only after the header has been added, because
        // they are found inside it; with the header hidden, both stay null.
        if (!getRouterHideHeader()) {
            createCommonHeaderView();
            mShareIv = (ImageView) findViewById(R.id.iv_share);
            iv_left = (ImageView) findViewById(R.id.iv_left);
        }
        if (hideBackImage()) {
            iv_left.setVisibility(View.GONE);
        }

        if (getRouterIsShare() && mShareIv != null) {
            mShareIv.setVisibility(View.VISIBLE);
            mShareIv.setOnClickListener(this);
        }

        // A null or empty router title becomes an empty string, and setTitle only has an effect
        // when a header exists.
        if (!TextUtils.isEmpty(getRouterTitle())) {
            setTitle(getRouterTitle());
        } else {
            setTitle("");
        }

        // Without a URL there is nothing to show, so the activity closes itself.
        if (getRouterUrl() != null) {
            mAgentWeb.loadUrl(getRouterUrl());
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored, so a double tap cannot finish
        // the page or share twice.
        if (CommonFunctionUtils.isFastDoubleClick()) {
            return;
        }
        if (mHeaderView != null && v == mHeaderView.ivLeft) {
            finishCurrentPage();
        } else if (v.getId() == R.id.iv_share) {
            share();
        }
    }

    @Override
    public void onLoadStart(String url) {
        LogUtils.e("==========webactivity=========onLoadStart========" + url);
        // The share icon stays disabled from here until showLoading(false) turns it back on; a
        // successful onLoadFinish alone does not re-enable it.
        mPaddingView.setViewState(2);
        if (mShareIv != null) {
            mShareIv.setEnabled(false);
        }
    }

    /**
     * Without a network, or on an error, the padding view goes to state 1. A good load cancels the
     * timeout and hides it.
     */
    @Override
    public void onLoadFinish(boolean isError, String url) {
        LogUtils.e("==========webactivity=========onLoadFinish========" + isError + " , " + url);
        if (!NetworkUtils.isNetworkAvailable()) {
            mPaddingView.setViewState(1);
        } else {
            if (isError) {
                mPaddingView.setViewState(1);
            } else {
                // Only a successful load with a network clears the timeout, so onTimeOut may still
                // fire after a failed load.
                mAgentWeb.removeTimeoutHandler();
                mPaddingView.setViewState(3);
            }
        }
    }

    @Override
    public void onTimeOut() {
        LogUtils.e("==========webactivity=========onTimeOut========");
        //超时，显示网络请求失败的页面
        mPaddingView.setViewState(1);
    }

    @Override
    public void onJsCallback(String callbackId, String callBackFunc, String data) {
        try {
            // The JavaScript callback is submitted to ThreadManager rather than run inline.
            // mAgentWeb is checked again when the task runs because the activity may already have
            // been torn down.
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (mAgentWeb != null) {
                        mAgentWeb.evaluateJavascript(callbackId, callBackFunc, data, null);
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            LogUtils.e("=====上传的图片URL=====onJsCallback=====Exception======" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public <T> T getArg(String key, T defaultValue) {
        Object value = mArgs.get(key);
        // The cast is unchecked, so a stored value of the wrong type fails with ClassCastException
        // where the caller assigns the result, not here.
        return value == null ? defaultValue : (T) value;
    }

    @Override
    public <T> void putArg(String key, T value) {
        mArgs.put(key, value);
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
    public void enableRefresh() {
        mSwipeRefreshContainer.setRefreshEnable(true);
        mWebNeedRefresh = true;
    }

    @Override
    public void disableRefresh() {
        mSwipeRefreshContainer.setRefreshEnable(false);
        mWebNeedRefresh = false;
    }

    @Override
    public WebView getWebView() {
        return mAgentWeb.getWebView();
    }

    @Override
    public void setTitle(String title) {
        if (mHeaderView != null) {
            mHeaderView.tvCenter.setText(title);
        }
    }

    @Override
    public void closeView() {
        finish();
    }


    @Override
    public void exeRoute(String routerUrl, String callbackId, String callbackFunction) {
        // The callback id and function are not used; routing is passed straight to the app router
        // with this activity as context.
        ServiceTransfer.$().getRouter().route(this, routerUrl);

    }


    @Override
    public void tryLogin() {
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
    }

    @Override
    public void loginoutAndTryLogin() {
        EventDispatcher.getInstance().post(new Event(23, null));
    }

    @Override
    public void showLoading(boolean flag) {
        LogUtils.e("==========webactivity=========showLoading========" + flag);
        if (flag) {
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
    public void showLoadFail(boolean flag) {
        LogUtils.e("==========webactivity=========showLoadFail========" + flag);
        if (flag) {
            if (mPaddingView != null)
                mPaddingView.setViewState(1);
        }
    }

    @Override
    public void showCourseLiveNavigation(boolean flag) {

    }

    @Override
    public void doShare(String imageUrl, String pageUrl, String miniProgramId, String miniProgramPath, String title, String description, String wxPlatform, String pyqPlatform, String yjPlatform) {
        if(!ServiceTransfer.$().getPassport().isLogin()){
            // 未登录
            ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
        }
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {

    }

    @Override
    public void openPicture(String urlsLink, int index, int currentIndex, int tag, int pageText) {
    }

    @Override
    public String getStatusBarHeight(){
        // The status bar's height in pixels, for a page drawn under it.
        return String.valueOf(uniform.custom.utils.StatusBarUtil.getStatusBarHeight(this));
    }

    @Override
    public Object getTarget() {
        return this;
    }

    /**
     * With allowSlide true the container lets its parents intercept touches again; with false it
     * stops them. Any exception while reading the flag is printed and leaves the touch state
     * unchanged.
     */
    @Override
    public void isAllowSlide(JSONObject obj) {
        if (obj != null) {
            try {
                if (obj.getBoolean("allowSlide")) {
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

    /**
     * Both retry actions on the padding view reload the router URL from the start, not the page
     * that failed.
     */
    @Override
    public void onDisableNetViewClicked(View v) {
        mAgentWeb.loadUrl(getRouterUrl());
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        mAgentWeb.loadUrl(getRouterUrl());
    }

    /**
     * Reads and removes the stored callback values first, so a second login cannot answer the same
     * callback again. If a callbackId was stored, the page receives {"status":1} through
     * onJsCallback; otherwise any stored url is removed and loaded 300 ms later.
     */
    public void onLoginSuccess() {
        String callbackId = getArg("callbackId", null);
        String callbackJs = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        if (callbackId != null) {
            onJsCallback(callbackId, callbackJs, getResponseStatus(true));
        } else {
            String url = getArg("url", null);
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

    public void onLoginFailure(int from, String reason) {
    }

    @Override
    public void eventDispatch(String method, String params, final ValueCallback callback) {
        if (!TextUtils.isEmpty(method) && mAgentWeb != null) {
            final String jsFun = "javascript:" + method + "('" + params + "');";
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (mAgentWeb != null && mAgentWeb.getWebView() != null) {
                        try {
                            mAgentWeb.getWebView().evaluateJavascript(jsFun, callback);
                        } catch (Exception e) {
                            mAgentWeb.loadUrl(jsFun);
                        }
                    }
                }
            }).build().execute();
        }
    }

    @Override
    public void onRefresh() {
        // The default is an empty name, so until a function name has been stored under
        // eventDispatchFunction, pull refresh, onResume and onPause send nothing to the page.
        String method = getArg("eventDispatchFunction", "");
        eventDispatch(method, "trigerPullRefresh", null);
    }

    @Override
    public String onExtraBridge(String protocol, String methodName, boolean isSync, String param, String callbackId, JSONObject jsonObject) {
        try {
            if ("zgxt".equals(protocol)) {
                return (String) ZgxtBridge.HANDLE_METHOD.invoke(null, methodName, isSync, param, callbackId, jsonObject, this);
            } else if ("UserInfo".equals(protocol)) {
                return (String) UserInfoBridge.HANDLE_METHOD.invoke(null, methodName, isSync, param, callbackId, jsonObject, this);
            }else if ("feedBack".equals(protocol)) {
                return (String) FeedServiceBridge.HANDLE_METHOD.invoke(null, methodName, isSync, param, callbackId, jsonObject, this);
            }else if ("custom_poster".equals(protocol)) {
                return (String) CustomPosterBridge.HANDLE_METHOD.invoke(null, methodName, isSync, param, callbackId, jsonObject, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void share() {

    }

    @Override
    public void showTitleRightButtons(String title, String icon, JSONObject obj) {

    }

    /**
     * Gives {"status":1} for success and {"status":0} otherwise.
     */
    public String getResponseStatus(boolean success) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", success ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    protected void setStatusBar() {
        // From Lollipop the layout extends under a transparent status bar; on KitKat the
        // translucent-status flag is added to the existing window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        StatusBarUtil.fitStatusBarIcon(this, true);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the web view destroyed before the base class finishes
        // destruction, and the stored arguments are dropped with them.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
        mArgs.clear();
        super.onDestroy();
    }

    /**
     * 左上角按钮禁用
     */
    public boolean hideBackImage() {
        return false;
    }

    public void finishCurrentPage() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        String method = getArg("eventDispatchFunction", "");
        eventDispatch(method, "webviewAppear", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String method = getArg("eventDispatchFunction", "");
        eventDispatch(method, "webviewDisappear", null);
    }

    /**
     * The colour string is passed to Color.parseColor unchanged, so it must already carry its
     * leading '#'; an unparseable string makes parseColor throw IllegalArgumentException.
     */
    @Override
    public void setHeadBackground(String colorString) {
        if (mHeaderView != null) {
            mHeaderView.setBackgroundColor(Color.parseColor(colorString));
        }


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(colorString));
        }

    }
    protected abstract String getHeadBackgroundColor();

    @Override
    public void cellPhone(String phoneNum){
        startActivity(IntentUtils.getCallIntent(phoneNum));
    }

    @Override
    public void showLoadingDialog(String con) {

        // One dialog is created on first use and reused afterwards, with only its text replaced.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setContent(con);
            loadingDialog.show();
        } else {
            loadingDialog.setContent(con);
            loadingDialog.show();
        }

    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike setHeadBackground, a '#' is prepended here, so getHeadBackgroundColor returns bare
     * hex: for example "FF6600" becomes "#FF6600". An empty or null value keeps the base class
     * colour.
     */
    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        if (!TextUtils.isEmpty(getHeadBackgroundColor())) {
            if (mHeaderView != null) {
                mHeaderView.setBackgroundColor(Color.parseColor("#" + getHeadBackgroundColor()));
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#" + getHeadBackgroundColor()));
            }
        }
    }

    /**
     * These router getters are read once, in initData or in the retry and reload handlers, and are
     * not cached.
     */
    protected abstract String getRouterTitle();

    protected abstract boolean getRouterIsShare();

    protected abstract String getRouterUrl();

    protected abstract boolean getRouterHideHeader();

    protected abstract boolean getRouterNeedLogin();

    protected abstract boolean getRouterNeedRefresh();

}
