/*
 * Decides from a URL, MIME type or file extension whether a resource may be cached and whether its
 * text encoding can be read. One shared instance, reached through getInstance, keeps a MIME set
 * that configCacheMimeSet fills. canCache and canRamCache both answer false until that set has
 * entries, so configuration must come first.
 */
package service.web.cache.judger;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Judger {

    private static final String CACHE_ENABLE = "cache_enable";

    /**
     * Null until the first configCacheMimeSet call, and only grown after that.
     */
    private Set<String> cacheMimeSet;

    private Judger() {
    }

    public void configCacheMimeSet(Set<String> mimesSet) {
        if (cacheMimeSet == null) {
            cacheMimeSet = new HashSet<>();
        }
        // Adds to earlier entries instead of replacing them, so repeated calls merge their sets.
        cacheMimeSet.addAll(mimesSet);
    }


    public static Judger getInstance() {
        return UrlJudgerHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class UrlJudgerHolder {
        static final Judger instance = new Judger();
    }

    public boolean canCache(String mime, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // A plain substring test, so the marker may sit anywhere in the URL, for example as a
        // query parameter name.
        if (!url.contains(CACHE_ENABLE)) return false;
        if (cacheMimeSet == null || cacheMimeSet.size() == 0) return false;
        // An exact, case-sensitive match, unlike canRamCache, which lowercases and trims; a set
        // holding text/html rejects TEXT/HTML here.
        return cacheMimeSet.contains(mime);
    }

    /**
     * 是否可以解析编码
     */
    public  boolean isCanGetEncoding(String fileExtension) {
        if (TextUtils.isEmpty(fileExtension))
            return false;
        if (this.isHtml(fileExtension))
            return true;
        else if (fileExtension.toLowerCase().equals("js") || fileExtension.toLowerCase().equals("css"))
            return true;

        return false;
    }

    public boolean isHtml(String fileExtension) {
        if(TextUtils.isEmpty(fileExtension))
            return false;
        return  fileExtension.toLowerCase().equals("html") || fileExtension.toLowerCase().equals("htm");
    }


    public boolean canRamCache(String type){
        if (TextUtils.isEmpty(type))
            return false;
        if (cacheMimeSet == null)
            return false;
        String key = type.toLowerCase().trim();
        return cacheMimeSet.contains(key);
    }
}
