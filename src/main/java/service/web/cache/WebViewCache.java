/*
 * Intercepts web resource requests and serves them from files named by the MD5 hash of the URL.
 * getWebResourceResponse filters each request and serves a fresh copy if there is one; otherwise
 * it downloads through download() and reads the result back with buildResponse(). openCache() must
 * run first, because until it sets the cache directory every request is passed through. The Judger
 * singleton, configured through setCacheMimeConfig, decides which extensions count as pages, which
 * may be cached and which take the caller's encoding. The CacheClientListener supplies the request
 * headers and records the pages visited.
 */
package service.web.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import service.web.cache.judger.Judger;
import service.web.cache.listener.CacheClientListener;
import service.web.cache.utils.JsonWrapper;
import service.web.cache.utils.MD5Utils;

/**
 * Disk cache for the resources a web page loads. A request is served from the cache only when
 * caching is enabled, its URL carries "cache_enable" and its file type is one of the configured
 * types (Judger); the first request downloads the resource into the cache directory (body file
 * plus a ".header" file with the response headers), later ones read it back until it expires.
 * Anything else returns null, so the WebView loads the request itself.
 */
public class WebViewCache {

    private static final String HEADER_SUFFIX = ".header";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    private final CacheStrategy mCacheStrategy;
    private final CacheConfig mCacheConfig;
    /**
     * Null until openCache succeeds.
     */
    private File mCacheDir;

    public WebViewCache(CacheStrategy cacheStrategy, CacheConfig cacheConfig) {
        this.mCacheStrategy = cacheStrategy;
        this.mCacheConfig = cacheConfig;
    }

    /**
     * File types (extensions such as "js", "css", "png") that may be cached.
     */
    public void setCacheMimeConfig(Set<String> mimeTypes) {
        if (mimeTypes != null) {
            Judger.getInstance().configCacheMimeSet(mimeTypes);
        }
    }

