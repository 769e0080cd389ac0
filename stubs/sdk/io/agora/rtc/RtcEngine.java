/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine (Agora Video SDK 3.x). The real engine is
 * a native audio/video service; this one keeps the channel state only: joining succeeds for a
 * non-empty channel name and reports onJoinChannelSuccess and CONNECTED on the main thread, no
 * remote user ever joins, so no remote video arrives and renderer views stay black. Only the
 * members the live room's RTC wrapper calls.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private String channel;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * One engine per app, as in the SDK; an empty app id is refused (the SDK's -101).
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid app id (-101)");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.channel = null;
            instance.remoteCanvas = null;
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        remoteCanvas = remote;
        return 0;
    }

    /**
     * 0 when the join starts (then onJoinChannelSuccess follows), -2 for an empty channel, -17 when
     * already in a channel.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && channelName.equals(channel)) {
                    handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        remoteCanvas = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
                }
            }
        });
        return 0;
    }
}
