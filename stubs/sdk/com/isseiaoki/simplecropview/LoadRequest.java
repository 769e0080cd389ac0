// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * cropImageView.load(uri).initialFrameRect(rect).useThumbnail(true).execute(callback)
 */
public class LoadRequest {
    private final CropImageView cropImageView;
    private final Uri sourceUri;
    private RectF initialFrameRect;
    private boolean useThumbnail;

    LoadRequest(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    /**
     * The frame to start with, in the source image's pixels; null centres the largest frame of
     * the ratio.
     */
    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    /**
     * Show a downsampled copy instead of the full image (cropping still reads the source).
     */
    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public void execute(LoadCallback callback) {
        cropImageView.loadAsync(sourceUri, useThumbnail, initialFrameRect, callback);
    }
}
