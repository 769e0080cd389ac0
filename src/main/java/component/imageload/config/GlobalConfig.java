/*
 * Process-wide static settings for image loading: base URL, memory-cache default, app context,
 * cache size, screen size and the engine. init stores the context and cache size, reads the
 * display size, and then has the engine set up its caches. getEngine creates a GlideImageEngine on
 * first use.
 */
package component.imageload.config;

import android.content.Context;
import android.view.WindowManager;

import com.bumptech.glide.MemoryCategory;

import component.imageload.engine.GlideImageEngine;
import component.imageload.engine.ImageEngine;

public class GlobalConfig {
	public static String baseUrl;
	public static boolean useMemoryCache;
	private static int screenWidth;
	private static int screenHeight;
	public static int cacheMb;
	private static ImageEngine engine;
	public static Context appContext;

	public static ImageEngine getEngine() {
		if(engine == null) {
			engine = new GlideImageEngine();
		}
		return engine;
	}
	public static void init(Context context, int sizeMb, MemoryCategory memoryCategory, boolean isInternalCache) {
		appContext = context;
		cacheMb = sizeMb;
		// 获得当前窗体对象
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获得屏幕宽和高
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Runs after the context and size are stored, and is passed the same values.
        getEngine().initCache(context, sizeMb, memoryCategory, isInternalCache);
	}

}
