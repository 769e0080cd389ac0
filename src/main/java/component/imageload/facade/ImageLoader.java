/*
 * Static entry point for image loading. The init overloads fill in defaults of 100 MB, a NORMAL
 * memory category and an internal cache, then pass them to GlobalConfig.init, and newConfig starts
 * a request builder.
 */
package component.imageload.facade;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;

import component.imageload.config.CustomConfig;
import component.imageload.config.GlobalConfig;

public class ImageLoader {
    public static Context appContext;

    // 用于存图片下载
    public static int cacheSizeMb = 100;    // 默认100M

    /** 示例：public class GlobalApplication extends Application {
     @Override public void onCreate() {
     super.onCreate();
     ImageLoader.init(this);
     // 或者 ImageLoader.init(this, 50, MemoryCategory.HIGH, false);
     }
     }
     */
    public static void init(Context context) {
        // cacheSizeMb is read at call time, so assigning it before init changes this default.
        init(context, cacheSizeMb);
    }

    public static void init(Context context, int size) {
        init(context, size, MemoryCategory.NORMAL);
    }

    public static void init(Context context, int size, MemoryCategory category) {
        init(context, size, category, true);
    }

    public static void init(Context context, int size, MemoryCategory category, boolean isInternalCache) {
        ImageLoader.appContext = context;
        GlobalConfig.init(context, size, category, isInternalCache);
    }

    public static CustomConfig.Builder newConfig(Context context) {
        // Creating the builder also replaces GlobalConfig.appContext with this context.
        return new CustomConfig.Builder(context);
    }
}
