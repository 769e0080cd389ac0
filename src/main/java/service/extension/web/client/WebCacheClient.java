/*
 * Serves WebView requests through a WebViewCache and keeps the per-page state that the cache asks
 * for: a stack of visited URLs, request headers per URL and a user agent. The constructor opens
 * the cache first, with extra MIME types read from preferences, and then creates the collections.
 * Interception checks a preference flag on every request to decide whether caching applies. After
 * clear() the collections are gone, so the URL and header methods stop recording and return empty
 * results.
 */
package service.extension.web.client;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import service.web.cache.CacheConfig;
import service.web.cache.CacheStrategy;
import service.web.cache.WebViewCache;
import service.web.cache.listener.CacheClientListener;
import service.web.system.AgentWebViewClient;

public class WebCacheClient extends AgentWebViewClient implements CacheClientListener {
    private WebViewCache webViewCache;
    /**
     * Visited URLs in order, without duplicates; the last element is the current page for
     * getOriginUrl and getRefererUrl.
     */
    private Vector<String> visitUrls = null;
    private HashMap<String, Map<String, String>> headerMap = null;
    private String userAgent = "";

    //*********************************   构造    ***********************************************\

    public WebCacheClient() {
        initCache();
        initFields();
    }

    /**
     * 初始化参数
     *
     * */
    private void initFields() {
        headerMap = new HashMap<>();
        visitUrls = new Vector<String>();
        userAgent = SPUtils.getInstance("answers_fe_config").getString("user_agent","");
    }


    /**
     * 初始化monk cache
     */
    public void initCache() {
        webViewCache = new WebViewCache(
                new CacheStrategy(CacheStrategy.CACHE),
                CacheConfig.buildDefaultCacheConfig(App.getInstance().app));
        try {
            Set<String> cacheMimeTypes = new HashSet<>();
            // Expected to hold a JSON array; each element is turned into text, and non-empty ones
            // are added to the cache's MIME type set.
            String fe_cache_types = SPUtils.getInstance("answers_fe_config").getString("fe_cache_types", "");
            if (!TextUtils.isEmpty(fe_cache_types)) {//扩展缓存类型
                JSONArray jsonArray = JSON.parseArray(fe_cache_types);
                final int length = jsonArray.size();
                for (int i = 0; i < length; i++) {
                    String typeKey = "" + jsonArray.get(i);
                    if (!TextUtils.isEmpty(typeKey)) {
                        cacheMimeTypes.add(typeKey);
                    }
                }
            }
            // An empty set is still applied when the preference is unset. Only IOException is
            // caught, so a failure to open the cache is printed and the client keeps running.
            webViewCache.setCacheMimeConfig(cacheMimeTypes);
            webViewCache.openCache(App.getInstance().app);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 拦截请求做缓存准备
     *
     * @param view - webView
     * @param url - 路径
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The enable flag is read on each request, so changing the preference takes effect without
        // rebuilding the client; it defaults to off.
        return webViewCache.getWebResourceResponse(this, url, "UTF-8", CacheStrategy.CACHE, SPUtils.getInstance("answers_fe_config").getBoolean("fe_cache_enable", false));
    }

    //*****************************************    header   *****************************************\
    @Override
    public Map<String, String> getHeader(String url) {
        if (headerMap != null)
            return headerMap.get(url);
        return null;
    }

    @Override
    public void addHeaderMap(String url, Map<String, String> headers) {
        if (headerMap != null && headers != null) {
            headerMap.put(url, headers);
        }
    }

    @Override
    public void addVisitUrl(String url) {
        // A URL that is already present is not added again, so revisiting it does not move it to
        // the top of the stack.
        if (visitUrls != null && !visitUrls.contains(url)) {
            visitUrls.add(url);
        }
    }

    @Override
    public void clearLastUrl() {
        if (visitUrls != null && visitUrls.size() > 0) {
            visitUrls.remove(visitUrls.size() - 1);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    //**************************************     操作栈     ******************************************\

    /**
     * 获取连接 ，包含 协议名 ,ip , 端口号
     *
     * @return String
     */
    @Override
    public String getOriginUrl() {
        if (visitUrls == null) {
            return "";
        }
        String result = "";
        try {
            result = visitUrls.lastElement();//此处直接拿最后一个值
            URL urlTemp = new URL(result);
            // getPort gives -1 when the URL names no port, so the colon part is left out: a page
            // on port 8080 yields protocol, host and :8080, and one without a port yields just
            // protocol and host.
            String localhost = urlTemp.getProtocol() + "://" + urlTemp.getHost() + (urlTemp.getPort() != -1 ? ":" + urlTemp.getPort() : "");
            result = localhost;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取需要跳转的url
     *
     * @return String
     */
    @Override
    public String getRefererUrl() {
        if (visitUrls == null) {
            return "";
        }

        try {
            if (visitUrls.size() > 0) {//取最后一位
                return visitUrls.get(visitUrls.size() - 1);
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * 清理访问记录和header
     */
    @Override
    public void clear() {
        if (visitUrls != null) {
            visitUrls.clear();
            // Setting the fields to null makes later add calls no-ops, since nothing recreates the
            // collections.
            visitUrls = null;
        }
        if (headerMap != null) {
            headerMap.clear();
            headerMap = null;
        }
    }


}
