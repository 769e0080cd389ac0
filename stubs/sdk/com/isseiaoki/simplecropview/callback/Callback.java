// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
