/*
 * Contract for the throw-screen feature: device browsing by type, connecting to a
 * ThrowScreenSearchDetailBean, playback control for a ThrowScreenEntity, and listener callbacks
 * for each stage.
 */
package service.interfaces.zwwl;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;

import java.util.List;

public interface IThrowScreenService {
    /**
     * Type codes taken by startBrowse and play; the values are 0, 1, 3 and 4, with no constant for
     * 2.
     */
    int TYPE_ALL = 0;
    int TYPE_LELINK = 1;
    int TYPE_DLNA = 3;
    int TYPE_IM = 4;

    void startBrowse(int type, ThrowScreenEntity entity);

    void stopBrowse();

    void play(int type, boolean isSame, ThrowScreenEntity entity);

    /**
     * seekTo takes an int in ms, while onPlayPositionUpdate reports position and duration as long.
     */
    void seekTo(int ms);

    void stop();

    void pause();

    void playOrPause();

    void stopThrowScreen();

    boolean isPlaying();

    void release();

    void disConnect(boolean isOnActivityDestroy);

    void dismissLandscapeListDialog();

    void connect(ThrowScreenSearchDetailBean bean);

    ThrowScreenSearchDetailBean getConnectDeviceData();

    ThrowScreenEntity getThrowScreenVideoEntity();

    /**
     * 关闭播放窗口
     */
    void closeThrowScreenWindow();

    /**
     * Registered through addOnThrowingScreenListener; callbacks cover search, connection, playback
     * and browse states.
     */
    interface OnThrowingScreenListener {
        void onSearchSuccess(List<ThrowScreenSearchDetailBean> data);

        void onSearchError(String errorMessage);

        void onStartLoading();

        void onConnectError(String errorMsg);

        void onConnectSuccess(ThrowScreenSearchDetailBean connectDeviceData, ThrowScreenEntity throwScreenVideoEntity);

        void onPlayStart();

        void onPlayPause();

        void onPlayError(String errorMessage);

        void onPlayExit();

        void onPlayComplete();

        void onPlayPositionUpdate(long position, long duration);

        void onBrowseStart(ThrowScreenEntity entity);

        void onBrowseStop();

        void onDisconnect(String reason);
    }

    void addOnThrowingScreenListener(OnThrowingScreenListener listener);
}
