package com.alvobex.videoliveui.listener;

/**
 * Told when the live bottom bar's full-screen button switches full screen on or off.
 */
public interface WholeScreenChangeListener {
    void onWholeScreenChange(boolean isFullScreen);

    /**
     * The name the bottom bar calls.
     */
    default void onWholeScreenChanged(boolean isFullScreen) {
        onWholeScreenChange(isFullScreen);
    }
}
