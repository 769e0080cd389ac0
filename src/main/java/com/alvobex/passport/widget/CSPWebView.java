/*
 * WebView that shows a captcha verification page and passes whatever the page sends back to a
 * registered listener. loadVerificationPage installs the "jsBridge" JavaScript interface and a
 * pass-through WebViewClient, then loads the page with the app id read from SPUtils. The page's
 * script calls jsBridge.getData, which logs the string and forwards it to the OnCSPClickListener
 * set through setOnCSPClick.
 */
package com.alvobex.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import component.toolkit.utils.SPUtils;

public class CSPWebView extends WebView {

    private OnCSPClickListener clickListener;
    private final String verificationUrl = "https://captcha.example/jw-bookqrcode/verificationcode";

    public void setOnCSPClick(OnCSPClickListener listener) {
        this.clickListener = listener;
    }

    public CSPWebView(Context context) {
        super(context);
        initSettings();
    }

    public CSPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CSPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * Every constructor runs this; JavaScript must be on for the page to reach the bridge, and
     * LOAD_NO_CACHE fetches the page fresh on each load.
     */
    private void initSettings(){
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
    }

    public void setWebClient() {
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }
        };
        setWebViewClient(webViewClient);
    }

    /**
     * @Description 注册 jsBridge 并加载验证页
     */
    public void loadVerificationPage() {
        addJavascriptInterface(new JsBridge(), "jsBridge");

        setWebClient();

        //验证页地址带上本地保存的 app_id
        String url = verificationUrl +"?appid="+SPUtils.getInstance("zgxt_sp_common_config").getString("app_id", "");
        loadUrl(url);
    }

    public interface OnCSPClickListener {

        void onCspResult(String params);
    }

    public class JsBridge {

        @JavascriptInterface
        public void getData(String params) {
            // Runs on a WebView background thread, not the main thread, which is why CSPDialog
            // moves its handling onto the main thread; with no listener set, the result is only
            // logged.
            Log.e("csp : ", params);
            if (clickListener != null) {
                clickListener.onCspResult(params);
            }
        }

    }
}
