/*
 * Tracks WebView page loads for the web panel: it starts a timeout at each page start, records
 * whether the main page failed, and reports start, finish and timeout to the WebFlow.
 * conformFailed is reset in onPageStarted, set by the error callbacks and read in onPageFinished,
 * so each finish report covers the errors seen since the latest start. javascript: URLs get no
 * timeout and no start or finish report.
 */
package service.web.system;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public class AgentWebViewClient extends WebViewClient {

    protected WebFlow mWebFlow;
    protected BasisView mbaseView;
    /**
     * In milliseconds: onTimeOut fires 15 seconds after a start unless the timeout is cancelled
     * first.
     */
    protected long loadTimeOut = 15000;
    protected Handler mHandler;
    private boolean conformFailed;
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebFlow != null) {
                mWebFlow.onTimeOut();
            }
        }
    };

    public AgentWebViewClient() {
        super();
        // The Handler binds to the Looper of the thread that builds the client, and the timeout
        // runs on that thread.
        this.mHandler = new Handler();
    }

    /**
     * 设置加载顺序
     *
     * @param work
     */

    public void setWorkFlow(WebFlow work) {
        this.mWebFlow = work;
    }

    /**
     * 设置网页基础信息界面
     *
     * @param mBasisView
     */
    public void setBaseView(BasisView mBasisView) {
        this.mbaseView = mBasisView;
    }

    public void removeTimeoutHandler() {
        // Only this call and the next page start remove the timeout, so a finished page alone
        // leaves it pending.
        mHandler.removeCallbacks(mTimeOutRunnable);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset before the javascript check, so even a javascript: start clears an earlier
        // failure.
        conformFailed = false;
        if (url.startsWith("javascript")) {
            return;
        }
        // Removing first keeps only one timeout pending when pages start in quick succession.
        mHandler.removeCallbacks(mTimeOutRunnable);
        mHandler.postDelayed(mTimeOutRunnable, loadTimeOut);
        if (mWebFlow != null) {
            mWebFlow.onLoadStart(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only errors on the main document mark the load failed; sub-resource errors are ignored.
        if (request.isForMainFrame()) {
            conformFailed = true;
        }
        super.onReceivedError(view, request, error);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The request-based overload exists only from M, so this legacy one marks failure only on
        // earlier releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            conformFailed = true;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //ignore favicon.ico of sub frames and jpg, png or gif
            boolean isForMainFrame = request.isForMainFrame();
            // A main-frame request fails unless its path ends in .jpg, .png or .gif, and other
            // requests also skip /favicon.ico. A sub-resource /favicon.ico error is ignored while
            // a main-frame one counts, and /logo.png is ignored in both cases.
            if ((isForMainFrame || !request.getUrl().getPath().endsWith("/favicon.ico"))
                    && !request.getUrl().getPath().endsWith(".jpg") && !request.getUrl().getPath().endsWith(".png")
                    && !request.getUrl().getPath().endsWith(".gif")) {
                conformFailed = true;
            }
        } else {
            conformFailed = true;
        }
        super.onReceivedHttpError(view, request, errorResponse);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        boolean jsLoad = url.startsWith("javascript");
        super.onPageFinished(view, url);
        // Other URLs pass conformFailed, which is false when no error was seen since the latest
        // start.
        if (!jsLoad && mWebFlow != null) {
            mWebFlow.onLoadFinish(conformFailed, url);
        }
    }

    private void checkPageAlive() {
        if (mbaseView != null) {
            mbaseView.eventDispatch("onCheckPageAlive", "", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                        AgentWebViewClient.this.conformFailed = false;
                    } else {
                        AgentWebViewClient.this.conformFailed = true;

                    }
                }
            });
        }

    }
}
