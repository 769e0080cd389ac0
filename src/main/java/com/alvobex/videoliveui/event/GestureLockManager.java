package com.alvobex.videoliveui.event;

/**
 * The shared gesture state under this name: the same instance as the core one.
 */
public final class GestureLockManager {
    private GestureLockManager() {
    }

    public static com.alvobex.videoliveui.core.GestureLockManager getInstance() {
        return com.alvobex.videoliveui.core.GestureLockManager.getInstance();
    }
}
