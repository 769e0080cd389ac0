/*
 * Single process-wide entry point for screen casting through ThrowScreenClient: callers run
 * initClient, then browse, connect and play, and most methods return early while the client is
 * null. SDK events reach one IUIUpdateListener as an integer update type. That listener turns them
 * into ThrowScreenListener calls and updates the shared state: the paused flag, the connected
 * device, the current and browse entities, and the firstBrowse and switching flags. Play
 * completion and play errors disconnect every device, and an exit does too unless a device switch
 * caused it.
 */
package service.throwscreen;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import service.throwscreen.lebo.IUIUpdateListener;
import service.throwscreen.lebo.ThrowScreenClient;
import service.throwscreen.lebo.bean.MessageDeatail;
import service.throwscreen.lebo.util.DeviceMatcher;

/**
 * 投屏管理类，统一管理所有投屏行为
 */
public class ThrowScreenManager {
    private static ThrowScreenManager instance;
    private ThrowScreenClient client;
    // 当前投屏实体
    private ThrowScreenEntity currentEntity;
    private ThrowScreenSearchDetailBean connectedDevice;
    // 是否暂停
    private boolean paused = false;
    // 播放参数
    private String playParam = null;
    /**
     * True from startBrowse until the first browse-success event, and cleared by stopBrowse; it
     * decides how a browse-end event is reported.
     */
    private boolean firstBrowse = true; // 是否首次浏览
    // 回调接口
    private ThrowScreenListener listener;

    // 浏览时传入的投屏实体
    private ThrowScreenEntity browseEntity = null;

