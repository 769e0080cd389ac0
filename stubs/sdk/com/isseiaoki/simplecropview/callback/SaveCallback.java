// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/**
 * The bitmap is written to the Uri given to SaveRequest.execute.
 */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
