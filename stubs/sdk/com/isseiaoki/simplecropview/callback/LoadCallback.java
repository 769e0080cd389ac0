// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview.callback;

/**
 * The image is loaded and shown with its crop frame.
 */
public interface LoadCallback extends Callback {
    void onSuccess();
}
