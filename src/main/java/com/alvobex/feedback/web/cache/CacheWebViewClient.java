package com.alvobex.feedback.web.cache;

import service.extension.web.client.WebCacheClient;

/**
 * The feedback page's WebViewClient: the main web screens' caching client (load flow, timeout and
 * resource cache).
 */
public class CacheWebViewClient extends WebCacheClient {
}
