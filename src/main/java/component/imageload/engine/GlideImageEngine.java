/*
 * Implements ImageEngine on Glide and builds one request per CustomConfig. load chooses the source
 * through buildRequest. For a preload it adds transformations, disk strategy and size. For a
 * normal load it adds fallback, scaling, transformations, size multiplier, override size, disk
 * strategy and priority, then loads into an ImageView or the given target. applyTransformations
 * joins every enabled bitmap transformation into one MultiTransformation.
 */
package component.imageload.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.target.Target;

import component.imageload.config.CustomConfig;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

public class GlideImageEngine implements ImageEngine {

	@Override
	public boolean supports(String url) {
		// Always false, so isFallbackNeeded never excludes a load because of its url.
		return false;
	}

	@Override
	public void initCache(Context context, int sizeMb, MemoryCategory memoryCategory, boolean isInternalCache) {
        // 设置内存缓存
        Glide.get(context).setMemoryCategory(memoryCategory);// 参数：Glide缓存内存策略优化方式（降低或提升）
        // 设置硬盘缓存
        GlideBuilder builder = new GlideBuilder();
        if (isInternalCache) {
        	// The size is in bytes, so 100 MB gives 104857600. A value of 2048 or more overflows
        	// int.
        	builder.setDiskCache(new InternalCacheDiskCacheFactory(context, sizeMb * 1024 * 1024));
        } else {
        	builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, sizeMb * 1024 * 1024));
        }
        Glide.init(context, builder);
        // The category is set again after Glide.init, so that it applies to the Glide instance
        // that init installs.
        Glide.get(context).setMemoryCategory(memoryCategory);
	}

	@Override
	public void load(CustomConfig config, Target<Bitmap> target) {
		/******************************************
		 * 公共部分
		 ******************************************/
        RequestManager manager = Glide.with(config.getContext());
		int decodeMode;
		
		// Null when the config names no source; see buildRequest. A Bitmap target gets the image
		// decoded as a Bitmap.
		RequestBuilder request = buildRequest(config, target != null ? manager.asBitmap() : manager.asDrawable());
		/*
		 * 3. 特定配置
		 */
		if(config.isPreload()) {
			/******************************************
			 * 预加载
			 ******************************************/
			if(request == null) {
				return;
			}
			applyTransformations(config, request);
			/*
			 * > diskCacheStrategy
			 */
			if(config.getDiskStrategy() != null) {
				request.diskCacheStrategy(config.getDiskStrategy());
			}
			/*
			 * > Size
			 */
			// 设置了override才会预加载相应尺寸
			if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0) {
				request.override(config.getOverrideWidth(), config.getOverrideHeight());
			}
			request.preload();
		} else {
			/******************************************
			 * 正常加载
			 ******************************************/
			// 如果传入的配置不满足任何条件，则request为null，直接返回
			if(request == null) {
				return;
			}
			if(CustomConfig.isFallbackNeeded(config)) {
				request.fallback(config.getFallbackResId());
			}
			// decodeConfig
			decodeMode = config.getDecodeMode();
			// Only mode 1 crops to fill; modes 0, 2 and any other value fit the image inside the
			// bounds.
			switch (decodeMode) {
			case 0:
				request.fitCenter();
				break;
			case 2:
				request.fitCenter();
				break;
			case 1:
				request.centerCrop();
				break;
			default:
				request.fitCenter();
				break;
			}
			/*
			 * > transform
			 */
			applyTransformations(config, request);
			if(config.getSizeMultiplier() != 0.0f) {	// 0.0f is default value
				request.sizeMultiplier(config.getSizeMultiplier());
			}
			/*
			 * > Size
			 */
			// 如果同时设置了这两个参数，才设置overrideSize
			if(config.getOverrideWidth() != 0 && config.getOverrideHeight() != 0) {
				request.override(config.getOverrideWidth(), config.getOverrideHeight());
			}
			/*
			 * > diskCacheStrategy
			 */
			if(config.getDiskStrategy() != null) {
				request.diskCacheStrategy(config.getDiskStrategy());
			}
			/*
			 * > Priority
			 */
			setPriority(config, request);
			/*
			 * > sizeLimit
			 */
			if(config.getSizeLimit() > 0) {
				// override with one value sets both width and height, and it runs after the
				// two-value override, so a 300x200 override with sizeLimit 100 ends as 100x100.
				request.override(config.getSizeLimit());
			}
			/*
			 * > asGif
			 */
			if(config.isGif()) {
				manager.asGif();
			}
			/*
			 * 4. 调用
			 */
			if(config.getView() instanceof ImageView) {
				request.into((ImageView) config.getView());
			} else if (target != null) {
				request.into(target);
			}
		}
	}
	
	private void setPriority(CustomConfig config, RequestBuilder request) {
		// Values 1 to 3 map to LOW, NORMAL and HIGH; 4, the default 0 and any other value give
		// IMMEDIATE.
		switch (config.getPriority()) {
		case 4:
			request.priority(Priority.IMMEDIATE);
			break;
		case 3:
			request.priority(Priority.HIGH);
			break;
		case 2:
			request.priority(Priority.NORMAL);
			break;
		case 1:
			request.priority(Priority.LOW);
			break;
		default:
			request.priority(Priority.IMMEDIATE);
			break;
		}
	}

    private RequestBuilder buildRequest(CustomConfig config, RequestBuilder manager) {
		// The first non-empty source wins, in the order url, path, uri string, resource id, file,
		// string path, string url and then fallback id. Only url and path pass through resolveUrl.
		if(!TextUtils.isEmpty(config.getUrl())) {
            return manager.load(CustomConfig.resolveUrl(config.getUrl()));
		} else if(!TextUtils.isEmpty(config.getPath())) {
            return manager.load(CustomConfig.resolveUrl(config.getPath()));
		} else if(!TextUtils.isEmpty(config.getUriString())) {
            return manager.load(Uri.parse(config.getUriString()));
		} else if(config.getResourceId() > 0) {
            return manager.load(Integer.valueOf(config.getResourceId()));
		} else if(config.getFile() != null) {
            return manager.load(config.getFile());
		} else if(!TextUtils.isEmpty(config.getStringPath())) {
            return manager.load(config.getStringPath());
		} else if(!TextUtils.isEmpty(config.getStringUrl())) {
            return manager.load(config.getStringUrl());
		} else if (config.getFallbackResId() > 0) {
            return manager.load(Integer.valueOf(config.getFallbackResId()));
        } else {
			return null;
		}
    }

	private RequestBuilder applyTransformations(CustomConfig config, RequestBuilder request) {
		List<Transformation<Bitmap>> transformations = new ArrayList<>();
		// Transformations run in the order they are added: blur, brightness, circle crop,
		// vignette, then rounding.
		if(config.isBlurEnabled()) {
            transformations.add(new BlurTransformation(config.getBlurRadius()));
		}
		if (config.isColorFilterEnabled()) {
            transformations.add(new BrightnessFilterTransformation(config.getColorFilterValue()));
		}
		// circle
		if (config.isCircleCrop()) {
            transformations.add(new CropCircleTransformation());
		}
		// vignette
		if (config.isVignetteEnabled()) {
            // Vignette is done as a colour filter whose colour is vignetteValue.
            transformations.add(new ColorFilterTransformation(config.getVignetteValue()));
		}
		/*
		 * > rounding
		 */
		switch (config.getRoundingMode()) {
		case 0:
			break;
		case 1:
            transformations.add(new RoundedCornersTransformation(config.getRoundingRadius(), 0, RoundedCornersTransformation.CornerType.ALL));
            break;
		case 2:
            transformations.add(new CropCircleTransformation());
			break;
		case 3:
            transformations.add(new CropCircleWithBorderTransformation());
			break;
		default:
			break;
		}
		if (!transformations.isEmpty()) {
            request.transform(Bitmap.class, new MultiTransformation<>(transformations));
		}
		return request;
	}
}
