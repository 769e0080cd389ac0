// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * cropImageView.crop(uri).execute(callback): the source's pixels inside the frame.
 */
public class CropRequest {
    private final CropImageView cropImageView;
    private final Uri sourceUri;
    private int outputWidth;
    private int outputHeight;

    CropRequest(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    public CropRequest outputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
        this.outputHeight = 0;
        return this;
    }

    public CropRequest outputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
        this.outputWidth = 0;
        return this;
    }

    public void execute(CropCallback callback) {
        cropImageView.cropAsync(sourceUri, outputWidth, outputHeight, callback);
    }
}
