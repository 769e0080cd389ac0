/*
 * A process-wide singleton that connects the screen-casting service's callbacks to the UI. init
 * registers one callback object. A browse start stores the entity and opens the landscape device
 * list, search results fill that list, and picking a device connects only when the stored entity
 * has a URL. On a successful connection it saves the local playback position for non-live content,
 * starts playback and notifies the single UI listener. Completion and progress are forwarded as
 * well. The exit dialog and stopThrowScreen stop the service and report the current entity.
 * landscapeDialog, prepareConnectEntity and onThrowScreenListener are shared between the callbacks
 * and the public methods.
 */
package service.tsui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import business.interfaces.BusinessTransfer;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import service.interfaces.zwwl.IThrowScreenService;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.tsui.view.dialog.ThrowScreenExitDialog;
import service.tsui.view.dialog.ThrowScreenLandscapeDialog;
import service.tsui.view.listener.OnThrowScreenListener;

import uniform.custom.stack.ActivityStack;

/**
 * desc   : 投屏 相关页面
 */
public class ThrowScreenViewManager {
    private static ThrowScreenViewManager instance;
    private ThrowScreenLandscapeDialog landscapeDialog;
    private ThrowScreenEntity prepareConnectEntity;
    private OnThrowScreenListener onThrowScreenListener;

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static ThrowScreenViewManager getInstance() {
        if (instance == null) {
            instance = new ThrowScreenViewManager();
        }
        return instance;
    }

    /**
     * Callbacks only reach this class after this registration, so init must run before casting
     * starts.
     */
    public void init(){
        //进行回调处理
        ZwwlServiceTransfer.$().getThrowScreenService().addOnThrowingScreenListener(onThrowingScreenClick);
    }

    /**
     * The context is not used. Only one listener is held, and a new one replaces the previous one.
     */
    public void addOnThrowScreenListener(Context context, OnThrowScreenListener onThrowScreenListener) {
        this.onThrowScreenListener = onThrowScreenListener;
    }

    /**
     * This clears whatever listener is set, no matter which caller added it.
     */
    public void removeThrowScreenListener(Context context) {
        this.onThrowScreenListener = null;
    }

    /**
     * Field initialisation runs at construction, so this object already exists when init registers
     * it.
     */
    IThrowScreenService.OnThrowingScreenListener onThrowingScreenClick = new IThrowScreenService.OnThrowingScreenListener() {
        @Override
        public void onBrowseStart(ThrowScreenEntity entity) {
            // Kept so that a later device pick can check whether the entity has a URL.
            prepareConnectEntity = entity;
            //步骤 2. 当前正在播放视频处于“开始浏览中”的状态，开始显示投屏列表
            showLandscapeListDialog();
        }

        @Override
        public void onBrowseStop() {
            //暂无业务
        }

        @Override
        public void onSearchSuccess(List<ThrowScreenSearchDetailBean> list) {
            //步骤 3. 列表搜索成功，获取已连接的设备数据，ui界面显示搜索到的设备信息
            if (landscapeDialog != null) {
                // The dialog receives the results together with the service's current
                // connected-device data.
                landscapeDialog.setScreenListData(list,
                        ZwwlServiceTransfer.$().getThrowScreenService().getConnectDeviceData());
            }
        }

        @Override
        public void onSearchError(String errorMessage) {
            //列表搜索失败，ui界面显示异常信息
            if (landscapeDialog != null) {
                // On a search error, the dialog receives nulls for both lists.
                landscapeDialog.setScreenListData(null, null);
            }
        }

        @Override
        public void onDisconnect(String errorMessage) {
            //暂无业务
        }

        @Override
        public void onConnectSuccess(ThrowScreenSearchDetailBean connectDeviceBean,
                                     ThrowScreenEntity throwScreenEntity) {
            // If either argument is null, the callback does nothing.
            if (connectDeviceBean != null && throwScreenEntity != null) {
                //连接成功后，保存视频播放进度
                if(!throwScreenEntity.isLive()) {
                    // The video manager's progress is divided by 1000, so 125000 is stored as 125.
                    // Live content keeps no position.
                    LogUtils.e("xyz onConnectSuccess : " + BusinessTransfer.$().getiVideoManager().getVideoProgress() / 1000L);
                    throwScreenEntity.setLastPlayProgressRecord(
                            BusinessTransfer.$().getiVideoManager().getVideoProgress() / 1000L);
                }
                //开始播放视频
                ZwwlServiceTransfer.$().getThrowScreenService().play(2, false, throwScreenEntity);
                //更新界面信息
                if (onThrowScreenListener != null) {
                    onThrowScreenListener.onStartThrowScreen(throwScreenEntity, connectDeviceBean);
                }
            }
        }

        @Override
        public void onConnectError(String errorMessage) {
            ToastUtils.t("连接失败，请重新连接");
        }

        @Override
        public void onStartLoading() {
            //暂无业务
        }

        @Override
        public void onPlayStart() {
            //暂无业务
        }

        @Override
        public void onPlayPause() {
            //暂无业务
        }

        @Override
        public void onPlayExit() {

            //手机端退出投屏界面
            dismissLandscapeListDialog();
        }

        @Override
        public void onPlayError(String errorMessage) {
            //暂无业务
        }

        @Override
        public void onPlayComplete() {
            //投屏结束
            ThrowScreenEntity entity =
                    ZwwlServiceTransfer.$().getThrowScreenService().getThrowScreenVideoEntity();
            // Completion is ignored when the service has no current entity. The dialog closes only
            // in that non-null case.
            if (entity != null) {
                if (onThrowScreenListener != null) {
                    onThrowScreenListener.onThrowScreenComplete(entity);
                }
                dismissLandscapeListDialog();
            }
        }

        @Override
        public void onPlayPositionUpdate(long position, long duration) {
            //投屏进度更新
            ThrowScreenEntity entity =
                    ZwwlServiceTransfer.$().getThrowScreenService().getThrowScreenVideoEntity();
            // The UI listener receives the service's current entity and not the position and
            // duration arguments.
            if (entity != null && onThrowScreenListener != null) {
                onThrowScreenListener.onThrowScreenProgress(entity);
            }
        }
    };

