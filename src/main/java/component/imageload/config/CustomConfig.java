/*
 * Holds the options for one image load and passes itself to the engine held by GlobalConfig. A
 * caller gets a Builder, sets a source with url or load, may call preload, and then calls into.
 * into copies the builder's fields into a new CustomConfig and hands it, with the target, to the
 * engine's load. Static helpers decide whether a fallback resource applies and prefix relative
 * URLs with GlobalConfig.baseUrl.
 */
package component.imageload.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.io.File;

public class CustomConfig {
	private boolean preload, gifEnabled;
	private Context context;
	private String url;
	private float sizeMultiplier;
	private String uriString;
	private File file;
	private int resourceId;
	private String stringUrl;
	private String stringPath;
	private String uriPath;
	private boolean useCache;
	private View view;
	private int placeholderId;
	private int errorId;
	private int overrideWidth;
	private int overrideHeight;
	private int roundingMode;
	private int roundingRadius;
	private int decodeMode;

	private DiskCacheStrategy diskStrategy;
	
	private int thumbnailSize;
	private int blurSamplingRate;
	private ViewPropertyTransition.Animator transitionFactory;
	private Animation animation;

	// 加载优先级
	private int priority;

	// 公共部分
	private boolean circleCrop;

	private boolean colorFilterEnabled;
	private float colorFilterValue;

	// vignette
	private int vignetteValue;

	private boolean blurEnabled;
	private boolean vignetteEnabled;
	private int fallbackResId;

	private BitmapListener listener;

	public interface BitmapListener {
	}
	private int blurRadius;
	private int sizeLimit;

	public CustomConfig(final Builder builder) {
		url = builder.url;
		sizeMultiplier = builder.sizeMultiplier;
		uriString = builder.uriString;
		file = builder.file;
		resourceId = builder.resourceId;
		stringUrl = builder.stringUrl;
		stringPath = builder.stringPath;
		uriPath = builder.uriPath;
		useCache = builder.useCache;
		view = builder.view;
		placeholderId = builder.placeholderId;
		errorId = builder.errorId;
		overrideWidth = builder.overrideWidth;
		overrideHeight = builder.overrideHeight;
		roundingMode = builder.roundingMode;
		// 只有圆角模式才使用圆角半径
		if (roundingMode == 1) {
			// Other modes leave the radius at 0, so getRoundingRadius returns 0 even if the
			// builder holds a radius.
			roundingRadius = builder.roundingRadius;
		}
		decodeMode = builder.decodeMode;
		diskStrategy = builder.diskStrategy;

		thumbnailSize = builder.thumbnailSize;
		blurSamplingRate = builder.blurSamplingRate;
		transitionFactory = builder.transitionFactory;
		animation = builder.animation;

		priority = builder.priority;

		circleCrop = builder.circleCrop;
		colorFilterEnabled = builder.colorFilterEnabled;
		colorFilterValue = builder.colorFilterValue;
		vignetteValue = builder.vignetteValue;
		blurEnabled = builder.blurEnabled;
		vignetteEnabled = builder.vignetteEnabled;

		fallbackResId = builder.fallbackResId;
		preload = builder.preload;
		listener = builder.listener;
		gifEnabled = builder.gifEnabled;
		blurRadius = builder.blurRadius;
		sizeLimit = builder.sizeLimit;
	}

	public static class Builder {
		private String url;
		private float sizeMultiplier;
		private String uriString;
		private File file;
		private int resourceId;
		private String stringUrl;
		private String stringPath;
		private String uriPath;
		/**
		 * Copied from GlobalConfig.useMemoryCache when the builder is created, so a later change
		 * to the global does not affect builders that already exist.
		 */
		private boolean useCache = GlobalConfig.useMemoryCache;
		private View view;
		private int placeholderId;
		private int errorId;
		private int overrideWidth;
		private int overrideHeight;
		private int roundingMode;
		private int roundingRadius;
		private int decodeMode;

		// 公共配置信息
		private DiskCacheStrategy diskStrategy;
		
		public int thumbnailSize;
		public int blurSamplingRate;
		public ViewPropertyTransition.Animator transitionFactory;
		public Animation animation;

		// 加载优先级
		private int priority;
		private boolean preload;

		// 公共部分
		private boolean circleCrop = false;

		private boolean colorFilterEnabled = false;
		private float colorFilterValue;

		// vignette
		private int vignetteValue;

		private boolean blurEnabled = false;
		private boolean vignetteEnabled = false;
		private boolean gifEnabled = false;
		private int fallbackResId;

		private BitmapListener listener;
		private int blurRadius;
		private int sizeLimit;

		public Builder(Context context) {
			// Every new builder replaces the global app context with this one, and getContext
			// falls back to that global.
			GlobalConfig.appContext = context;
		}

