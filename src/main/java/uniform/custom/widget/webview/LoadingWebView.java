/*
 * WebView that applies fixed settings in every constructor and, once setWebClient is called,
 * reports page start, success or failure to a LoadListener. loadFailed is reset at page start, set
 * by main-frame errors (or by any error below API 23), and read at page finish to pick onLoadError
 * or onLoadFinish. Without setWebClient the listener is never called.
 */
package uniform.custom.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载网页时通过回调通知调用方显示加载中的提示
 * 同时也可以处理加载失败，重新加载等
 */

public class LoadingWebView extends WebView {

    /**
     * Shared across the client callbacks for the current page load.
     */
    private boolean loadFailed;

    private LoadListener listener;

    /**
     * May stay null; each callback checks it before calling.
     */
    public void setOnLoadClick(LoadListener listener) {
        this.listener = listener;
    }

    public LoadingWebView(Context context) {
        super(context, null);
        initSettings();
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public LoadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * 完成基本配置
     */
    private void initSettings() {
        WebSettings webSettings = getSettings();
        // Single-column layout reflows content to the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置可以解析JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setUseWideViewPort(false);
        // Overview mode with no wide viewport fits the page to the screen width.
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        setVerticalScrollBarEnabled(true);

        //允许访问Content Provider内容
        webSettings.setAllowContentAccess(true);

        //缓存设置
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //可以读取sd卡文件
        webSettings.setAllowFileAccess(true);

        // Fixed at 100 so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);

        setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking them all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Scripts in file: pages cannot read other files or any other origin.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

    }

    /**
     * 需要调用者手动调用，设置带加载回调的WebViewClient
     */
    public void setWebClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older overload: the URL is loaded in this view and reported handled; the request
                // overload below returns false, which also keeps navigation inside this view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //每次开始加载网页的时候重置
                loadFailed = false;

                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //API 23 以下由此回调判定加载失败
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    // Below API 23 the request-based error callback is not delivered, so this one
                    // alone marks the load as failed.
                    loadFailed = true;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                //isForMainFrame() 判断是否是主页面的报错，只有主页面的失败才算真正的加载失败
                if (request.isForMainFrame()) {
                    // Failed images or scripts inside a page do not count as a failed load.
                    loadFailed = true;
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP status errors do not set loadFailed, so a 404 or 500 page still reports
                // onLoadFinish.
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成，但是加载失败了，通知加载失败
                if (loadFailed) {
                    if (listener != null) {
                        listener.onLoadError();
                    }
                } else {
                    //加载成功
                    if (listener != null) {
                        listener.onLoadFinish();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    /**
     * Callbacks run on the WebView's callback thread: onLoadStart at each page start, then one of
     * onLoadFinish or onLoadError at finish.
     */
    public interface LoadListener {
        void onLoadStart();

        void onLoadFinish();

        void onLoadError();
    }

}
