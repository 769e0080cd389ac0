/*
 * Wraps the Lelink source SDK behind one process-wide instance. The constructor installs the
 * browse, connect and player listeners and binds the SDK, and the public methods pass commands
 * straight to it. Browse results replace the found-device list, while connect and disconnect
 * callbacks add to and remove from the connected list. Both lists are guarded by locking on the
 * list itself and are handed out only as copies. Each SDK callback except onInfo and
 * onVolumeChanged becomes one update code. Playback goes to the first connected device, when there
 * is one.
 */
package service.throwscreen.lebo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import service.throwscreen.lebo.bean.MessageDeatail;

/**
 * The app's wrapper over the Lelink casting SDK: binds the SDK, keeps the devices found and
 * connected, and turns every SDK callback into one IUIUpdateListener.onUpdate(code, detail) on the
 * main thread (codes in IUIUpdateListener; position updates carry long[]{duration, position}).
 */
public class ThrowScreenClient {

    /** browse types: all devices, Lelink only, DLNA only */
    public static final int BROWSE_TYPE_ALL = 0;
    public static final int BROWSE_TYPE_LELINK = 1;
    /**
     * The value 2 is not a browse type here: browse() would then pass false for both Lelink and
     * DLNA.
     */
    public static final int BROWSE_TYPE_DLNA = 3;

    /**
     * Set once by init() under the class lock and never replaced afterwards.
     */
    private static ThrowScreenClient instance;

    private final LelinkSourceSDK sdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the devices from the latest successful browse. browse() empties it, and each
     * successful browse callback replaces its whole content.
     */
    private final List<LelinkServiceInfo> browseDevices = new ArrayList<>();
    /**
     * Holds the connected devices in connection order, without duplicates; the first one is the
     * target of playback.
     */
    private final List<LelinkServiceInfo> connectedDevices = new ArrayList<>();
    /**
     * Read when a queued update runs, not when it is queued. With null, updates are dropped.
     */
    private IUIUpdateListener uiUpdateListener;

    /**
     * Binds the SDK once with the app's casting id and secret.
     */
    public static synchronized ThrowScreenClient init(String appId, String appSecret) {
        // Later calls return the first instance and ignore their id and secret.
        if (instance == null) {
            instance = new ThrowScreenClient(App.getInstance().app, appId, appSecret);
        }
        return instance;
    }