    /**
     * Creates the instance on the first call, locking on the class only while the instance is
     * still null.
     */
    public static ThrowScreenManager getInstance() {
        if (instance == null) {
            synchronized (ThrowScreenManager.class) {
                if (instance == null) {
                    instance = new ThrowScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void initClient(String appId, String appSecret) {
        // Must run before the other calls, since until then client is null. Calling it again
        // replaces the client and registers the same update listener on the new one.
        client = ThrowScreenClient.init(appId, appSecret);
        client.setUIUpdateListener(updateListener);
    }

    /**
     * 开始设备浏览搜索
     */
    public void startBrowse(int type, ThrowScreenEntity entity) {
        // Stored even when client is null; it is handed back with onConnectSuccess.
        this.browseEntity = entity;
        if (client != null) {
            int deviceType;
            // Only type 2 is remapped, to 3; 0, 1 and any other value pass through unchanged, for
            // example 5 stays 5.
            switch (type) {
                case 0:
                    deviceType = 0;
                    break;
                case 1:
                    deviceType = 1;
                    break;
                case 2:
                    deviceType = 3;
                    break;
                default:
                    deviceType = type;
                    break;
            }
            // Re-arms the first-success check, so this browse's first result is treated as a fresh
            // search.
            if (!firstBrowse) {
                firstBrowse = true;
            }
            client.browse(deviceType);
            if (listener != null) {
                listener.onBrowseStart(entity);
            }
        }
    }

    /**
     * 停止设备浏览搜索
     */
    public void stopBrowse() {
        if (client != null) {
            firstBrowse = false;
            client.stopBrowse();
        }
    }

    // 标记是否正在切换设备
    private boolean switching = false;

    /**
     * 连接指定设备
     */
    public void connectDevice(ThrowScreenSearchDetailBean device) {
        if (client != null) {
            // When any device is already connected, playback stops and every device is
            // disconnected first, with switching set so that the resulting exit event does not
            // disconnect again.
            if (client.getConnectedDevices() != null && client.getConnectedDevices().size() > 0) {
                switching = true;
                client.stopPlay();
                //断开所有的连接
                disconnectDevices(true);
            }
            // 根据设备信息匹配实际设备
            List<LelinkServiceInfo> list = client.getBrowseDevices();
            // Connects every browsed device that DeviceMatcher considers the same, so more than
            // one connect may be issued; with no match, no connect is made.
            for (LelinkServiceInfo info : list) {
                if (DeviceMatcher.isSameDevice(device, info)) {
                    client.connect(info);
                }
            }
        }
    }

    /**
     * 断开设备连接
     */
    public void disconnectDevice(LelinkServiceInfo device) {
        if (client != null) {
            client.disconnect(device);
            client.removeConnectedDevice(device);
        }
    }

    /**
     * 断开所有设备连接
     */
    public void disconnectDevices(boolean disconnectAll) {
        // With disconnectAll false, every connected device except the one matching connectedDevice
        // is disconnected, and nothing happens if connectedDevice is null.
        List<LelinkServiceInfo> devices = client.getConnectedDevices();
        if (devices != null && devices.size() > 0) {
            if (client != null) {
                if (disconnectAll) {
                    for (LelinkServiceInfo device : devices) {
                        disconnectDevice(device);
                    }
                    // Cleared only on the disconnect-all path; the keep-one path leaves
                    // connectedDevice set.
                    connectedDevice = null;
                } else if (connectedDevice != null) {
                    for (LelinkServiceInfo device : devices) {
                        if (!DeviceMatcher.isSameDevice(connectedDevice, device)) {
                            disconnectDevice(device);
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始播放
     */
    public void play(int scene, boolean isOnlineVideo, ThrowScreenEntity throwScreenEntity) {
        if (client == null) {
            return;
        }
        // Recorded before the device check, so getCurrentEntity returns it even when nothing ends
        // up playing.
        this.currentEntity = throwScreenEntity;
        List<LelinkServiceInfo> devices = client.getConnectedDevices();
        if (devices == null || devices.isEmpty()) {
            return;
        }

        // A paused session resumes instead of starting over, and the scene and entity passed in
        // are ignored.
        if (paused) {
            paused = false;
            client.resume();
            return;
        }
        // Scenes 1, 2 and 3 become 101, 102 and 103; any other value, for example 0, becomes 2.
        int realScene = 2;
        switch (scene) {
            case 1:
                realScene = 101;
                break;
            case 2:
                realScene = 102;
                break;
            case 3:
                realScene = 103;
                break;
        }


        // Online video plays from the start; otherwise the entity's last recorded progress, which
        // must be non-null, is passed as the start position.
        if (isOnlineVideo) {
            client.play(throwScreenEntity.getUrl(), realScene, playParam);
        } else {
            client.playWithPosition(throwScreenEntity.getUrl(), realScene, playParam, throwScreenEntity.getLastPlayProgressRecord().intValue());
        }
    }


    // 获取当前实体
    public ThrowScreenEntity getCurrentEntity() {
        return currentEntity;
    }


    // 获取当前连接的设备
    public ThrowScreenSearchDetailBean getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (client != null && client.getConnectedDevices() != null && !client.getConnectedDevices().isEmpty()) {
            // Set before the SDK confirms anything; the pause event (type 21) sets it again only
            // when currentEntity is non-null.
            paused = true;
            client.pause();
        }
    }

    /**
     * 切换暂停/继续状态
     */
    public void togglePause() {
        if (client == null) {
            return;
        }
        // Resuming here leaves paused true until a play-start or loading event (type 20 or 27)
        // clears it.
        if (paused) {
            client.resume();
        } else {
            pause();
        }
    }

    /**
     * 检查是否在播放状态
     */
    public boolean isPlaying() {
        // Reflects only the paused flag, so it is also true when nothing is connected or playing.
        return !paused;
    }

    /**
     * 停止投屏/退出投屏
     */
    public void stop() {
        LogUtils.e("click  stop");
        // Only stops playback; the type 23 exit handler disconnects devices if that event arrives.
        if (client == null || client.getConnectedDevices() == null || client.getConnectedDevices().isEmpty()) {
            return;
        }
        client.stopPlay();
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        if (client == null) {
            return;
        }
        client.setVolume(volume);
    }

    /**
     * 拖动进度（秒）
     */
    public void seekTo(int position) {
        if (client == null) {
            return;
        }
        client.seekTo(position);
    }

    // 设置回调监听器
    public void setListener(ThrowScreenListener listener) {
        this.listener = listener;
    }

    /**
     * 投屏状态回调接口
     */
    public interface ThrowScreenListener {

        void onSearchError(String message);

        void onBrowseStart(ThrowScreenEntity entity);

        void onBrowseStop();

        void onConnectSuccess(ThrowScreenSearchDetailBean device, ThrowScreenEntity entity);


        void onConnectError(String message);

        void onDisconnect(String message);

        void onPlayStart();

        void onPlayPause();

        void onPlayPositionUpdate(long position, long duration);

        void onPlayComplete();

        void onPlayError(String message);

        void onPlayExit();

        void onStartLoading();

        void onSearchSuccess(List<ThrowScreenSearchDetailBean> devices);
    }

    /**
     * Dispatches on the SDK update type; codes not handled below only produce the log line, which
     * also requires messageDeatail to be non-null.
     */
    private IUIUpdateListener updateListener = new IUIUpdateListener() {

        @Override
        public void onUpdate(int updateType, MessageDeatail messageDeatail) {
            LogUtils.e("ContentValues", "onUpdate :" + updateType + " text:" + messageDeatail.text);
            if (updateType == 1) {
                //浏览成功
                if (firstBrowse) {
                    firstBrowse = false;
                    LogUtils.e("ContentValues", "搜索成功");
                }
                try {
                    List<ThrowScreenSearchDetailBean> list = new ArrayList<>();
                    // Rebuilds the whole list from the client's current browse results on every
                    // success event, so the listener gets a full snapshot each time; an empty
                    // result gives an empty list.
                    List<LelinkServiceInfo> lelinkServiceInfos = client.getBrowseDevices();
                    if (lelinkServiceInfos != null && lelinkServiceInfos.size() > 0) {
                        for (int j = 0; j < lelinkServiceInfos.size(); j++) {
                            LelinkServiceInfo lelinkServiceInfo = lelinkServiceInfos.get(j);
                            ThrowScreenSearchDetailBean entity = new ThrowScreenSearchDetailBean();
                            entity.setName(lelinkServiceInfo.getName());
                            entity.setIp(lelinkServiceInfo.getIp());
                            entity.setUid(lelinkServiceInfo.getUid());
                            entity.setConnect(lelinkServiceInfo.isConnect());
                            list.add(entity);
                        }
                    }
                    if (listener != null) {
                        listener.onSearchSuccess(list);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (listener != null) {
                        listener.onSearchError("");
                    }
                }

            } else if (updateType == 2) {
                //授权错误
                if (listener != null) {
                    // Auth failures are reported through the search-error callback.
                    listener.onSearchError("Auth错误");
                }
            } else if (updateType == 3) {
                //浏览结束
                LogUtils.e("isFirstBrowse :  ", "" + firstBrowse);
                // Still true means no browse success arrived since the last startBrowse, so the
                // end is reported as a search with a null device list.
                if (firstBrowse) {
                    if (listener != null) {
                        listener.onSearchSuccess(null);
                    }
                } else {
                    LogUtils.e("ContentValues", "onBrowseStop");
                    if (listener != null) {
                        listener.onBrowseStop();
                    }
                }
            } else if (updateType == 10) {
                //连接成功
                LogUtils.e("ContentValues", "ToastUtil " + messageDeatail.text);
                LelinkServiceInfo lelinkServiceInfo = (LelinkServiceInfo) messageDeatail.obj;
                // connectedDevice is only recorded when a listener is set; without one,
                // getConnectedDevice keeps its previous value.
                if (listener != null) {
                    connectedDevice = new ThrowScreenSearchDetailBean();
                    connectedDevice.setName(lelinkServiceInfo.getName());
                    connectedDevice.setUid(lelinkServiceInfo.getUid());
                    connectedDevice.setIp(lelinkServiceInfo.getIp());
                    connectedDevice.setConnect(lelinkServiceInfo.isConnect());

                    listener.onConnectSuccess(connectedDevice, browseEntity);
                }
            } else if (updateType == 11) {

                //断开连接
                LelinkServiceInfo lelinkServiceInfo = (LelinkServiceInfo) messageDeatail.obj;
                LogUtils.e("ContentValues", "连接断开 :  " + messageDeatail.text + "--" + lelinkServiceInfo.getName());
                // Any disconnect event clears connectedDevice, even when it names a device other
                // than the one recorded.
                connectedDevice = null;
                if (listener != null) {
                    listener.onDisconnect(messageDeatail.text);
                }
            } else if (updateType == 12) {

                //连接错误
                LogUtils.e("ContentValues", "ToastUtil " + messageDeatail.text);
                if (listener != null) {
                    listener.onConnectError(messageDeatail.text);
                }
            } else if (updateType == 20) {
                //开始播放
                paused = false;
                LogUtils.e("ContentValues", "ToastUtil 开始播放");
                if (listener != null) {
                    // Both play-start and loading events clear paused, which is what ends a resume
                    // started by togglePause.
                    listener.onPlayStart();
                }
            } else if (updateType == 21) {
                //暂停播放
                LogUtils.e("ContentValues", "callback pause");
                // A pause event with no current entity neither sets paused nor notifies the
                // listener.
                if (currentEntity != null) {
                    paused = true;
                    if (listener != null) {
                        listener.onPlayPause();
                    }
                }
            } else if (updateType == 22) {
                //播放完成
                LogUtils.e("ContentValues", "ToastUtil 播放完成");
                if (listener != null) {
                    listener.onPlayComplete();
                }
                // After the listener is told, completion resets all session state, disconnects
                // every device and stops browsing.
                connectedDevice = null;
                currentEntity = null;
                browseEntity = null;
                disconnectDevices(true);
                stopBrowse();
            } else if (updateType == 23) {
                //退出播放
                LogUtils.e("ContentValues", "STATE_STOP 播放结束");
                paused = false;
                connectedDevice = null;
                if (listener != null && client != null) {
                    listener.onPlayExit();
                }
                // When connectDevice caused this exit, its own disconnect already ran, so this one
                // is skipped; the flag is then reset for the next exit.
                if (!switching) {
                    disconnectDevices(true);
                }
                switching = false;
                stopBrowse();
            } else if (updateType == 24) {
                //拖动进度
                LogUtils.e("ContentValues", "callback seek:" + messageDeatail.text);
            } else if (updateType == 25) {
                //播放位置更新
                long[] array = (long[]) messageDeatail.obj;
                // obj must be a long array of at least two values, position first and duration
                // second.
                long position = array[0];
                long duration = array[1];
                if (listener != null) {
                    listener.onPlayPositionUpdate(position, duration);
                }
            } else if (updateType == 26) {
                //播放错误
                currentEntity = null;
                LogUtils.e("ContentValues", "callback error:" + messageDeatail.text);
                if (listener != null) {
                    listener.onPlayError(messageDeatail.text);
                }
                // A play error drops the current entity and disconnects every device, while
                // browseEntity is kept.
                disconnectDevices(true);
            } else if (updateType == 27) {
                //开始加载
                paused = false;
                LogUtils.e("ContentValues", "ToastUtil 开始加载");
                if (listener != null) {
                    listener.onStartLoading();
                }
            } else if (updateType == 28) {
                LogUtils.e("ContentValues", "input screencode");
            } else if (updateType == 29) {
                LogUtils.e("ContentValues", "unsupport relevance data");
            }
        }
    };
}