    /**
     * Creates the cache directory and drops expired entries and, past the size limit, the oldest.
     */
    public void openCache(Context context) throws IOException {
        // Throws when the directory is missing and cannot be created, leaving mCacheDir as it was.
        File dir = new File(mCacheConfig.getCacheDirPath());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create web cache dir " + dir.getAbsolutePath());
        }
        mCacheDir = dir;
        trim();
    }

    public WebResourceResponse getWebResourceResponse(CacheClientListener listener, String url, String encoding,
                                                      int cacheMode, boolean cacheEnable) {
        // Either the per-request mode or the strategy's mode set to NO_CACHE turns caching off for
        // this request.
        if (!cacheEnable || mCacheDir == null || TextUtils.isEmpty(url)
                || cacheMode == CacheStrategy.NO_CACHE || mCacheStrategy.getCacheMode() == CacheStrategy.NO_CACHE) {
            return null;
        }
        // Only http and https URLs are downloaded; any other scheme goes to the WebView.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Lower-cased so that a URL ending in .JS matches the same type as one ending in .js.
        if (extension != null) {
            extension = extension.toLowerCase();
        }
        Judger judger = Judger.getInstance();
        // Pages are recorded as visited even when they are not cacheable, because the listener's
        // Referer and Origin come from the pages visited.
        if (judger.isHtml(extension)) {
            listener.addVisitUrl(url);
        }
        if (!judger.canCache(extension, url)) {
            return null;
        }
        // With no MIME type known for the extension, no response can be built, so the request
        // passes through.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // Only the types Judger accepts for encoding get the caller's charset; all others get
        // null.
        String charset = judger.isCanGetEncoding(extension) ? encoding : null;

        // The whole URL, query included, is hashed, so URLs that differ only in their query get
        // separate entries.
        String key = MD5Utils.getMD5(url);
        File body = new File(mCacheDir, key);
        File header = new File(mCacheDir, key + HEADER_SUFFIX);
        // A body without its header file, or a header without its body, counts as not cached.
        boolean cached = body.exists() && header.exists();
        // Freshness is the body file's age. With the default 7-day expiry, a file written 3 days
        // ago is served, while one written 8 days ago is downloaded again.
        if (cached && System.currentTimeMillis() - body.lastModified() < mCacheConfig.getExpireTime()) {
            return buildResponse(mimeType, charset, body, header);
        }
        try {
            // A non-200 reply or a failed rename returns false, and the request then passes
            // through even when an expired copy exists. Only an IOException falls back to the
            // expired copy.
            if (download(listener, url, body, header)) {
                return buildResponse(mimeType, charset, body, header);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // offline: an expired copy is better than nothing
            if (cached) {
                return buildResponse(mimeType, charset, body, header);
            }
        }
        return null;
    }

    private boolean download(CacheClientListener listener, String url, File body, File header) throws IOException {
        // Redirects are followed, so a final 200 from the redirect target is stored under the
        // original URL's key.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            // The page's headers are applied first; the User-Agent, Referer and Origin set below
            // replace any header of the same name from that map.
            Map<String, String> headers = listener.getHeader(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            String userAgent = listener.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            String referer = listener.getRefererUrl();
            if (!TextUtils.isEmpty(referer)) {
                connection.setRequestProperty("Referer", referer);
            }
            String origin = listener.getOriginUrl();
            if (!TextUtils.isEmpty(origin)) {
                connection.setRequestProperty("Origin", origin);
            }
            HttpCache httpCache = new HttpCache(connection);
            // Only a 200 is stored; a 304 or any other status stores nothing.
            if (httpCache.getStatusCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The download streams into a .tmp file that is then renamed over the body, so an
            // interrupted download never replaces the body under the key name.
            File temp = new File(body.getAbsolutePath() + ".tmp");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
            if (!temp.renameTo(body)) {
                temp.delete();
                return false;
            }
            // The header file is written only after the rename has succeeded.
            OutputStream headerOut = new FileOutputStream(header);
            try {
                // Headers are saved as JSON text in UTF-8, and readText decodes them the same way.
                headerOut.write(JsonWrapper.map2Str(httpCache.getResponseHeader()).getBytes("UTF-8"));
            } finally {
                closeQuietly(headerOut);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private WebResourceResponse buildResponse(String mimeType, String charset, File body, File header) {
        try {
            // The body stream is handed to the WebView to read. Before Lollipop, only the MIME
            // type, charset and body are set.
            WebResourceResponse response = new WebResourceResponse(mimeType, charset, new FileInputStream(body));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headers = new HashMap<>(JsonWrapper.str2Map(readText(header)));
                // A cached answer is always reported as 200 OK, with the headers saved at download
                // time.
                response.setStatusCodeAndReasonPhrase(200, "OK");
                response.setResponseHeaders(headers);
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length at the time of the call. The loop repeats
            // short reads and stops early at end of stream, and only the bytes actually read are
            // decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return new String(data, 0, off, "UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Makes two passes over every file in the directory, treating bodies, headers and leftover
     * .tmp files alike. The first pass deletes files past the expiry age and sums the sizes of the
     * rest. If that sum is still above the limit, the second pass deletes files, oldest modified
     * first, until the sum fits.
     */
    private void trim() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long total = 0;
        for (File file : files) {
            if (now - file.lastModified() >= mCacheConfig.getExpireTime()) {
                file.delete();
            } else {
                total += file.length();
            }
        }
        if (total <= mCacheConfig.getDiskMaxSize()) {
            return;
        }
        // The directory is listed again so that the files deleted above are left out.
        files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorted by modification time, oldest first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: with a 100 MB limit and 120 MB left, deleting an oldest 15 MB file leaves 105
        // MB, the next 10 MB file leaves 95 MB, and the loop stops. This can split a body from its
        // header, and the file that remains then no longer counts as cached.
        for (File file : files) {
            if (total <= mCacheConfig.getDiskMaxSize()) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    /**
     * Close failures are ignored, so they cannot replace the result or the exception of the
     * surrounding code.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
