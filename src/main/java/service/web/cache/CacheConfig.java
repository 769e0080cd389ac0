/*
 * Holds the cache directory path, the size limit in bytes and the entry lifetime in milliseconds
 * that WebViewCache reads, plus a factory for the defaults.
 */
package service.web.cache;

import android.content.Context;

import java.io.File;

/**
 * Where and how long WebViewCache keeps downloaded web resources.
 */
public class CacheConfig {

    private static final String CACHE_DIR_NAME = "web_resource_cache";
    /**
     * 104,857,600 bytes.
     */
    private static final long DEFAULT_DISK_MAX_SIZE = 100L * 1024 * 1024;
    /**
     * 604,800,000 ms.
     */
    private static final long DEFAULT_EXPIRE_TIME = 7L * 24 * 60 * 60 * 1000;

    private String cacheDirPath;
    private long diskMaxSize;
    private long expireTime;

    public CacheConfig(String cacheDirPath, long diskMaxSize, long expireTime) {
        this.cacheDirPath = cacheDirPath;
        this.diskMaxSize = diskMaxSize;
        this.expireTime = expireTime;
    }

    /**
     * cacheDir/web_resource_cache, at most 100 MB, entries kept 7 days
     */
    public static CacheConfig buildDefaultCacheConfig(Context context) {
        // Placed under the app's cache directory, which Android may clear when storage runs low.
        String path = new File(context.getCacheDir(), CACHE_DIR_NAME).getAbsolutePath();
        return new CacheConfig(path, DEFAULT_DISK_MAX_SIZE, DEFAULT_EXPIRE_TIME);
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public long getDiskMaxSize() {
        return diskMaxSize;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