    private ThrowScreenClient(Context context, String appId, String appSecret) {
        // The three listener fields are initialised before this constructor body runs, even though
        // they are declared further down, so the SDK never receives null here.
        sdk = LelinkSourceSDK.getInstance();
        sdk.setBrowseResultListener(browseListener);
        sdk.setConnectListener(connectListener);
        sdk.setPlayListener(playerListener);
        // The bind result is only logged; commands sent after a failed bind still go to the SDK.
        sdk.bindSdk(context, appId, appSecret, new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean success) {
                LogUtils.d("ThrowScreenClient bind " + (success ? "success" : "failure"));
            }
        });
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        this.uiUpdateListener = listener;
    }

    /**
     * @param type BROWSE_TYPE_ALL, BROWSE_TYPE_LELINK or BROWSE_TYPE_DLNA
     */
    public void browse(int type) {
        // Cleared before the scan starts, so getBrowseDevices() does not return devices from the
        // previous scan while the new one runs.
        synchronized (browseDevices) {
            browseDevices.clear();
        }
        // Example: BROWSE_TYPE_DLNA (3) gives lelink false and dlna true; BROWSE_TYPE_ALL gives
        // both true.
        boolean lelink = type == BROWSE_TYPE_ALL || type == BROWSE_TYPE_LELINK;
        boolean dlna = type == BROWSE_TYPE_ALL || type == BROWSE_TYPE_DLNA;
        sdk.startBrowse(lelink, dlna);
    }

    public void stopBrowse() {
        sdk.stopBrowse();
    }

    public List<LelinkServiceInfo> getBrowseDevices() {
        synchronized (browseDevices) {
            return new ArrayList<>(browseDevices);
        }
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        synchronized (connectedDevices) {
            return new ArrayList<>(connectedDevices);
        }
    }

    public void connect(LelinkServiceInfo info) {
        sdk.connect(info);
    }

    public void disconnect(LelinkServiceInfo info) {
        sdk.disConnect(info);
    }

    /**
     * Edits only the local list and leaves the SDK connection as it is. The disconnect callback
     * also calls this.
     */
    public void removeConnectedDevice(LelinkServiceInfo info) {
        synchronized (connectedDevices) {
            connectedDevices.remove(info);
        }
    }

    /**
     * @param mediaType LelinkPlayerInfo.TYPE_AUDIO, TYPE_VIDEO or TYPE_IMAGE
     * @param screenCode the device's screen code, when it asks for one
     */
    public void play(String url, int mediaType, String screenCode) {
        // Starts from position 0.
        playWithPosition(url, mediaType, screenCode, 0);
    }

    /**
     * @param position start position, seconds
     */
    public void playWithPosition(String url, int mediaType, String screenCode, int position) {
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        playerInfo.setUrl(url);
        playerInfo.setType(mediaType);
        playerInfo.setStartPosition(position);
        playerInfo.setScreenCode(screenCode);
        // The device is taken from a copy of the connected list, oldest connection first. With no
        // device connected, the player info goes out without one.
        List<LelinkServiceInfo> devices = getConnectedDevices();
        if (!devices.isEmpty()) {
            playerInfo.setLelinkServiceInfo(devices.get(0));
        }
        sdk.startPlayMedia(playerInfo);
    }

    public void pause() {
        sdk.pause();
    }

    public void resume() {
        sdk.resume();
    }

    public void stopPlay() {
        sdk.stopPlay();
    }

    public void seekTo(int position) {
        sdk.seekTo(position);
    }

    public void setVolume(int volume) {
        sdk.setVolume(volume);
    }

    private void update(final int type, final String text, final Object obj) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (uiUpdateListener != null) {
                    uiUpdateListener.onUpdate(type, new MessageDeatail(text, obj));
                }
            }
        };
        // On the main thread, the update runs at once and reaches the listener before this method
        // returns. From any other thread, it is queued behind pending main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private final IBrowseListener browseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            // Any code other than success or the auth error is reported as no result. The found
            // list changes only on success.
            if (resultCode == BROWSE_SUCCESS) {
                synchronized (browseDevices) {
                    browseDevices.clear();
                    if (list != null) {
                        browseDevices.addAll(list);
                    }
                }
                update(IUIUpdateListener.STATE_SEARCH_SUCCESS, "搜索成功", null);
            } else if (resultCode == BROWSE_ERROR_AUTH) {
                update(IUIUpdateListener.STATE_SEARCH_ERROR, "Auth错误", null);
            } else {
                update(IUIUpdateListener.STATE_SEARCH_NO_RESULT, "搜索结束", null);
            }
        }
    };

    private final IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo serviceInfo, int extra) {
            synchronized (connectedDevices) {
                // Equality here is LelinkServiceInfo's own. A repeated connect of an equal device
                // keeps a single entry but still reports success.
                if (!connectedDevices.contains(serviceInfo)) {
                    connectedDevices.add(serviceInfo);
                }
            }
            update(IUIUpdateListener.STATE_CONNECT_SUCCESS, serviceInfo.getName() + "连接成功", serviceInfo);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra) {
            // Only a plain disconnect removes the device. Any other reason is reported as a
            // connect failure and leaves the connected list unchanged.
            if (what == CONNECT_INFO_DISCONNECT) {
                removeConnectedDevice(serviceInfo);
                update(IUIUpdateListener.STATE_DISCONNECT, serviceInfo.getName() + "连接断开", serviceInfo);
            } else {
                update(IUIUpdateListener.STATE_CONNECT_FAILURE, serviceInfo.getName() + "连接失败", serviceInfo);
            }
        }
    };

    private final ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            update(IUIUpdateListener.STATE_LOADING, "开始加载", null);
        }

        @Override
        public void onStart() {
            update(IUIUpdateListener.STATE_PLAY, "开始播放", null);
        }

        @Override
        public void onPause() {
            update(IUIUpdateListener.STATE_PAUSE, "暂停播放", null);
        }

        @Override
        public void onCompletion() {
            update(IUIUpdateListener.STATE_COMPLETION, "播放完成", null);
        }

        @Override
        public void onStop() {
            update(IUIUpdateListener.STATE_STOP, "播放结束", null);
        }

        @Override
        public void onSeekComplete(int position) {
            // The position travels as the text, and obj is null.
            update(IUIUpdateListener.STATE_SEEK, String.valueOf(position), null);
        }

        @Override
        public void onInfo(int what, int extra) {
            // Info events are only logged and reach no listener.
            LogUtils.d("ThrowScreenClient info " + what + " " + extra);
        }

        @Override
        public void onError(int what, int extra) {
            update(IUIUpdateListener.STATE_PLAY_ERROR, "播放错误 " + what + ":" + extra, null);
        }

        // Volume changes reach no listener.
        @Override
        public void onVolumeChanged(float percent) {
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            // obj holds the position first, then the duration, as the SDK passes them. For
            // example, 30 into 600 gives the text 30/600 and long[]{30, 600}.
            update(IUIUpdateListener.STATE_POSITION_UPDATE, position + "/" + duration, new long[]{position, duration});
        }
    };
}
