/*
 * Shows a plain web page in a WebView, with a header and a padding view that reflects the load
 * state. initViews injects the title and url, finds the views, installs the clients and settings,
 * and loads the url. Each page start arms a 15-second timeout and shows padding state 2. Errors
 * set loadFailed, and page finish cancels the timeout and chooses state 1 on failure or state 3 on
 * success. Back presses walk the WebView history first, and full-screen video replaces the WebView
 * through a custom chrome client.
 */
package com.alvobex.live.base.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;

@Route(path = "/webview/normal")
public class NormalWebActivity extends BaseAppCompatActivity implements CommonPaddingView.PaddingViewListener {

    @Autowired
    protected String title;
    @Autowired
    protected String url;

    public CustomHeaderView headerView;

    public WebView webView;

    /**
     * 15 s; if the page has not finished by then, the timeout message switches the padding view to
     * state 1.
     */
    protected long loadTimeout = 15 * 1000;
    /**
     * Reset on each non-javascript page start, set by the error callbacks, and read in
     * onPageFinished.
     */
    private boolean loadFailed;
    private CommonPaddingView paddingView;

    /**
     * Handles only what == 1, the timeout armed in onPageStarted.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                paddingView.setViewState(1);
            }
        }
    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_normal_web;
    }

    @Override
    protected void initViews(Intent intent) {
        ARouter.getInstance().inject(this);

        headerView = (CustomHeaderView) findViewById(R.id.chv_header);
        webView = (WebView) findViewById(R.id.wv_container);
        paddingView = findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        initWebView();
        bindHeaderClick();
    }

    private void initWebView() {
        // A null or empty title falls back to the app name.
        if (title == null || title.isEmpty() || title.equals("")) {
            headerView.mTitleCenterTv.setText(getResources().getString(R.string.app_name));
        } else {
            headerView.mTitleCenterTv.setText(title);

        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // "javascript" URLs are skipped so that script calls do not reset loadFailed or
                // re-arm the timeout.
                if (!url.startsWith("javascript")) {
                    loadFailed = false;
                    // Any earlier timeout is cleared first, so at most one is ever pending.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    timeoutHandler.sendMessageDelayed(msg, loadTimeout);
                    paddingView.setViewState(2);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors fail the page; a failed subresource is ignored.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
                super.onReceivedError(view, request, error);

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On M and later the request-based overload above decides, so this one counts
                // errors only below M.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    loadFailed = true;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Image requests ending in .jpg, .png or .gif never fail the page, and neither
                    // does a non-main-frame favicon. For example, a 404 for /app.js sets
                    // loadFailed, while a 404 for /logo.png does not.
                    if ((request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico"))
                            && !request.getUrl().getPath().endsWith(".jpg")
                            && !request.getUrl().getPath().endsWith(".png")
                            && !request.getUrl().getPath().endsWith(".gif")) {

                        loadFailed = true;
                    }
                } else {
                    loadFailed = true;
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!url.startsWith("javascript")) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                    // Without a network the failure state is shown even if no error was reported.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        paddingView.setViewState(1);
                    } else {
                        if (loadFailed) {
                            paddingView.setViewState(1);
                        } else {
                            paddingView.setViewState(3);
                        }
                        // The page's own title replaces the header only when it is non-empty and
                        // the load succeeded.
                        if (view != null && view.getTitle() != null && !view.getTitle().isEmpty() && !view.getTitle().equals("")) {
                            if (!loadFailed) {
                                headerView.mTitleCenterTv.setText(view.getTitle());
                            }
                        }
                    }
                }
            }
        });
        webView.setWebChromeClient(new CustomViewChromeClient());

        WebSettings webSettings = webView.getSettings();
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Loads the injected url; retries below reload this same url, not the current page.
        webView.loadUrl(url);
    }

    private void bindHeaderClick() {
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header click behaves like the back key, including history navigation.
                onBackPressed();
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
            // The WebView is blanked, its history cleared, and it is detached before destroy; then
            // the field is nulled.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Pending timeouts are removed so no message touches the padding view after destroy.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        webView.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        webView.loadUrl(url);
    }

    private class CustomViewChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view while one is shown is dismissed at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            ViewGroup decorView = (ViewGroup) findViewById(R.id.layout_normal_web_root);
            decorView.addView(customView);
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is restored even when no custom view is active.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            ViewGroup decorView = (ViewGroup) findViewById(R.id.layout_normal_web_root);
            decorView.removeView(customView);
            // The callback is notified and customView cleared so that the next onShowCustomView is
            // accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
            super.onHideCustomView();
        }
    }
}
