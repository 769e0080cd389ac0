/*
 * Implements the screen-casting service by forwarding almost every call to the ThrowScreenManager
 * singleton. dismissLandscapeListDialog and stopThrowScreen go to ThrowScreenViewManager instead,
 * and closeThrowScreenWindow and stop both end in the manager's stop. Listeners are kept in a
 * local list. Each registration hands the manager a fresh adapter whose callbacks relay every
 * event to all listeners in that list, in the order they were added. release empties the list, so
 * the adapter still runs but reaches no one until a listener is added again.
 */
package com.alvobex.live.base.serviceimpl;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.zwwl.IThrowScreenService;
import service.throwscreen.ThrowScreenManager;
import service.tsui.view.ThrowScreenViewManager;

public class ThrowingScreenImpl implements IThrowScreenService {

    /**
     * Every adapter built in addOnThrowingScreenListener reads this list. Its order is the order
     * callbacks are delivered in, and it holds each listener at most once as judged by equals.
     */
    private ArrayList<OnThrowingScreenListener> throwingScreenListeners = new ArrayList<>();

    @Override
    public void startBrowse(int type, ThrowScreenEntity entityExt) {
        ThrowScreenManager.getInstance().startBrowse(type,entityExt);
    }

    @Override
    public void closeThrowScreenWindow() {
        // This is the same manager call as stop(), so closing the window and stopping playback
        // behave identically from this class.
        ThrowScreenManager.getInstance().stop();
    }

    @Override
    public void stopBrowse() {
        ThrowScreenManager.getInstance().stopBrowse();
    }

    @Override
    public void connect(ThrowScreenSearchDetailBean bean) {
        ThrowScreenManager.getInstance().connectDevice(bean);
    }

    @Override
    public void disConnect(boolean needReport) {
        ThrowScreenManager.getInstance().disconnectDevices(needReport);
    }

    @Override
    public void play(int type, boolean switchFullScreen, ThrowScreenEntity mEntity) {
        ThrowScreenManager.getInstance().play(type,switchFullScreen,mEntity);

    }

    @Override
    public void pause() {
        ThrowScreenManager.getInstance().pause();
    }

    @Override
    public void playOrPause() {
        ThrowScreenManager.getInstance().togglePause();
    }

    @Override
    public boolean isPlaying() {
        return ThrowScreenManager.getInstance().isPlaying();
    }

    @Override
    public void stop() {
        ThrowScreenManager.getInstance().stop();
    }

    @Override
    public void seekTo(int progress) {
        // progress goes to the manager as given, with no range check here.
        ThrowScreenManager.getInstance().seekTo(progress);
    }

    @Override
    public ThrowScreenSearchDetailBean getConnectDeviceData() {
        return ThrowScreenManager.getInstance().getConnectedDevice();
    }

    @Override
    public ThrowScreenEntity getThrowScreenVideoEntity() {
        return  ThrowScreenManager.getInstance().getCurrentEntity();
    }


    @Override
    public void dismissLandscapeListDialog() {
        ThrowScreenViewManager.getInstance().dismissLandscapeListDialog();
    }

    @Override
    public void addOnThrowingScreenListener(OnThrowingScreenListener throwingScreenListener) {

        // The contains check uses equals, so registering the same listener twice keeps one entry,
        // and that listener is not called twice per event.
        if (!throwingScreenListeners.contains(throwingScreenListener)){
            throwingScreenListeners.add(throwingScreenListener);
        }
        // A new adapter is passed to setListener on every call, even when the listener was already
        // in the list. Every adapter reads the same list, so whichever one the manager keeps still
        // reaches all listeners registered so far.
        ThrowScreenManager.getInstance().setListener(new ThrowScreenManager.ThrowScreenListener() {

            @Override
            public void onBrowseStart(ThrowScreenEntity entity) {
                LogUtils.e("zby throwingScreenListeners : ",""+throwingScreenListeners.size());
                // The index loop rereads the size on each pass, so with listeners A then B,
                // onBrowseStart reaches A first, then B. An empty list makes this a no-op apart
                // from the log line.
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onBrowseStart(entity);
                }
            }

            @Override
            public void onSearchSuccess(List<ThrowScreenSearchDetailBean> devices) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onSearchSuccess(devices);
                }
            }

            @Override
            public void onBrowseStop() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onBrowseStop();
                }
            }

            @Override
            public void onSearchError(String errMsg) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onSearchError(errMsg);
                }
            }

            @Override
            public void onConnectSuccess(ThrowScreenSearchDetailBean device, ThrowScreenEntity entity) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onConnectSuccess(device,entity);
                }
            }

            @Override
            public void onConnectError(String errMsg) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onConnectError(errMsg);
                }
            }

            @Override
            public void onDisconnect(String reason) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onDisconnect(reason);
                }
            }

            @Override
            public void onStartLoading() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onStartLoading();
                }
            }

            @Override
            public void onPlayStart() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onPlayStart();
                }
            }

            @Override
            public void onPlayPause() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onPlayPause();
                }
            }

            @Override
            public void onPlayExit() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onPlayExit();
                }
            }

            @Override
            public void onPlayError(String errMsg) {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onPlayError(errMsg);
                }
            }

            @Override
            public void onPlayComplete() {
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    throwingScreenListeners.get(that).onPlayComplete();
                }
            }

            @Override
            public void onPlayPositionUpdate(long currentPos, long totalPos) {
                // The log line sits inside the loop, so with three listeners each position update
                // is logged three times, and nothing is logged when the list is empty.
                for (int that = 0;that<throwingScreenListeners.size();that++){
                    LogUtils.e("zby onPlayPositionUpdate : totalPos = "+totalPos+"--- currentPos :"+currentPos);
                    throwingScreenListeners.get(that).onPlayPositionUpdate(currentPos,totalPos);
                }
            }
        });
    }

    @Override
    public void stopThrowScreen() {
        ThrowScreenViewManager.getInstance().stopThrowScreen();
    }

    @Override
    public void release() {
        LogUtils.e("zby release start ",""+throwingScreenListeners.size());
        // Clearing drops every listener at once. The list object stays, so a later
        // addOnThrowingScreenListener starts from empty and works as before.
        throwingScreenListeners.clear();
        LogUtils.e("zby release end ",""+throwingScreenListeners.size());
    }
}
