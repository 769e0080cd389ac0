/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * Playback state on the connected device.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {

    /** onError what: the media could not be pushed to a device */
    int PUSH_ERROR_INIT = 210000;
    /** onError extra: no device is connected */
    int PUSH_ERROR_NOT_CONNECTED = 210001;

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    /**
     * @param duration total length, seconds
     * @param position current position, seconds
     */
    void onPositionUpdate(long duration, long position);
}
