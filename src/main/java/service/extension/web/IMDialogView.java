/*
 * Hosts a chat-room web page as an embeddable LinearLayout and acts as the native side of its
 * JavaScript bridge, hiding itself where a dialog would be dismissed. The constructors only
 * inflate activity_web_im. setup must run before any other use, since it creates the AgentWebView,
 * wires load and bridge callbacks to this view, applies the header, share, refresh and title
 * options and loads the url. Native events reach the page through eventDispatch, using the
 * function name stored under eventDispatchFunction. Leaving runs handleBack, then notifyExit, then
 * eventDispatch with "exitIM"; once the page answers, release and hide run on the main thread 300
 * ms later.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import component.thread.ThreadManager;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import service.extension.CustomWebView;
import service.extension.web.client.WebCacheClient;
import service.extension.web.view.ZwwlView;
import service.extension.web.bridge.LiveImBridge;
import service.extension.web.bridge.UserInfoBridge;
import service.extension.web.bridge.ZwwlBridge;
import service.interfaces.ServiceTransfer;
import service.share.ShareClient;
import service.web.system.AgentWebChromeClient;
import service.web.system.AgentWebView;

import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

/**
 * 聊天室页面
 */
public class IMDialogView extends LinearLayout
        implements View.OnClickListener, ZwwlView, CommonPaddingView.PaddingViewListener, OnRefreshListener {

    /**
     * Set by the constructor and replaced by setup's argument; later routing, sharing and the
     * loading dialog use it.
     */
    private Context context;
    protected AgentWebView agentWeb;
    protected CommonPaddingView paddingView;
    protected SwipeRefreshContainer swipeContainer;
    protected WebView webView;
    private String title, url;
    private boolean showShare, hideHeader, pullRefreshOnShow, refreshEnabled;
    protected Map<String, Object> args = new HashMap<>();
    /**
     * The inflated layout, added as this view's child; every view lookup goes through it.
     */
    private View rootView;
    protected CustomHeaderView headerView;
    protected RelativeLayout container;
    private ImageView shareButton;
    private ImageView leftButton;
    /**
     * Created lazily by showLoadingDialog and reused afterwards.
     */
    private LoadingDialog2 loadingDialog;

    public IMDialogView(Context context) {
        this(context, null);
    }

    public IMDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated against this view so its layout params are generated, but attached only through
        // the following addView.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_web_im, this, false);
        addView(rootView);
    }

    public void setup(Context context, String title, boolean showShare, boolean hideHeader, boolean pullRefreshOnShow,
            String url) {
        // Each call creates a new AgentWebView and, unless hideHeader is set, adds a header view
        // to the container.
        this.context = context;
        this.title = title;
        this.showShare = showShare;
        this.hideHeader = hideHeader;
        this.pullRefreshOnShow = pullRefreshOnShow;
        this.url = url;
        // initViews must come first because applyConfig uses agentWeb, swipeContainer and
        // container.
        initViews();
        applyConfig();
    }

    private void initViews() {
        container = (RelativeLayout) rootView.findViewById(R.id.container);
        swipeContainer = rootView.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) rootView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);

        // createWebView and getChromeClient are overridable hooks called from setup.
        agentWeb = new AgentWebView(createWebView(), new WebCacheClient(), getChromeClient());

        agentWeb.setBridge2View(this);
        agentWeb.setWebFlow(this);

        layoutWebView();

        // A transparent background lets whatever lies behind this view show through the page's
        // transparent areas.
        agentWeb.getWebView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
        swipeContainer.setContentView(agentWeb.getWebView());

        // Refresh and load-more start off; applyConfig enables refresh when pullRefreshOnShow or
        // refreshEnabled is set.
        swipeContainer.enableRefresh(false);
        swipeContainer.enableLoadMore(false);
        swipeContainer.setOnRefreshListener(this);
    }

    private void layoutWebView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agentWeb.getWebView().setLayoutParams(params);
    }

    protected WebView createWebView() {
        WebView webView = null;
        try {
            webView = new CustomWebView(this.context);
            this.webView = webView;
        } catch (Exception e) {
            String throwableStr = Log.getStackTraceString(e);
            // Every exception is caught. The trace is printed only for the three missing-WebView
            // messages, and null is returned whenever creation fails.
            if (throwableStr.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    throwableStr.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    throwableStr.contains(
                            "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
        }
        return webView;
    }

    protected AgentWebChromeClient getChromeClient() {
        return new AgentWebChromeClient();
    }

    private void addHeader() {
        headerView = new CustomHeaderView(this.context);
        headerView.setId(R.id.layout_head);
        headerView.mLeftIv.setOnClickListener(this);

        RelativeLayout.LayoutParams block1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(headerView, block1);

        // The header id layout_head lets the swipe container and padding view be placed below it;
        // the casts require RelativeLayout params.
        RelativeLayout.LayoutParams swipeLayoutParams = (RelativeLayout.LayoutParams) swipeContainer.getLayoutParams();
        swipeLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);

        RelativeLayout.LayoutParams paddingLayoutParams = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
        paddingLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    /**
     * Hook; returning true hides the header's back icon in applyConfig.
     */
    public boolean shouldHideLeftButton() {
        return false;
    }

    private void applyConfig() {
        if (this.pullRefreshOnShow || this.refreshEnabled) {
            swipeContainer.enableRefresh(true);
        }

        if (!hideHeader) {
            addHeader();
            // Without a header these lookups never run, so the share and back icons stay null and
            // later uses skip them.
            shareButton = (ImageView) container.findViewById(R.id.iv_share);
            leftButton = (ImageView) container.findViewById(R.id.iv_left);
        }

        if (shouldHideLeftButton() && leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }

        if (this.showShare && shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }

        // A null or empty title uses the fixed default; with no header, setTitle does nothing.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("星辰直播课");
        }

        // A null url hides the view; an empty string is still loaded.
        if (this.url != null) {
            this.agentWeb.loadUrl(this.url);
        } else {
            hide();
        }
    }

    private void release() {
        // Destroys the AgentWebView and clears args. Because eventDispatchFunction is gone
        // afterwards, later eventDispatch calls do nothing. It is reached only from the exitIM
        // callback.
        if (agentWeb != null) {
            agentWeb.destroy();
        }
        args.clear();
    }

    @Override
    public void onClick(View v) {
        // The header's back icon closes the view; the share icon asks the page to share, as
        // BaseWebActivity.share does.
        if (headerView != null) {
            if (v == headerView.mLeftIv) {
                hide();
            } else if (v == shareButton) {
                // With no stored eventDispatchFunction, the empty default makes this click do
                // nothing.
                eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
            }
        }
    }

    @Override
    public void onLoadStart(String url) {
        // Uses state 2, the same as showLoading(true), and disables sharing until
        // showLoading(false).
        paddingView.setViewState(2);
        if (shareButton != null) {
            shareButton.setEnabled(false);
        }
    }

    @Override
    public void onLoadFinish(boolean isError, String url) {
        // No network sets state 1 even when the load reports success.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(1);
            return;
        }
        if (isError) {
            paddingView.setViewState(1);
        } else {
            // Success only removes the timeout handler. The padding view keeps its current state
            // until showLoading(false) hides it or an error changes it.
            agentWeb.removeTimeoutHandler();
        }
    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(1);
    }

    @Override
    public WebView getWebView() {
        return agentWeb.getWebView();
    }

    @Override
    public String onExtraBridge(String bridge, String handlerName, boolean hasHandler, String paramsStr,
            String intoFlag, JSONObject json) {
        // A static HANDLE_METHOD is picked by bridge name and invoked reflectively; unknown names
        // and exceptions both return null.
        String result = null;
        try {
            if ("zwwl".equals(bridge)) {
                result = (String) ZwwlBridge.HANDLE_METHOD.invoke(null, handlerName, hasHandler, paramsStr, intoFlag,
                        json, this);
            } else if ("UserInfo".equals(bridge)) {
                result = (String) UserInfoBridge.HANDLE_METHOD.invoke(null, handlerName, hasHandler, paramsStr,
                        intoFlag, json, this);
            } else if ("ChatRoom".equals(bridge)) {
                result = (String) LiveImBridge.HANDLE_METHOD.invoke(null, handlerName, hasHandler, paramsStr, intoFlag,
                        json, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    public void onJsCallback(final String function, final String handler, final String command) {
        // Posted to the main thread because WebView calls must run there and bridge callbacks may
        // come from elsewhere.
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (agentWeb != null) {
                    agentWeb.evaluateJavascript(function, handler, command, null);
                }
            }
        }).onMainThread().execute();
    }

    @Override
    public <T> T getArg(String key, T defaultValue) {
        // A missing key and a stored null both give defaultValue; the unchecked cast requires
        // callers to ask for the stored type.
        Object obj = args.get(key);
        if (obj == null) {
            return defaultValue;
        }
        return (T) obj;
    }

    @Override
    public <T> void putArg(String key, T value) {
        args.put(key, value);
    }

    @Override
    public void removeArg(String key) {
        args.remove(key);
    }

    @Override
    public void onRefreshFinish() {
        // Stops the indicator that onRefresh leaves spinning.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.enableRefresh(true);
        // Kept in step with the container so applyConfig can see the request.
        refreshEnabled = true;
    }

    @Override
    public void disableRefresh() {
        swipeContainer.enableRefresh(false);
        refreshEnabled = false;
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        if (headerView != null) {
            headerView.mTitleCenterTv.setText(title);
        }
    }

    @Override
    public void closeView() {
        // Only hides the view; the WebView is not released and the page is not told.
        hide();
    }

    public void notifyExit() {
        // If the page never stored eventDispatchFunction, nothing is sent, so the view stays
        // visible.
        String function = getArg("eventDispatchFunction", "");
        eventDispatch(function, "exitIM", null);
    }

    @Override
    public void exeRoute(String scheme, String type, String data) {
        // Only the scheme is routed; type and data are ignored.
        ServiceTransfer.$().getRouter().route(context, scheme);
    }

    @Override
    public String getStatusBarHeight() {
        // Reports null rather than a number string.
        return null;
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
    }

    @Override
    public void loginoutAndTryLogin() {
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            paddingView.setViewState(2);
        } else {
            // Removes the timeout handler, hides the padding view and re-enables the share icon
            // that onLoadStart disabled.
            agentWeb.removeTimeoutHandler();
            paddingView.hide();
            if (shareButton != null) {
                shareButton.setEnabled(true);
            }
        }
    }

    @Override
    public void showLoadFail(boolean isFail) {
        // paddingView is null until setup has run, so this check skips those calls.
        if (isFail && paddingView != null) {
            paddingView.setViewState(1);
        }
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void openPicture(String currentImgUrl, int maxNum, int curIndex, int isSaveImg, int type) {

    }

    @Override
    public void showTitleRightButtons(String isHideMore, String moreBtnData, JSONObject jsonObject) {
    }

    @Override
    public void setHeadBackground(String backgroundColor) {
    }

    @Override
    public void tryLogin() {
    }

    @Override
    public void showLoadingDialog(String msg) {
        // 显示loading
        if (loadingDialog == null) {
            // Both branches set the message and then show it.
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setMessage(msg);
            loadingDialog.show();
            return;
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();

    }

    @Override
    public void hideLoadingDialog() {
        // 关闭loading
        if (loadingDialog != null) {
            // Dismisses but keeps the instance for reuse.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void doShare(String title, String imageUrl, String linkUrl, String description, String source,
            String channelNum, String roomId, String previewUrl, String configColor) {
        // context must be an Activity or this cast throws.
        ShareClient.getInstance().shareContent((Activity) context, title, imageUrl, linkUrl, description, source,
                channelNum, roomId, previewUrl, configColor);
    }

    @Override
    public void eventDispatch(String function, String command, final ValueCallback callback) {
        if (!TextUtils.isEmpty(function) && agentWeb != null) {
            // For example, function "onNativeEvent" and command "exitIM" become
            // "javascript:onNativeEvent('exitIM');".
            final String newFunction = "javascript:" + function + "('" + command + "');";
            // This runs directly on the calling thread, without posting to the main thread as
            // onJsCallback does. The callback argument goes unused, and its own ValueCallback
            // takes its place.
            if (agentWeb.getWebView() != null) {
                try {
                    agentWeb.getWebView().evaluateJavascript(newFunction, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            // The value is cast to String and passed on, but handleResult does not
                            // read its content.
                            String callBackValue = (String) value;
                            handleResult(callBackValue);
                        }

                        /**
                         * 处理回调结果
                         *
                         * @param result 回调数据
                         */
                        public void handleResult(String result) {
                            // Teardown runs only for "exitIM", and only while function still
                            // equals the stored eventDispatchFunction. It is scheduled on the main
                            // thread 300 ms later, and release runs before hide.
                            if (getArg("eventDispatchFunction", "").equals(function) && "exitIM".equals(command)) {
                                ThreadManager.getInstance().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        release();
                                        hide();
                                    }
                                }).onMainThread().executeDelay(300L);
                            }
                        }
                    });
                } catch (Exception e) {
                    // This fallback has no callback, so an exitIM sent this way never triggers
                    // release or hide.
                    agentWeb.loadUrl(newFunction);
                }
            } else {
                // Reached only when agentWeb exists but holds no WebView; the command is logged
                // and dropped.
                Log.d("==========",
                        "mAgentWeb或者mAgentWeb.getWebView()为空 mAgentWeb = " + agentWeb + " getWebView = "
                                + agentWeb.getWebView());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only notifies the page with "trigerPullRefresh".
        String function = getArg("eventDispatchFunction", "");
        eventDispatch(function, "trigerPullRefresh", null);
    }

    @Override
    public void isAllowSlide(JSONObject data) {
        if (data != null) {
            try {
                // True lets the container's parents intercept touches; false asks them not to.
                // Exceptions while reading are printed and change nothing.
                boolean allowSlide = data.getBoolean("allowSlide");
                if (allowSlide) {
                    if (null != container) {
                        container.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (null != container) {
                        container.requestDisallowInterceptTouchEvent(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        // Unlike onLoadFinish, a retry sets state 2 first and then reloads the setup url.
        paddingView.setViewState(2);
        agentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        paddingView.setViewState(2);
        agentWeb.loadUrl(url);
    }

    /**
     * Back does not hide the view at once; it waits for the page to answer notifyExit.
     */
    public void handleBack() {
        notifyExit();
    }

    public void hide() {
        // Only makes the view GONE; the WebView and args stay alive until release.
        setVisibility(View.GONE);
    }
}
