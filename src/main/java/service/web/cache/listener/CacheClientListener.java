package service.web.cache.listener;

import java.util.Map;

/**
 * What WebViewCache needs from the WebViewClient that owns it: the request headers the page set,
 * the pages visited (for Referer and Origin) and the user agent to send.
 */
public interface CacheClientListener {

    Map<String, String> getHeader(String url);

    void addHeaderMap(String url, Map<String, String> headers);

    void addVisitUrl(String url);

    void clearLastUrl();

    void setUserAgent(String userAgent);

    String getUserAgent();

    /**
     * protocol://host[:port] of the last page visited
     */
    String getOriginUrl();

    /**
     * the last page visited
     */
    String getRefererUrl();

    void clear();
}
