/*
 * Wraps one RTC engine as a process-wide singleton that the live page drives in order: init,
 * prepare, joinChannel, then leaveChannel or destroy. Engine callbacks are moved to the main
 * thread and turned into listener calls, except a joined remote user, whose uid is bound to the
 * shared view from PlayerViewManager. The five public steps lock on the instance, while the posted
 * callbacks read engine and listener on the main thread without that lock. After destroy the
 * engine, view and listener are all cleared, so a later init builds everything again.
 */
package com.component.livevideo.player.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.component.livevideo.player.playerinterface.AgoraRtcPlayer;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The live room's RTC player over the Agora engine: joins the class channel as audience and draws
 * the first remote user (the teacher) in {@link PlayerViewManager}'s view.
 */
public class AgoraRtcManager implements AgoraRtcPlayer {
    private static final String TAG = "AgoraRtcManager";
    private static volatile AgoraRtcManager instance;

    /**
     * Carries callback work to the main thread when the engine reports from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init creates the engine and again after destroy; every step and callback checks
     * it first.
     */
    private RtcEngine engine;
    private AgoraRtcListener listener;
    /**
     * Taken from the latest init and read by prepare to choose the audience setup.
     */
    private boolean liveBroadcasting;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still share one
     * instance.
     */
    public static AgoraRtcManager getInstance() {
        if (instance == null) {
            synchronized (AgoraRtcManager.class) {
                if (instance == null) {
                    instance = new AgoraRtcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each callback does its work through post, so listener and view calls happen on the main
     * thread.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so events queued before destroy
                    // reach nobody once destroy has cleared it.
                    if (listener != null) {
                        listener.onAgoraRtcNotify();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Binds the joining uid to the one shared view in fit mode; this is skipped
                    // when destroy has already cleared the engine or when init got no context, so
                    // no view exists.
                    View view = PlayerViewManager.getInstance().getPlayerView();
                    if (engine != null && view != null) {
                        engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_FIT, uid));
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAgoraRtcUserOffline(uid);
                    }
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, final int state, final int reason, int elapsed) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAgoraRtcRemoteVideoStateChanged(state, reason);
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChanged(final int state, final int reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAgoraRtcConnectionStateChanged(state, reason);
                    }
                }
            });
        }
    };

    @Override
    public synchronized boolean init(Context context, AgoraRtcListener listener, String appId, boolean liveBroadcasting, String logFilePath) {
        // Listener and mode are replaced on every call, even when the engine already exists and is
        // reused, so a second init just rebinds them and returns true.
        this.listener = listener;
        this.liveBroadcasting = liveBroadcasting;
        PlayerViewManager.getInstance().init(context);
        if (engine != null) {
            return true;
        }
        // A failed create is logged and reported as false, leaving engine null so the later steps
        // do nothing and init can be tried again.
        try {
            engine = RtcEngine.create(context, appId, eventHandler);
        } catch (Exception e) {
            Log.e(TAG, "rtc engine init failed", e);
            engine = null;
        }
        return engine != null;
    }

    @Override
    public synchronized void prepare() {
        if (engine == null) {
            return;
        }
        // Only in broadcasting mode is the channel set up as a live broadcast with this client as
        // audience; otherwise neither is set. This runs between init and joinChannel, so the join
        // starts with these settings.
        if (liveBroadcasting) {
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            engine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
        engine.enableVideo();
    }

    @Override
    public synchronized int joinChannel(String token, String channelId, int uid) {
        // Without an engine this returns -7 and never reaches the engine; any other value is the
        // engine's own answer.
        if (engine == null) {
            return -7;
        }
        return engine.joinChannel(token, channelId, null, uid);
    }

    @Override
    public synchronized void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * Leaves first, then destroys the shared engine and drops the reference so a later init
     * creates a fresh one; the view is detached and the listener cleared even when no engine
     * existed.
     */
    @Override
    public synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        PlayerViewManager.getInstance().release();
        listener = null;
    }

    /**
     * Runs inline when already on the main thread, keeping the caller's order; otherwise queues
     * the work on the main looper.
     */
    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
