package com.alvobex.videoliveui.core;

/**
 * Shared state of the player gestures: the lock button (taps and swipes ignored), the gesture lock
 * while a question is up (no play/pause by double tap), full screen, and whether the page turns
 * with the device.
 */
public class GestureLockManager {
    private static volatile GestureLockManager instance;

    private boolean locked;
    private boolean gestureLocked;
    private boolean fullScreen;
    private boolean changeOrientation;
    private boolean flowerHintShowing;
    private boolean voteHintShowing;

    public static GestureLockManager getInstance() {
        if (instance == null) {
            synchronized (GestureLockManager.class) {
                if (instance == null) {
                    instance = new GestureLockManager();
                }
            }
        }
        return instance;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isGestureLocked() {
        return gestureLocked;
    }

    public void setGestureLocked(boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isChangeOrientation() {
        return changeOrientation;
    }

    public void setChangeOrientation(boolean changeOrientation) {
        this.changeOrientation = changeOrientation;
    }

    public boolean isFlowerHintShowing() {
        return flowerHintShowing;
    }

    public void setFlowerHintShowing(boolean flowerHintShowing) {
        this.flowerHintShowing = flowerHintShowing;
    }

    public boolean isVoteHintShowing() {
        return voteHintShowing;
    }

    public void setVoteHintShowing(boolean voteHintShowing) {
        this.voteHintShowing = voteHintShowing;
    }

    /**
     * Back to the defaults (the player UI left the window).
     */
    public void release() {
        locked = false;
        gestureLocked = false;
        fullScreen = false;
        changeOrientation = false;
        flowerHintShowing = false;
        voteHintShowing = false;
    }
}