    /**
     * 显示横屏投屏的列表界面
     */
    public void showLandscapeListDialog() {
        // Nothing is shown when there is no top activity. Each call builds a new dialog, and the
        // field points to the newest one.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            landscapeDialog = new ThrowScreenLandscapeDialog(activity);

            landscapeDialog.setShowThrowScreenList();
            landscapeDialog.show();

            landscapeDialog.setOnItemListener(new ThrowScreenLandscapeDialog.OnItemClickListener() {
                @Override
                public void onSelectDevice(ThrowScreenSearchDetailBean throwScreenBean) {
                    // A connection is attempted only when the entity stored by onBrowseStart has a
                    // non-empty URL; otherwise a failure toast is shown.
                    if (prepareConnectEntity != null && !TextUtils.isEmpty(prepareConnectEntity.getUrl())) {
                        ZwwlServiceTransfer.$()
                                .getThrowScreenService()
                                .connect(throwScreenBean);
                    } else {
                        ToastUtils.t("连接失败，请重新连接");
                    }
                }
            });
        }
    }

    /**
     * 横屏投屏列表界面消失
     */
    public void dismissLandscapeListDialog() {
        // The field is not cleared, so later search callbacks still go to this dismissed dialog
        // object.
        if (landscapeDialog != null) {
            landscapeDialog.dismiss();
        }
    }

    public void showThrowScreenExitDialog() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            // Neither the back key nor an outside touch closes this dialog; only its buttons act
            // on it.
            new ThrowScreenExitDialog(activity).shouldCancelOnBackKeyDown(false)
                    .shouldCancelOnTouchOutside(false)
                    .setOnDialogClickListener(new ThrowScreenExitDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // The entity is read before stop, while the service still reports the
                            // active cast.
                            ThrowScreenEntity payloadBean =
                                    ZwwlServiceTransfer.$().getThrowScreenService().getThrowScreenVideoEntity();
                            ZwwlServiceTransfer.$().getThrowScreenService().stop();
                            onThrowScreenListener.onThrowScreenExit(payloadBean);
                        }
                    })
                    .show();
        }
    }

    /**
     * 停止投屏
     */
    public void stopThrowScreen() {
        ThrowScreenEntity payloadBean =
                ZwwlServiceTransfer.$().getThrowScreenService().getThrowScreenVideoEntity();
        // The listener is notified before stop here, whereas the exit dialog stops first and then
        // notifies.
        onThrowScreenListener.onThrowScreenExit(payloadBean);
        ZwwlServiceTransfer.$().getThrowScreenService().stop();
    }

}
