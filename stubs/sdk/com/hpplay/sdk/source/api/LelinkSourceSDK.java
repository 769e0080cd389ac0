/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * The real SDK searches the local network for receiver devices (Lelink and DLNA) and pushes media
 * to them. This stand-in has no network search: a search finds no device and ends, reporting so
 * through the browse listener; a connection can't be made (connect listener: failed), and media
 * can't be pushed without a connected device (player listener: error). Callbacks arrive on the
 * main thread. Only the members the app's wrapper (service.throwscreen.lebo.ThrowScreenClient)
 * calls.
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
     * Searches for devices; here the search ends at once with none found (BROWSE_TIMEOUT), or
     * BROWSE_ERROR_AUTH when the SDK is not bound.
     */
    public void startBrowse(boolean useLelink, boolean useDlna) {
        browsing = true;
        browsed.clear();
        final int code = bound ? IBrowseListener.BROWSE_TIMEOUT : IBrowseListener.BROWSE_ERROR_AUTH;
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
     * No device can be reached here: reports a failed connection.
     */
    public void connect(final LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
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
     * reports PUSH_ERROR_INIT.
     */
    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        LelinkServiceInfo target = playerInfo == null ? null : playerInfo.getLelinkServiceInfo();
        final boolean reachable = target != null && connected.contains(target);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener == null) {
                    return;
                }
                if (!reachable) {
                    playerListener.onError(ILelinkPlayerListener.PUSH_ERROR_INIT, ILelinkPlayerListener.PUSH_ERROR_NOT_CONNECTED);
                }
            }
        });
    }

    public void pause() {
        // nothing plays without a connected device
    }

    public void resume() {
        // nothing plays without a connected device
    }

    public void seekTo(int position) {
        // nothing plays without a connected device
    }

    public void setVolume(int percent) {
        // nothing plays without a connected device
    }

    public void stopPlay() {
        // nothing plays without a connected device
    }
}
