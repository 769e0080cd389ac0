package uniform.custom.utils;

import android.content.Context;

import java.io.File;

/**
 * Clearing the app's caches.
 */
public class CacheUtils {

    /**
     * Empties the internal and the external cache folders.
     */
    public static void clearAppCache(Context context) {
        component.toolkit.utils.FileUtils.cleanDirectory(context.getCacheDir());
        component.toolkit.utils.FileUtils.cleanDirectory(context.getExternalCacheDir());
    }

    /**
     * Deletes a file or a folder with its content.
     */
    public static boolean deleteFile(File file) {
        return component.toolkit.utils.FileUtils.deleteFile(file);
    }
}
