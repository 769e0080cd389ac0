package component.imageload.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.engine.cache.f;
import com.bumptech.glide.load.engine.cache.g;

import component.imageload.config.CustomConfig;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.b_2;
import jp.wasabeef.glide.transformations.c;
import jp.wasabeef.glide.transformations.d;
import jp.wasabeef.glide.transformations.e;

/**
 * supports always returns false, so isFallbackNeeded never skips the fallback on account of the
 * URL.
 */
public class GlideImageEngine implements ImageEngine {

	@Override
	public boolean supports(String url) {
		return false;
	}

	@Override
	public void initCache(Context context, int sizeMb, MemoryCategory memoryCategory, boolean isInternalCache) {
        // 设置内存缓存
        c_2.a(context).a(memoryCategory);// 参数：Glide缓存内存策略优化方式（降低或提升）
        // 设置硬盘缓存
        d_2 builder = new d_2();
        if (isInternalCache) {
        	// Megabytes become bytes: 100 gives 104,857,600. The int product overflows for 2048 MB
        	// or more.
        	builder.a(new g(context, sizeMb * 1024 * 1024));
        } else {
        	builder.a(new f(context, sizeMb * 1024 * 1024));
        }
	}

	@Override
	public void load(CustomConfig config, com.bumptech.glide.request.target.a target) {
		/******************************************
		 * 公共部分
		 ******************************************/
        RequestManager manager = c_2.b(config.getContext());
		int decodeMode;
		
		// Null when the config names no source; see buildRequest.
		com.bumptech.glide.f request = buildRequest(config, manager);
		/*
		 * 3. 特定配置
		 */
		if(config.isPreload()) {
			/******************************************
			 * 预加载
			 ******************************************/
			applyTransformations(config, request);
			/*
			 * > diskCacheStrategy
			 */
			if(config.getDiskStrategy() != null) {
				request.a(config.getDiskStrategy());
			}
			/*
			 * > Size
			 */
			// 设置了override才会预加载相应尺寸
			if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0) {
				request.b(config.getOverrideWidth(), config.getOverrideHeight());
			}
		} else {
			/******************************************
			 * 正常加载
			 ******************************************/
			// 如果传入的配置不满足任何条件，则request为null，直接返回
			if(request == null) {
				return;
			}
			if(CustomConfig.isFallbackNeeded(config)) {
				request.a(config.getFallbackResId());
			}
			// decodeConfig
			decodeMode = config.getDecodeMode();
			// Modes 0, 2 and any unknown value make the same call; only mode 1 differs.
			switch (decodeMode) {
			case 0:
				request.i();
				break;
			case 2:
				request.i();
				break;
			case 1:
				request.g();
				break;
			default:
				request.i();
				break;
			}
			/*
			 * > transform
			 */
			applyTransformations(config, request);
			// 0.0f means the multiplier was never set.
			if(config.getSizeMultiplier() != 0.0f) {	// 0.0f is default value
				request.a(config.getSizeMultiplier());
			}
			/*
			 * > Size
			 */
			// 如果同时设置了这两个参数，才设置overrideSize
			if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0) {
				request.b(config.getOverrideWidth(), config.getOverrideHeight());
			}
			/*
			 * > diskCacheStrategy
			 */
			if(config.getDiskStrategy() != null) {
				request.a(config.getDiskStrategy());
			}
			/*
			 * > Priority
			 */
			setPriority(config, request);
			/*
			 * > sizeLimit
			 */
			if(config.getSizeLimit() > 0) {
				// Applied only for positive limits; 0 or negative means none.
				request.b(config.getSizeLimit());
			}
			/*
			 * > asGif
			 */
			if(config.isGif()) {
				manager.d();
			}
			/*
			 * 4. 调用
			 */
			if(config.getView() instanceof ImageView) {
				request.a((ImageView) config.getView());
			}
		}
	}
	
	/**
	 * 4, 3, 2 and 1 map to IMMEDIATE, HIGH, NORMAL and LOW. Any other value, including the default
	 * 0, maps to IMMEDIATE.
	 */
	private void setPriority(CustomConfig config, com.bumptech.glide.f request) {
		switch (config.getPriority()) {
		case 4:
			request.a(Priority.IMMEDIATE);
			break;
		case 3:
			request.a(Priority.HIGH);
			break;
		case 2:
			request.a(Priority.NORMAL);
			break;
		case 1:
			request.a(Priority.LOW);
			break;
		default:
			request.a(Priority.IMMEDIATE);
			break;
		}
	}

    /**
     * The first source set wins, in this order: url, path, uri string, resource id, file, string
     * path, string url, fallback resource. url and path go through resolveUrl for the base URL
     * prefix. Returns null when none is set.
     */
    private com.bumptech.glide.f buildRequest(CustomConfig config, RequestManager manager) {
		if(!TextUtils.isEmpty(config.getUrl())) {
            return manager.a(CustomConfig.resolveUrl(config.getUrl()));
		} else if(!TextUtils.isEmpty(config.getPath())) {
            return manager.a(CustomConfig.resolveUrl(config.getPath()));
		} else if(!TextUtils.isEmpty(config.getUriString())) {
            return manager.a(Uri.parse(config.getUriString()));
		} else if(config.getResourceId() > 0) {
            return manager.a(Integer.valueOf(config.getResourceId()));
		} else if(config.getFile() != null) {
            return manager.a(config.getFile());
		} else if(!TextUtils.isEmpty(config.getStringPath())) {
            return manager.a(config.getStringPath());
		} else if(!TextUtils.isEmpty(config.getStringUrl())) {
            return manager.a(config.getStringUrl());
		} else if (config.getFallbackResId() > 0) {
            return manager.a(Integer.valueOf(config.getFallbackResId()));
        } else {
			return null;
		}
    }

	/**
	 * Transformations are added in a fixed order: blur, color filter, circle, vignette, then
	 * rounding.
	 */
	private com.bumptech.glide.f applyTransformations(CustomConfig config, com.bumptech.glide.f request) {
		if(config.isBlurEnabled()) {
            request.a(Bitmap.class, new b_2(config.getBlurRadius()));
		}
		if (config.isColorFilterEnabled()) {
            request.a(Bitmap.class, new jp.wasabeef.glide.transformations.a.a(config.getColorFilterValue()));
		}
		// circle
		if (config.isCircleCrop()) {
            request.a(Bitmap.class, new jp.wasabeef.glide.transformations.f());
		}
		// vignette
		if (config.isVignetteEnabled()) {
            request.a(Bitmap.class, new c(config.getVignetteValue()));
		}
		/*
		 * > rounding
		 */
		switch (config.getRoundingMode()) {
		case 0:
			break;
		case 1:
            // Mode 1 falls through into case 2, so it adds the rounded-corner transformation and
            // the mode 2 one as well.
            request.a(Bitmap.class, new RoundedCornersTransformation(config.getRoundingRadius(), 0, RoundedCornersTransformation.CornerType.ALL));
            // 继续执行 case 2
		case 2:
            request.a(Bitmap.class, new d());
			break;
		case 3:
            request.a(Bitmap.class, new e());
			break;
		default:
			break;
		}
		return request;
	}
}
