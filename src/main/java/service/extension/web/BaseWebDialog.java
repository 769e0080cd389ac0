/*
 * Shows a web page inside a dialog and acts as the native side of the page's JavaScript bridge.
 * The constructor builds the views, wraps a WebView in an AgentWebView that reports load events
 * and bridge calls back to this object, then applies the header, share, refresh and title options
 * and loads the url. Load callbacks and the showLoading/showLoadFail calls drive the
 * CommonPaddingView state. Native events such as the share icon and pull-to-refresh reach the page
 * through the JavaScript function name stored under the eventDispatchFunction arg. Subclasses
 * supply setupWindow, which runs each time show displays the dialog.
 */
package service.extension.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.widget.BaseContentDialog;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;

public abstract class BaseWebDialog extends BaseContentDialog implements View.OnClickListener, ZwwlView,
        CommonPaddingView.PaddingViewListener, OnRefreshListener {

    protected AgentWebView agentWeb;
    protected CommonPaddingView paddingView;
    protected SwipeRefreshContainer swipeContainer;
    protected WebView webView;
    /**
     * Set once by the constructor; url is also what both retry callbacks of the padding view load
     * again.
     */
    private String title, url;
    /**
     * applyConfig turns pull-to-refresh on when either pullRefreshOnShow or refreshEnabled is
     * true; refreshEnabled otherwise only mirrors enableRefresh and disableRefresh.
     */
    private boolean showShare, hideHeader, pullRefreshOnShow, refreshEnabled;
    /**
     * Key-value store filled through putArg; its eventDispatchFunction entry names the page
     * function that eventDispatch calls.
     */
    protected Map<String, Object> args = new HashMap<>();
    protected CustomHeaderView headerView;
    protected RelativeLayout container;
    private ImageView shareButton;
    private ImageView leftButton;
    /**
     * Created on the first showLoadingDialog call and reused for every later one.
     */
    private LoadingDialog2 loadingDialog;
    private View keepEyeLayout;

    public BaseWebDialog(Context context, String title, boolean showShare, boolean hideHeader,
            boolean pullRefreshOnShow, String url) {
        // initViews reads the inherited contentView, so super(context) must already have set it;
        // applyConfig then needs the views and agentWeb that initViews creates, which fixes this
        // order.
        super(context);
        this.title = title;
        this.showShare = showShare;
        this.hideHeader = hideHeader;
        this.pullRefreshOnShow = pullRefreshOnShow;
        this.url = url;
        initViews();
        applyConfig();
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_web, null);
    }

    private void applyConfig() {
        if (this.pullRefreshOnShow || this.refreshEnabled) {
            swipeContainer.enableRefresh(true);
        }

        if (!hideHeader) {
            // The share and back icons are looked up only after the header is added, so with
            // hideHeader they stay null and every later use of them is skipped by its null check.
            addHeader();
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

        // A null or empty title falls back to the fixed default; with no header, setTitle finds no
        // headerView and does nothing.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("星辰直播课");
        }

        // Only a null url dismisses the dialog; an empty string is still handed to loadUrl.
        if (this.url != null) {
            this.agentWeb.loadUrl(this.url);
        } else {
            dismiss();
        }
    }

    private void initViews() {
        container = (RelativeLayout) contentView.findViewById(R.id.container);
        keepEyeLayout = contentView.findViewById(R.id.fl_keep_eye);
        swipeContainer = contentView.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) contentView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);

        // createWebView and createChromeClient are overridable and run here, inside the
        // constructor, before any subclass field initializers have run.
        agentWeb = new AgentWebView(createWebView(), new WebCacheClient(), createChromeClient());

        agentWeb.setBridge2View(this);
        agentWeb.setWebFlow(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agentWeb.getWebView().setLayoutParams(params);

        swipeContainer.setContentView(agentWeb.getWebView());
        // Refresh and load-more start off; applyConfig enables refresh afterwards when it is
        // requested.
        swipeContainer.enableRefresh(false);
        swipeContainer.enableLoadMore(false);
        swipeContainer.setOnRefreshListener(this);
    }

    protected WebView createWebView() {
        WebView webView = null;
        try {
            webView = new CustomWebView(this.mContext);
            this.webView = webView;
        } catch (Exception e) {
            String throwableStr = Log.getStackTraceString(e);
            // Every exception from creating the WebView is caught. The stack trace is printed only
            // when it matches one of three messages about a missing or unloadable WebView
            // provider. In each failure case null is returned and the webView field keeps its
            // previous value.
            if (throwableStr.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    throwableStr.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    throwableStr.contains(
                            "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
        }
        return webView;
    }

    protected AgentWebChromeClient createChromeClient() {
        return new AgentWebChromeClient();
    }

    private void addHeader() {
        headerView = new CustomHeaderView(this.mContext);
        headerView.setId(R.id.layout_head);
        // The back icon is routed to onClick, which compares the clicked view against mLeftIv.
        headerView.mLeftIv.setOnClickListener(this);

        RelativeLayout.LayoutParams block1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(headerView, block1);

        // The header carries the id layout_head so the swipe container and padding view can be
        // placed below it; these casts require both to sit directly in the RelativeLayout
        // container.
        RelativeLayout.LayoutParams swipeLayoutParams = (RelativeLayout.LayoutParams) swipeContainer.getLayoutParams();
        swipeLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);

        RelativeLayout.LayoutParams paddingLayoutParams = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
        paddingLayoutParams.addRule(RelativeLayout.BELOW, R.id.layout_head);
    }

    @Override
    public void onClick(View v) {
        if (headerView != null) {
            if (v == headerView.mLeftIv) {
                // The back icon dismisses the dialog; the share icon asks the page to share, as
                // BaseWebActivity.share does.
                dismiss();
            } else if (v == shareButton) {
                // When no eventDispatchFunction has been stored, the empty default makes
                // eventDispatch do nothing.
                eventDispatch(getArg("eventDispatchFunction", ""), "setShare", null);
            }
        }
    }

    /**
     * Hook for subclasses; returning true hides the header's back icon in applyConfig.
     */
    public boolean shouldHideLeftButton() {
        return false;
    }

    @Override
    public void onLoadStart(String url) {
        // Puts the padding view in state 2, the same state showLoading(true) uses, and disables
        // sharing until showLoading(false) enables it again.
        paddingView.setViewState(2);
        if (shareButton != null) {
            shareButton.setEnabled(false);
        }
    }

    @Override
    public void onLoadFinish(boolean isError, String url) {
        // A missing network wins over isError: state 1 is set even when the load reports success.
        if (!NetworkUtils.isNetworkAvailable()) {
            paddingView.setViewState(1);
            return;
        }
        if (isError) {
            paddingView.setViewState(1);
        } else {
            // A successful load removes the AgentWebView timeout handler before moving the padding
            // view to state 3.
            agentWeb.removeTimeoutHandler();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int newProgress, String url) {
        // Reaching 100 counts as a successful finish, so onLoadFinish can run twice for one page;
        // the second run repeats the same steps.
        if (newProgress == 100) {
            onLoadFinish(false, url);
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
        // The bridge name selects a handler whose HANDLE_METHOD is invoked with a null receiver,
        // so it must be a static method returning a String. Unknown names give null, and so does
        // any exception, after its stack trace is printed.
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
        // WebView calls must run on the main thread, and bridge callbacks may arrive on other
        // threads, so the evaluation is posted to the main thread.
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
        // A missing key and a stored null both return defaultValue. The cast is unchecked, so the
        // caller must ask for the type that was stored; for example, after
        // putArg("eventDispatchFunction", "fn"), getArg("eventDispatchFunction", "") returns "fn".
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
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.enableRefresh(true);
        // Recorded so that applyConfig sees the request.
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
        // dialog is inherited from BaseContentDialog; it is dismissed only while showing, so
        // repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void exeRoute(String scheme, String type, String data) {
        // Only the scheme is routed; type and data are ignored.
        ServiceTransfer.$().getRouter().route(mContext, scheme);
    }

    @Override
    public String getStatusBarHeight() {
        // Reports the height as the text "0".
        return "0";
    }

    @Override
    public void loginoutAndTryLogin() {
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            paddingView.setViewState(2);
        } else {
            // Hiding removes the timeout handler, hides the padding view and re-enables the share
            // icon that onLoadStart disabled.
            agentWeb.removeTimeoutHandler();
            paddingView.hide();
            if (shareButton != null) {
                shareButton.setEnabled(true);
            }
        }
    }

    @Override
    public void showLoadFail(boolean isFail) {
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
    public void showLoadingDialog(String msg) {
        // 显示loading
        if (loadingDialog == null) {
            // Both branches set the message and then show, whether the dialog is new or reused.
            loadingDialog = new LoadingDialog2(mContext);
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
            // Dismisses but keeps the instance for the next showLoadingDialog.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void tryLogin() {
    }

    @Override
    public void doShare(String title, String imageUrl, String linkUrl, String description, String source,
            String channelNum, String roomId, String previewUrl, String configColor) {
        // mContext must be an Activity; the cast throws otherwise, as it does in show.
        ShareClient.getInstance().shareContent((Activity) mContext, title, imageUrl, linkUrl, description, source,
                channelNum, roomId, previewUrl, configColor);
    }

    @Override
    public void eventDispatch(String function, String command, final ValueCallback callback) {
        if (!TextUtils.isEmpty(function) && agentWeb != null) {
            // For example, function "onNativeEvent" and command "setShare" become
            // "javascript:onNativeEvent('setShare');".
            final String newFunction = "javascript:" + function + "('" + command + "');";
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (agentWeb != null && agentWeb.getWebView() != null) {
                        try {
                            // If evaluateJavascript throws, the same javascript: URL is loaded
                            // instead, and callback is then never called.
                            agentWeb.getWebView().evaluateJavascript(newFunction, callback);
                        } catch (Exception e) {
                            agentWeb.loadUrl(newFunction);
                        }
                    }
                }
            }).onMainThread().execute();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only tells the page through "trigerPullRefresh"; the indicator keeps
        // spinning until onRefreshFinish.
        String function = getArg("eventDispatchFunction", "");
        eventDispatch(function, "trigerPullRefresh", null);
    }

    @Override
    public void isAllowSlide(JSONObject data) {
        if (data != null) {
            try {
                // True lets the container's parents intercept touches again; false asks them not
                // to. An exception while reading, such as a missing key, is printed and leaves
                // touch handling unchanged.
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

    /**
     * Called by show after the dialog is shown, with its window, so subclasses can size and style
     * it.
     */
    public abstract void setupWindow(Window window);

    @Override
    public void onDisableNetViewClicked(View view) {
        // Both retry actions load the constructor url again, not the page last shown.
        agentWeb.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        agentWeb.loadUrl(url);
    }

    @Override
    public void show() {
        // The eye-protect background is applied before showing; setupWindow runs afterwards and
        // only if dialog exists.
        EyeProtectUtils.setEyeProtectBackground((Activity) mContext, keepEyeLayout);
        super.show();
        if (null != dialog) {
            setupWindow(dialog.getWindow());
        }
    }

}
