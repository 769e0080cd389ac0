// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * The part of the source inside the crop frame.
 */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
