package service.web.panel;

/**
 * Loading steps of a web page, reported by AgentWebViewClient and AgentWebChromeClient to the
 * page's host view.
 */
public interface WebFlow {

    /**
     * 页面开始加载
     */
    void onLoadStart(String url);

    /**
     * 加载进度 0-100
     */
    void onProgressChanged(int newProgress, String url);

    /**
     * 页面加载结束，isError为true时表示主页面加载出错
     */
    void onLoadFinish(boolean isError, String url);

    /**
     * 加载超时
     */
    void onTimeOut();
}
