/*
 * Contract for an image backend: whether a URL is supported, which isFallbackNeeded asks; cache
 * setup, which init calls; and one configured load into a target.
 */
package component.imageload.engine;

import android.content.Context;

import android.graphics.Bitmap;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.request.target.Target;

import component.imageload.config.CustomConfig;

public interface ImageEngine {
	boolean supports(String url);
	void initCache(Context context, int sizeMb, MemoryCategory memoryCategory, boolean isInternalCache);
	void load(CustomConfig config, Target<Bitmap> target);
}
