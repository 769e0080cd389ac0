package com.component.livevideo.player.playerinterface;

import android.content.Context;

/**
 * The live room's RTC video player: set up the engine, join the class channel as audience and show
 * the teacher's video, leave, tear down. Outcomes come back through {@link AgoraRtcListener}.
 */
public interface AgoraRtcPlayer {

    /**
     * @return whether the engine could be created
     */
    boolean init(Context context, AgoraRtcListener listener, String appId, boolean liveBroadcasting, String logFilePath);

    /** Readies video and the view the remote video is drawn in. */
    void prepare();

    /** @return 0 when the join started, else the engine's error code */
    int joinChannel(String token, String channelId, int uid);

    void leaveChannel();

    void destroy();

    /**
     * Engine events, delivered on the main thread.
     */
    interface AgoraRtcListener {
        /** state: 0 stopped, 1 starting, 2 decoding, 3 frozen, 4 failed */
        void onAgoraRtcRemoteVideoStateChanged(int state, int reason);

        void onAgoraRtcUserOffline(int uid);

        void onAgoraRtcConnectionStateChanged(int state, int reason);

        /** The channel was joined. */
        void onAgoraRtcNotify();
    }
}