		public Builder url(final String urlStr) {
			// Null or empty input is ignored, which keeps any url set earlier.
			if(TextUtils.isEmpty(urlStr)) {
				return this;
			}
			this.url = urlStr;
			// Matches "gif" anywhere in the string, so a name ending in ".gif?x=1" and a folder
			// named "gifs" both set the flag; a later url call never clears it.
			if(urlStr.contains("gif")) {
				gifEnabled = true;
			}
			return this;
		}

		/**
		 * Same as url(urlStr).
		 */
		public Builder load(final String urlStr) {
			return url(urlStr);
		}

		/**
		 * The builder itself: into() takes the snapshot.
		 */
		public Builder build() {
			return this;
		}

		/**
		 * Each call makes a new config, so changing the builder afterwards does not alter a load
		 * that has already been handed off.
		 */
		public void into(Target<Bitmap> SimpleTarget) {
			new CustomConfig(this).loadInto(SimpleTarget);
		}

		public Builder preload() {
			this.preload = true;
			return this;
		}
	}

	public boolean isPreload() {
		return preload;
	}

	public Context getContext() {
		// The constructor never sets context, so the first call caches GlobalConfig.appContext,
		// which is the one from the latest Builder or init.
		if (context == null) {
			context = GlobalConfig.appContext;
		}
		return context;
	}

	public DiskCacheStrategy getDiskStrategy() {
		return diskStrategy;
	}

	public int getSizeLimit() {
		return sizeLimit;
	}

	public String getUriString() {
		// Returns uriPath; buildRequest parses this value with Uri.parse.
		return uriPath;
	}

	public String getPath() {
		// Returns uriString; buildRequest passes it through resolveUrl, and isFallbackNeeded
		// treats any non-empty value as a source.
		return uriString;
	}

	public File getFile() {
		return file;
	}

	public boolean isBlurEnabled() {
		return blurEnabled;
	}

	public int getFallbackResId() {
		return fallbackResId;
	}

	public int getRoundingRadius() {
		return roundingRadius;
	}

	public int getResourceId() {
		return resourceId;
	}

	public String getStringUrl() {
		return stringUrl;
	}

	public String getStringPath() {
		return stringPath;
	}

	public int getDecodeMode() {
		return decodeMode;
	}

	public int getRoundingMode() {
		return roundingMode;
	}

	public View getView() {
		return view;
	}

	public String getUrl() {
		return url;
	}

	public int getOverrideWidth() {
		return overrideWidth;
	}

	public int getOverrideHeight() {
		return overrideHeight;
	}

	public int getPriority() {
		return priority;
	}

	public int getVignetteValue() {
		return vignetteValue;
	}

	public boolean isVignetteEnabled() {
		return vignetteEnabled;
	}

	public float getColorFilterValue() {
		return colorFilterValue;
	}

	public boolean isColorFilterEnabled() {
		return colorFilterEnabled;
	}

	public float getSizeMultiplier() {
		return sizeMultiplier;
	}

	/**
	 * loadInto, 将所有配置信息与target结合，由engine执行正式加载
	 */
	private void loadInto(Target<Bitmap> SimpleTarget) {
		// Uses the engine that GlobalConfig creates lazily on first use.
		GlobalConfig.getEngine().load(this, SimpleTarget);
	}

	public boolean isGif() {
		return gifEnabled;
	}

	public int getBlurRadius() {
		return blurRadius;
	}

	public boolean isCircleCrop() {
		return circleCrop;
	}

	/**
	 * True only when a positive fallbackResId is set, resourceId is not positive, the path is
	 * empty and the engine rejects the url. GlideImageEngine.supports always returns false, so
	 * fallbackResId 5 with resourceId 0 and an empty path gives true even when a url is set.
	 */
	public static boolean isFallbackNeeded(CustomConfig customConfig) {
		boolean flag = true;
		if(customConfig.getFallbackResId() <= 0) {
			flag = false;
		} else if(customConfig.getResourceId() > 0) {
			flag = false;
		} else if(!TextUtils.isEmpty(customConfig.getPath())) {
			flag = false;
		} else if(GlobalConfig.getEngine().supports(customConfig.getUrl())) {
			flag = false;
		}
		return flag;
	}

	/**
	 * A string containing "http:" or "https:" anywhere counts as full. Otherwise the base URL is
	 * prefixed without adding a separator, so base "img/" with "a.png" gives "img/a.png". Null or
	 * empty input, or a null or empty baseUrl, leaves the value unchanged.
	 */
	public static String resolveUrl(String url) {
		String result = url;
		if (!TextUtils.isEmpty(result)) {
			boolean fullUrl = false;
			if (result.contains("http:") || result.contains("https:")) {
				fullUrl = true;
			}
			if (!fullUrl && !TextUtils.isEmpty(GlobalConfig.baseUrl)) {
				result = GlobalConfig.baseUrl + result;
			}
		}
		return result;
	}
}
