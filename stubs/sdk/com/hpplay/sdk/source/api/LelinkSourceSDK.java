/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * The real SDK searches the local network for receiver devices (Lelink and DLNA) and pushes media
 * to them. This stand-in's search finds one receiver: this machine (its host name, its loopback
 * address). Connecting to a found receiver succeeds; pushed media "plays" there on the main
 * looper's clock: loading, start, a position update (seconds) each second, pause/resume, seek,
 * volume, stop, and completion at the end (a receiver here can't probe the media, so a video or
 * audio item lasts MEDIA_SECONDS); each push is printed as "[cast] device plays url from N s", what
 * the receiver's screen would show. Callbacks arrive on the main thread. Only the members the app's
 * wrapper (service.throwscreen.lebo.ThrowScreenClient) calls.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    private static LelinkSourceSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> browsed = new ArrayList<>();
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private boolean bound;
    private boolean browsing;

    public static synchronized LelinkSourceSDK getInstance() {
        if (instance == null) {
            instance = new LelinkSourceSDK();
        }
        return instance;
    }

    private LelinkSourceSDK() {
    }

    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        bound = context != null;
        final boolean result = bound;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBindCallback(result);
                }
            });
        }
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Searches for devices; here the search finds this machine's receiver (BROWSE_SUCCESS), or
     * BROWSE_ERROR_AUTH when the SDK is not bound.
     */
    public void startBrowse(boolean useLelink, boolean useDlna) {
        browsing = true;
        browsed.clear();
        if (bound && (useLelink || useDlna)) {
            browsed.add(thisMachine());
        }
        final int code = !bound ? IBrowseListener.BROWSE_ERROR_AUTH
                : browsed.isEmpty() ? IBrowseListener.BROWSE_TIMEOUT : IBrowseListener.BROWSE_SUCCESS;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!browsing) {
                    return;
                }
                browsing = false;
                if (browseListener != null) {
                    browseListener.onBrowse(code, new ArrayList<>(browsed));
                }
            }
        });
    }

    public void stopBrowse() {
        if (!browsing) {
            return;
        }
        browsing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (browseListener != null) {
                    browseListener.onBrowse(IBrowseListener.BROWSE_STOP, new ArrayList<>(browsed));
                }
            }
        });
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    /**
     * Connects to a receiver the search found (matched by uid); any other reports a failed connection.
     */
    public void connect(final LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        final boolean found = thisMachine().getUid().equals(info.getUid());
        if (found && !connected.contains(info)) {
            connected.add(info);
            info.setConnect(true);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener == null) {
                    return;
                }
                if (found) {
                    connectListener.onConnect(info, 0);
                } else {
                    connectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, IConnectListener.CONNECT_ERROR_IO);
                }
            }
        });
    }

    public boolean disConnect(final LelinkServiceInfo info) {
        if (info == null || !connected.remove(info)) {
            return false;
        }
        info.setConnect(false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(info, IConnectListener.CONNECT_INFO_DISCONNECT, 0);
                }
            }
        });
        return true;
    }

    /**
     * Pushes media to the device in playerInfo (or the connected one); with none connected
     * reports PUSH_ERROR_INIT. The receiver then plays from the start position.
     */
    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        LelinkServiceInfo target = playerInfo == null ? null : playerInfo.getLelinkServiceInfo();
        final boolean reachable = target != null && connected.contains(target);
        mainHandler.removeCallbacks(tick);
        playing = false;
        if (reachable) {
            position = Math.max(0, playerInfo.getStartPosition());
            duration = playerInfo.getType() == LelinkPlayerInfo.TYPE_IMAGE ? 0 : MEDIA_SECONDS;
            System.out.println("[cast] " + target.getName() + " plays " + playerInfo.getUrl() + " from " + position + " s");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!reachable) {
                    if (playerListener != null) {
                        playerListener.onError(ILelinkPlayerListener.PUSH_ERROR_INIT, ILelinkPlayerListener.PUSH_ERROR_NOT_CONNECTED);
                    }
                    return;
                }
                if (playerListener != null) {
                    playerListener.onLoading();
                }
                play();
            }
        });
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        mainHandler.removeCallbacks(tick);
        if (playerListener != null) {
            playerListener.onPause();
        }
    }

    public void resume() {
        if (!playing && duration > 0 && position < duration) {
            play();
        }
    }

    public void seekTo(int seconds) {
        if (duration <= 0) {
            return;
        }
        position = Math.max(0, Math.min(seconds, duration));
        if (playerListener != null) {
            playerListener.onSeekComplete(position);
            playerListener.onPositionUpdate(duration, position);
        }
    }

    public void setVolume(int percent) {
        if (playerListener != null && !connected.isEmpty()) {
            playerListener.onVolumeChanged(percent / 100f);
        }
    }

    public void stopPlay() {
        mainHandler.removeCallbacks(tick);
        boolean was = duration > 0;
        playing = false;
        duration = 0;
        position = 0;
        if (was && playerListener != null) {
            playerListener.onStop();
        }
    }

    /** Seconds a pushed video or audio item lasts on this machine's receiver. */
    public static final int MEDIA_SECONDS = 1800;

    private int position;
    private int duration;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(position + 1, duration);
            if (playerListener != null) {
                playerListener.onPositionUpdate(duration, position);
            }
            if (position >= duration) {
                playing = false;
                if (playerListener != null) {
                    playerListener.onCompletion();
                }
                return;
            }
            mainHandler.postDelayed(this, 1000);
        }
    };

    private void play() {
        playing = duration > 0;
        if (playerListener != null) {
            playerListener.onStart();
        }
        if (playing) {
            mainHandler.postDelayed(tick, 1000);
        }
    }

    /** The receiver on this machine: its host name and loopback address. */
    private static LelinkServiceInfo thisMachine() {
        String name;
        try {
            name = java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            name = "localhost";
        }
        String ip = java.net.InetAddress.getLoopbackAddress().getHostAddress();
        return new LelinkServiceInfo(name, ip, "lelink-" + name);
    }
}
