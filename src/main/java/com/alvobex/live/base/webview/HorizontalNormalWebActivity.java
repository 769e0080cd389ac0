/*
 * Shows a URL in a full-screen WebView under a header bar, opened through the route
 * "/webview/horizontal/normal" with title and url as intent extras. initViews injects those fields
 * and pads the header's back icon. initWebView then sets the header title, installs a client and
 * settings, and loads url. The client flags main-page failures in loadError, and when a page
 * finishes with the network up and no error, the page's own title replaces the header text. Back
 * presses, from the header or the system, step back through web history before closing the
 * activity.
 */
package com.alvobex.live.base.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.live.R;

import component.toolkit.utils.NetworkUtils;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.StatusBarUtil;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;

/**
 *
 * 带顶部bar 水平展示的webview
 */

@Route(path = "/webview/horizontal/normal")
public class HorizontalNormalWebActivity extends BaseAppCompatActivity implements CommonPaddingView.PaddingViewListener {


    /**
     * This is reset at each non-javascript page start and set by the error callbacks below.
     * onPageFinished reads it to decide whether the page title may replace the header text.
     */
    private boolean loadError; //  页面加载是否出错


    /**
     * toolBar
     */

    public WebView webView;
    public CustomHeaderView headerView;

    @Override
    protected Object getLayout() {
        return R.layout.activity_horizonta_normall_web;
    }

    @Override
    protected void initViews(Intent intent) {
        // Injection must come before initWebView, which reads title and url. Without it, title
        // stays null and the header falls back to the app name.
        ARouter.getInstance().inject(this);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) this);
        int dp15 = DeviceInfoUtils.dp2px(15.0F);
        headerView = (CustomHeaderView) findViewById(R.id.chv_header);
        // Only the back icon's padding changes: the left side equals the status bar height, and
        // the other three sides are 15 dp converted to pixels.
        headerView.mLeftIv.setPadding(statusBarHeight, dp15, dp15, dp15);
        webView = findViewById(R.id.wv_container);
        initWebView();
        // 绑定toolBar事件
        bindHeaderClick();
    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        // This runs after the base implementation, so the full-screen flag is applied on top of
        // whatever status bar setup it does.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initWebView() {
        // A null or empty title shows the app name instead.
        if (title != null && !title.isEmpty() && !title.equals("")) {
            headerView.mTitleCenterTv.setText(title);
        } else {
            headerView.mTitleCenterTv.setText(getResources().getString(R.string.app_name));
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled, so
                // links never open outside the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // javascript: URLs are skipped so they neither clear loadError nor restart the
                // timeout message.
                if (!url.startsWith("javascript")) {
                    loadError = false;
                    // Removing pending messages first leaves at most one timeout queued, for the
                    // most recent page start.
                    HorizontalNormalWebActivity.this.timeoutHandler.removeCallbacksAndMessages(null);
                    Message message = Message.obtain();
                    message.what = 1;
                    HorizontalNormalWebActivity.this.timeoutHandler.sendMessageDelayed(message, HorizontalNormalWebActivity.this.timeoutMillis);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame request marks the page as broken; a failing image or
                // script inside it does not.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
                super.onReceivedError(view, request, error);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On M and later, the request-based overload above decides, so this older callback
                // sets the flag only on earlier releases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    loadError = true;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Because && binds before ||, the favicon test applies only to sub-frame
                    // requests, while any .jpg, .png or .gif path is ignored even for the main
                    // frame. For example, a main-frame 404 on /favicon.ico sets loadError, but one
                    // on /a.png does not.
                    if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico") || request.getUrl().getPath().endsWith(".jpg")
                            || request.getUrl().getPath().endsWith(".png")
                            || request.getUrl().getPath().endsWith(".gif")) {
                        // DO nothing
                    } else {
                        loadError = true;
                    }
                } else {
                    loadError = true;
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!url.startsWith("javascript")) {
                    HorizontalNormalWebActivity.this.timeoutHandler.removeCallbacksAndMessages(null);
                    // With no network, the header keeps its current text even if the page reported
                    // finishing.
                    if (!NetworkUtils.isNetworkAvailable()) return;

                    // The page's title replaces the header only when it is non-empty and no
                    // main-frame or HTTP error was flagged since the page started.
                    if (view != null && view.getTitle() != null && !view.getTitle().isEmpty() && !view.getTitle().equals("")) {
                        if (!loadError) {
                            headerView.mTitleCenterTv.setText(view.getTitle());
                        }
                    }
                }
            }


        });
        WebSettings ws = webView.getSettings();
        try {
            ws.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode on API 21 and later lets an HTTPS page load some HTTP content
            // instead of blocking all of it.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置允许WebView访问Content Provider
        ws.setAllowContentAccess(true);
        ws.setDomStorageEnabled(true);
        //设置启用数据库。
        ws.setDatabaseEnabled(true);
        //以概览模式加载页面，内容缩放至适合屏幕宽度
        ws.setLoadWithOverviewMode(true);
        //设置支持ViewPort属性，允许页面通过<meta>元素中定义ViewPort
        ws.setUseWideViewPort(true);
        // Loading comes last so the client and settings above are in place for the first request.
        webView.loadUrl(url);
    }

    private void bindHeaderClick() {
        // The listener is on the whole header view, not just the back icon, and routes through
        // onBackPressed so web history is honoured.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorizontalNormalWebActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is blanked, its history cleared and it is detached from its parent
            // before destroy. The cast assumes it still has a parent at this point.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // This drops any queued timeout so no message is handled after the activity is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    /**
     * xml中的controllerView 交互view回调函数
     *
     * @param v
     */


    @Override
    public void onDisableNetViewClicked(View v) {
        // Both retry callbacks reload the injected url, not the page the user last navigated to.
        webView.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        webView.loadUrl(url);
    }

    @Autowired
    protected String title;
    @Autowired
    protected String url;
    /**
     * At 15000 ms, the timeout message fires 15 s after a page starts unless onPageFinished
     * removes it first.
     */
    protected long timeoutMillis = 15000L;


    /**
     * It is created without a Looper argument, so it binds to the thread constructing the activity
     * and handles messages there.
     */
    private Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;

            }
        }
    };


}
