/*
 * Runs the course replay screen, driven by the Android lifecycle and a chain of dialogs. initViews
 * injects the route extras and sets up the player views, and initListener wires the controls and
 * casting to the shared PlayerManager and PlayListManager singletons. On the first resume a role
 * dialog opens; confirming it starts the door view, and the door's finish builds the presenters
 * and requests replay data. onReplayLoaded turns the result into a playlist and starts playback,
 * while player callbacks update the bottom bar and post PlayerEvent codes. onStop, onRestart and
 * onDestroy pause and resume playback and report entry and exit times, with the shared time state
 * guarded by timeLock; onDestroy also sends the watch report.
 */
package business.video.replay.presentation.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import business.video.R;
import business.video.ReplayMapper;
import business.video.ThrowScreenMapper;
import business.video.config.VideoHideConfig;
import business.video.replay.data.model.RePlayDetailEntity;
import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.model.RePlayListItemEntity;
import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;
import business.video.replay.presentation.presenter.ReplayPresenter;
import business.video.replay.presentation.presenter.ReportPresenter;
import business.video.replay.presentation.view.ReplayProvider;
import business.video.replay.presentation.view.callback.ReplayView;
import business.video.replay.presentation.view.callback.ReportView;
import business.video.replay.presentation.view.custom.ReplayListDialog;
import business.video.sendMessage.data.model.SendMessageEntity;
import business.video.sendMessage.presenter.SendMessagePresenter;
import business.video.sendMessage.provider.SendMessageProvider;
import business.video.sendMessage.callback.SendMessageCallback;
import business.video.time.report.TimeReportManager;
import business.video.time.factory.TimeUseCaseFactory;
import business.video.view.custom.LiveTopRightView;
import business.video.view.custom.OnSitDialogEventListener;
import business.video.view.custom.OpenDoorView;
import business.video.view.custom.SignInRewardView;
import business.video.view.dialog.ExitClassRoomDialog;
import business.video.view.dialog.SelectRoleDialog;
import business.video.view.dialog.SitDownDialog;
import business.video.view.dialog.share.ShareDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.component.videoplayer.callback.PlayCallBackListener;
import com.component.videoplayer.manager.PlayCallBackManager;
import com.component.videoplayer.manager.PlayListManager;
import com.component.videoplayer.manager.PlayerManager;
import com.component.videoplayer.videoData.PlayEntity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.alvobex.videoliveui.CommonVideoPlayerUi;
import com.alvobex.videoliveui.event.EventBus;
import com.alvobex.videoliveui.event.PlayerEvent;
import com.alvobex.videoliveui.control.operation.CenterView;
import com.alvobex.videoliveui.control.operation.OperationStateView;
import com.alvobex.videoliveui.control.operation.ReplayBottomView;
import com.alvobex.videoliveui.control.operation.base.BaseCenterView;

import component.mtj.Analytics;
import component.thread.ThreadManager;
import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.App;
import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import service.tsui.view.ThrowScreenContainer;
import service.tsui.view.ThrowScreenViewManager;
import service.tsui.view.listener.OnThrowScreenListener;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.constants.SeatConstants;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.InstalledAppChecker;
import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.AnimationToastManager;

/**
 * 回放页面
 */
@Route(path = "/video/replay")
public class RePlayActivity extends BaseAppCompatActivity implements ReplayView,
        ReportView, SendMessageCallback, PlayCallBackListener {

    /**
     * 课程id
     */
    @Autowired(name = "course_id")
    public String courseId;

    /**
     * 小节id
     */
    @Autowired(name = "lesson_id")
    public String lessonId;

    /**
     * 班级id
     */
    @Autowired(name = "class_id")
    public String classId;

    /**
     * 学生id
     */
    @Autowired(name = "student_id")
    public String studentId;

    /**
     * 班级名称
     */
    @Autowired(name = "class_name")
    public String className;

    /**
     * Shown as the player title in initPlayerViews and again when onReplayLoaded gets status 0,
     * and passed to ShareDialog.
     */
    @Autowired(name = "lesson_name")
    public String lessonName;

    /**
     * Read from the isLive boolean extra and stays false when the intent lacks it.
     */
    @Autowired(name = "isLive")
    public boolean isLive;

    @Autowired(name = "assistant_account")
    public String assistantAccount;
    /**
     * Set in onStop from the player's state, so onRestart resumes playback only if it was running
     * when the activity stopped.
     */
    private boolean wasPlayingBeforeStop = false;

    /**
     * Position in whole seconds, set by onProgress (125400 ms gives 125). It stays -1 until the
     * first progress callback and is sent as replay_watch_time in onDestroy.
     */
    private long playedSeconds = -1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_re_play;
    }

    /**
     * Its finish callback calls initPresenters, so no replay data is requested until the door view
     * completes.
     */
    private OpenDoorView openDoorView;
    /**
     * Makes onResume show the role and share dialogs once, not on every return to the foreground.
     */
    private boolean firstResume = true;
    /**
     * True once an exit time has been reported. onRestart then stamps a new entry time and clears
     * it, and onStop and onDestroy skip reporting while it is set. It is read and written only
     * under timeLock.
     */
    private boolean needsRecordEntry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenters stay null until initPresenters runs, which is why every use is null-checked.
     */
    private ReplayPresenter replayPresenter;
    private ReportPresenter reportPresenter;
    /**
     * Created only when loadReplayList sees more than one fragment, so onPlaylistClick shows it
     * only in that case.
     */
    private ReplayListDialog replayListDialog;
    private ExitClassRoomDialog exitDialog;
    private LiveTopRightView topRightView;

    private SendMessagePresenter sendMessagePresenter;
    /**
     * Visible only while casting, and onBackPressed uses that visibility to choose which exit
     * dialog opens.
     */
    private ThrowScreenContainer throwScreenContainer;

    @Override
    protected boolean isSlide() {
        return false;
    }

    /**
     * Injection runs before super.initViews so that the route extras are set before any view setup
     * reads them. The window then asks for a seamless rotation animation.
     */
    @Override
    protected void initViews(Intent savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.initViews(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        getWindow().setAttributes(lp);

        initPlayerViews();
    }

    /**
     * Called from the door view's finish callback. It keeps the screen on, builds the presenters
     * and time recorder, and only then requests replay data.
     */
    private void initPresenters() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces the injected student id with the user_id stored in shared preferences, which
        // defaults to an empty string.
        studentId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        sendMessagePresenter = new SendMessagePresenter(this, SendMessageProvider.getUseCaseExecutor(),
                SendMessageProvider.createUseCase());
        replayPresenter = new ReplayPresenter(this, ReplayProvider.getExecutor(),
                ReplayProvider.createReplayUseCase());
        reportPresenter = new ReportPresenter(this, ReplayProvider.getExecutor(),
                ReplayProvider.createReportUseCase());
        // recordExitTime can send a report only after this recorder exists.
        timeRecorder = new TimeReportManager(TimeUseCaseFactory.createTimeUseCase(), TimeUseCaseFactory.getUseCaseHandler());
        loadReplayData();
    }

    // 选择的角色
    private String selectedRole;

    private CommonVideoPlayerUi playerUi;
    private FrameLayout interactionLayout;
    private ReplayBottomView bottomView;
    private OperationStateView operationStateView;

    /**
     * Builds a controller-less ExoPlayer PlayerView, hands it to the common player UI, and
     * initializes the shared PlayerManager with the UI's player view. It then wires the center
     * replay button and the top-right view.
     */
    private void initPlayerViews() {
        playerUi = findViewById(R.id.replayCommonVideoPlayer);
        throwScreenContainer = findViewById(R.id.tscThrowScreen);

        PlayerView playerView = new PlayerView(getApplicationContext());
        playerView.setUseController(false);
        playerUi.setup(false, playerView, true, false);

        PlayerManager.INSTANCE.init(getApplication(), "demo_live_pad_android",
                (PlayerView) playerUi.getPlayerView());

        // 获取 OperationStateView 和 ReplayBottomView
        operationStateView = playerUi.getControlView().getOperationStateView();
        if (operationStateView != null) {
            bottomView = (ReplayBottomView) operationStateView.getBottomView();
        }
        BaseCenterView centerView = operationStateView.getCenterView();
        // Only the concrete CenterView exposes a replay click, which restarts the shared player.
        if (centerView instanceof CenterView) {
            ((CenterView) centerView).setOnReplayClickListener(new CenterView.OnReplayClickListener() {
                @Override
                public void onReplayClick() {
                    PlayerManager.INSTANCE.play();
                }
            });
        }
        openDoorView = findViewById(R.id.open_door_view);
        interactionLayout = findViewById(R.id.layout_interaction);
        // 右上角布局
        topRightView = new LiveTopRightView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topRightView.setLayoutParams(layoutParams);
        // Ids are passed as strings, so String.valueOf turns a null id into the text "null".
        // is_live is fixed to false on this screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(courseId));
        params.put("lesson_id", String.valueOf(lessonId));
        params.put("class_id", String.valueOf(classId));
        params.put("is_live", "false");
        // Sitting down from the top-right view signs in through the replay presenter, so a sit
        // before initPresenters has run does nothing.
        topRightView.setMap(params, new OnSitDialogEventListener() {
            @Override
            public void onSitDown() {
                if (replayPresenter != null) {
                    replayPresenter.signIn(RePlayActivity.this, courseId, classId, lessonId, false);
                }
            }

            @Override
            public void onSitDialogShow() {

            }

            @Override
            public void onSitDialogDismiss() {

            }
        });
        playerUi.setNavRightView(topRightView);
        playerUi.setTitle(lessonName);// 设置标题


    }

    /**
     * Connects back, retry, bottom-bar and center controls to the shared PlayerManager, and
     * registers this activity for player callbacks and casting events. It relies on bottomView and
     * operationStateView having been set in initPlayerViews.
     */
    @Override
    protected void initListener() {
        super.initListener();

        playerUi.getNavBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        playerUi.getErrorBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry plays again only when the network is available; otherwise it shows a toast
                // and returns.
                boolean isConnected = NetworkUtils.isNetworkAvailable();
                if (!isConnected) {
                    ToastUtils2.show("网络连接已断开~");
                    return;
                }
                PlayerManager.INSTANCE.play();
            }
        });
        bottomView.setOnUserHandleListener(new ReplayBottomView.OnUserHandleListener() {
            @Override
            public void onPlayClick() {
                PlayerManager.INSTANCE.togglePlayPause();
            }

            @Override
            public void onSeek(long position) {
                PlayerManager.INSTANCE.seekTo(position);
            }

            // An empty playlist or a single video only shows a toast, because the list dialog
            // exists only when there are several fragments.
            @Override
            public void onPlaylistClick() {
                List<PlayEntity> videoList = PlayListManager.INSTANCE.getPlayList();
                if (CollectionUtils.isEmpity(videoList)) {
                    ToastUtils2.show("没有播放列表");
                    return;
                }
                if (videoList.size() == 1) {
                    ToastUtils2.show("当前没有可切换的视频列表");
                    return;
                }
                if (replayListDialog != null && !replayListDialog.isShowing()) {
                    replayListDialog.show();
                }
            }

            @Override
            public void onSpeedChanged(float speed) {
                PlayerManager.INSTANCE.setPlaybackSpeed(speed);
            }
        });
        operationStateView.setOnPlayOrPauseListener(new OperationStateView.OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPause() {
                PlayerManager.INSTANCE.togglePlayPause();
            }
        });
        // The door finishing starts the data flow. Presenters are built and loading begins, then a
        // random seat id is stored under replay_seat_id and the sit-down dialog opens.
        openDoorView.setOnOpenDoorFinishListener(new OpenDoorView.OnOpenDoorFinishListener() {
            @Override
            public void onFinish() {
                initPresenters();
                Random random = new Random();
                int index = random.nextInt(SeatConstants.values().length - 1);
                String id = SeatConstants.values()[index].getId();
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", id);
                final SitDownDialog seatDialog = new SitDownDialog(RePlayActivity.this,
                        false, "" + classId, "" + courseId, "" + lessonId, true);
                seatDialog.show();
                seatDialog.setOnSeatDialogClickListener(new SitDownDialog.OnSeatDialogClickListener() {
                    @Override
                    public void onJump() {
                    }

                    // Confirming dismisses the dialog and signs in with the same ids as the
                    // top-right sit action.
                    @Override
                    public void onConfirm() {
                        seatDialog.dismiss();
                        if (replayPresenter != null) {
                            replayPresenter.signIn(openDoorView.getContext(), courseId, classId, lessonId, false);
                        }
                    }
                });
                seatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        });
        // Player callbacks reach this activity from here on, until onDestroy removes it.
        PlayCallBackManager.INSTANCE.addListener(this);
        ThrowScreenViewManager.getInstance().init();
        ThrowScreenViewManager.getInstance().addOnThrowScreenListener(this, throwScreenListener);
    }

    /**
     * Swaps the local player for the cast container. Starting a cast pauses playback and hides the
     * player, and exiting resumes locally from the cast's last progress.
     */
    private OnThrowScreenListener throwScreenListener = new OnThrowScreenListener() {
        @Override
        public void onStartThrowScreen(ThrowScreenEntity entity, ThrowScreenSearchDetailBean bean) {
            // 投屏开始
            Log.e("dev : ", "onStartThrowScreen");
            PlayerManager.INSTANCE.pause();
            playerUi.setVisibility(View.GONE);
            throwScreenContainer.setVisibility(View.VISIBLE);
            throwScreenContainer.initData(entity);
            throwScreenContainer.updateThrowScreenView(bean);

        }

        @Override
        public void onThrowScreenProgress(ThrowScreenEntity entity) {
        }

        @Override
        public void onThrowScreenExit(ThrowScreenEntity entity) {
            // 投屏结束
            Log.e("dev : ", "onThrowScreenExit");
            // Last progress is counted in seconds, and null means restart from 0. It is multiplied
            // by 1000 for seekTo, so 90 resumes at 90000 ms.
            long position = entity.getLastPlayProgressRecord() == null ? 0 : entity.getLastPlayProgressRecord();
            PlayerManager.INSTANCE.seekTo(position * 1000);
            PlayerManager.INSTANCE.play();
            playerUi.setVisibility(View.VISIBLE);
            throwScreenContainer.setVisibility(View.GONE);
        }

        // Completion only restores the views; unlike exit, it neither seeks nor resumes.
        @Override
        public void onThrowScreenComplete(ThrowScreenEntity entity) {
            // 投屏结束
            playerUi.setVisibility(View.VISIBLE);
            throwScreenContainer.setVisibility(View.GONE);
        }
    };

    @Override
    public void onSuccess(SendMessageEntity entity) {
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onPlayStart(PlayEntity entity) {
        // Posts the same PlayerEvent code as onResume2 and loadReplayData, so EventBus listeners
        // treat a start and a resume alike.
        EventBus.getInstance().post(new PlayerEvent(5));
    }

    @Override
    public void onPrepared(PlayEntity entity) {

    }

    /**
     * Marks the bottom bar as not playing and posts code 10, the same code onReplayError posts
     * when offline.
     */
    @Override
    public void onError(PlayEntity entity, String error) {
        bottomView.setPlayState(false);
        EventBus.getInstance().post(new PlayerEvent(10));
    }

    /**
     * Every pause re-applies the config flag that hides or shows the top-right casting entry, then
     * posts the same code as onCompletion.
     */
    @Override
    public void onPause2(PlayEntity entity) {
        if (VideoHideConfig.instance.isHideReplayTvPlay()) {
            topRightView.setThrowScreenHidden(true);
        } else {
            topRightView.setThrowScreenHidden(false);
        }
        EventBus.getInstance().post(new PlayerEvent(6));
    }

    @Override
    public void onResume2(PlayEntity entity) {
        EventBus.getInstance().post(new PlayerEvent(5));
    }

    @Override
    public void onBuffering(PlayEntity entity) {
        bottomView.setPlayState(false);
    }

    @Override
    public void onCompletion(PlayEntity entity) {
        EventBus.getInstance().post(new PlayerEvent(6));
        if (bottomView != null) {
            bottomView.setPlayState(true);
        }
    }

    /**
     * When the player reports a release, the shared manager is reset.
     */
    @Override
    public void onRelease(PlayEntity entity) {
        PlayerManager.INSTANCE.reset();
    }

    /**
     * Position and duration arrive in milliseconds. The bottom bar is looked up through playerUi
     * on each call rather than read from the bottomView field.
     */
    @Override
    public void onProgress(PlayEntity entity, long currentPosition, long duration, long bufferingPosition) {
        // 更新进度条，毫秒
        playedSeconds = currentPosition / 1000L;
        CommonVideoPlayerUi commonVideoPlayerUi = (CommonVideoPlayerUi) playerUi;
        ReplayBottomView replayBottomView = (ReplayBottomView) commonVideoPlayerUi.getControlView().getOperationStateView().getBottomView();
        replayBottomView.setProgress(currentPosition, duration);
    }

    /**
     * Posts code 5 before requesting. Ids are joined by string concatenation, so a null id is sent
     * as the text "null".
     */
    private void  loadReplayData() {
        EventBus.getInstance().post(new PlayerEvent(5));
        if (replayPresenter != null) {
            replayPresenter.loadReplay("" + courseId, "" + lessonId, "" + classId,
                    "" + studentId);
        }
    }

    /**
     * Resets speed to 1.0 so the shared player doesn't keep the chosen speed. After 100 ms it
     * calls the base onBackPressed on the main thread, bypassing this class's override, which
     * would only reopen the exit dialog.
     */
    private void finishAfterDelay() {
        PlayerManager.INSTANCE.setPlaybackSpeed(1.0F);
        ThreadManager.getInstance()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        RePlayActivity.super.onBackPressed();
                    }
                })
                .onMainThread()
                .delay(100L);
    }

    /**
     * The dialog is built once and reused. Showing it and logging the analytics event happen only
     * when it isn't already visible, so repeated back presses neither stack dialogs nor count
     * twice.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitClassRoomDialog(this);
            exitDialog.setOnItemClickListener(new ExitClassRoomDialog.OnItemClickListener() {
                @Override
                public void onConfirm() {
                    finishAfterDelay();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
            Analytics.onEvent(App.getInstance().app, "replay_exit_dialog_test",
                    "回放页面退出确认对话框test");
        }
    }

    @Override
    public void onBackPressed() {
        // 投屏时退出由投屏控制
        if (throwScreenContainer.getVisibility() == View.VISIBLE) {
            ThrowScreenViewManager.getInstance().showThrowScreenExitDialog();
        } else {
            // Confirming the dialog is the only route to finishAfterDelay, and so to closing the
            // screen.
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the role dialog opens, and its confirmation starts the door loading.
        // The share dialog appears only when ShareDialog reports this course and lesson as
        // shareable.
        if (firstResume) {
            showRoleSelectDialog();
            if (ShareDialog.Companion.isShareable(courseId, lessonId)) {
                new ShareDialog(this, R.drawable.icon_minipro_share,
                        "" + courseId, "" + lessonId, lessonName, "2", "1").show();
            }
            firstResume = false;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only if playback was running at onStop.
        if (wasPlayingBeforeStop) {
            PlayerManager.INSTANCE.play();
        }
        // If an exit was reported, a new entry time is stamped and the flag is cleared so the next
        // stop can report again. hasEnterTime is true only after onReplayLoaded has stamped at
        // least once.
        synchronized (timeLock) {
            if (needsRecordEntry) {
                if (hasEnterTime()) {
                    recordEnterTime();
                }
                needsRecordEntry = false;
            }
        }
    }

    /**
     * Saves the play state and pauses. The exit report runs on a background thread after 10 ms,
     * and only when InstalledAppChecker returns false and no exit has been reported since the last
     * entry.
     */
    @Override
    protected void onStop() {
        wasPlayingBeforeStop = PlayerManager.INSTANCE.isPlaying();
        PlayerManager.INSTANCE.pause();

        ThreadManager.getInstance()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        boolean isInstalled = InstalledAppChecker.isInstalled();
                        synchronized (timeLock) {
                            if (!isInstalled && !needsRecordEntry) {
                                needsRecordEntry = true;
                                recordExitTime(lessonId, classId, courseId);
                            }
                        }
                    }
                })
                .onBackground()
                .delay(10L);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the cast container, then reports exit unless onStop already did, detaches
        // listeners, stops and releases the shared player, and finally sends the watch report.
        throwScreenContainer.onRelease(this);
        // timeRecord keeps its "in" value, so this is skipped when onStop already reported it.
        synchronized (timeLock) {
            if (!needsRecordEntry) {
                needsRecordEntry = true;
                recordExitTime(lessonId, classId, courseId);
            }
        }
        PlayCallBackManager.INSTANCE.removeListener(this);
        if (replayListDialog != null) {
            EventBus.getInstance().unregister(replayListDialog);
        }
        // Read before release, which resets the current index to -1.
        int replayEntry = PlayListManager.INSTANCE.getCurrentIndex();
        PlayerManager.INSTANCE.stop();
        PlayerManager.INSTANCE.release();
        if (reportPresenter != null) {
            // An index of -1 sends no watch report. Index 2 with playedSeconds 300 sends
            // replay_entry "2" and replay_watch_time "300", with an empty device_info.
            if (replayEntry != -1) {
                ReportReqEntity reportReqEntity = new ReportReqEntity();
                reportReqEntity.setClass_id(classId);
                reportReqEntity.setCourse_id(courseId);
                reportReqEntity.setDevice_info("");
                reportReqEntity.setLesson_id(lessonId);
                reportReqEntity.setReplay_entry(String.valueOf(replayEntry));
                reportReqEntity.setReplay_watch_time(String.valueOf(playedSeconds));
                reportReqEntity.setStudent_id(studentId);
                reportPresenter.reportWatch(reportReqEntity);
            }
        }

        if (replayPresenter != null) {
            replayPresenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        // Full screen is applied after the base status-bar handling, so this flag is set last.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onReportSuccess(ReportEntity entity) {

    }

    @Override
    public void onReportError(Exception e) {

    }

    @Override
    public void onReplayLoaded(RePlayEntity entity) {
        // Entry time is stamped for every load result, including null and status 0.
        recordEnterTime();
        // Status 0 only sets the title and posts code 12. Any other status with a non-empty list
        // builds the playlist, and a null result posts code 6.
        if (entity != null) {
            if (entity.getStatus() == 0) {
                playerUi.setTitle(lessonName);
                EventBus.getInstance().post(new PlayerEvent(12));
            } else {
                if (entity.getList() == null || entity.getList().size() <= 0) {
                    return;
                }
                loadReplayList(entity);
            }
        } else {
            EventBus.getInstance().post(new PlayerEvent(6));
        }
    }

    @Override
    public void onReplayError(Exception e) {
        // A failure while online posts code 6, as a null result does; a failure while offline
        // posts code 10, as a player error does.
        if (NetworkUtils.isNetworkAvailable()) {
            EventBus.getInstance().post(new PlayerEvent(6));
        } else {
            EventBus.getInstance().post(new PlayerEvent(10));
        }
    }

    /**
     * 加载回放列表
     */
    private void loadReplayList(RePlayEntity entity) {
        if (entity == null) return;
        List<RePlayDetailEntity> lists = entity.getList();
        if (CollectionUtils.isEmpity(lists)) {
            return;
        }

        // Builds the dialog labels: display text numbered from 1, so the third entry reads 片段3,
        // plus each fragment's real name.
        List<RePlayListItemEntity> replayListItems = new ArrayList<>();
        int i = 0;
        while (i < lists.size()) {
            RePlayListItemEntity item = new RePlayListItemEntity();
            item.setShowText("复习补课 片段" + (i + 1));
            item.setRealTitle(lists.get(i).getName());
            replayListItems.add(item);
            ++i;
        }

        // ReplayMapper combines the fragments and the watch detail into the videos and the index
        // to start at. If it yields no videos, nothing plays and no message is sent.
        ReplayMapper.ReplayList replayList = ReplayMapper.buildReplayList(lists, entity.getWatch_detail());
        if (replayList == null || CollectionUtils.isEmpity(replayList.videos)) {
            return;
        }
        PlayListManager.INSTANCE.setPlayList(replayList.videos);
        // playAt selects the starting fragment, so getCurrentEntity then returns that fragment for
        // both the cast container and the top-right view.
        PlayerManager.INSTANCE.playAt(replayList.selectedIndex);
        ThrowScreenEntity throwScreenEntity = ThrowScreenMapper.toThrowScreenEntity(PlayListManager.INSTANCE.getCurrentEntity(), false);
        throwScreenContainer.initData(throwScreenEntity);
        topRightView.setThrowScreenData(throwScreenEntity);
        // A single fragment needs no list dialog, so its labels are dropped and replayListDialog
        // stays null.
        if (replayListItems.size() == 1) {
            replayListItems.clear();
        } else {
            showReplayList(replayListItems);
        }

        // Sent only after playback has been set up from a non-empty playlist.
        if (sendMessagePresenter != null) {
            sendMessagePresenter.sendMessage("" + courseId, "" + lessonId,
                    "" + classId, "" + studentId);
        }
    }

    /**
     * 显示回放列表
     */
    private void showReplayList(List<RePlayListItemEntity> replayListItems) {
        // The dialog is created on the first call. The click listener is set on every call and
        // plays the chosen index from the shared playlist.
        if (replayListDialog == null) {
            replayListDialog = new ReplayListDialog(this, replayListItems);
        }
        replayListDialog.setClickListener(new ReplayListDialog.OnPlayListClickListener() {
            @Override
            public void onPlayItemClick(int position) {
                PlayerManager.INSTANCE.playAt(position);
                LogUtils.e("dev replayListDialog");
            }
        });
    }

    /**
     * Confirming a role stores it and starts the door loading, whose finish leads to
     * initPresenters.
     */
    private void showRoleSelectDialog() {
        SelectRoleDialog dialog = new SelectRoleDialog(this, false, "" + lessonId, "" + classId);
        dialog.setOnRoleSelectListener2(new SelectRoleDialog.OnRoleSelectListener() {
            @Override
            public void onRoleConfirmed(String role) {
                selectedRole = role;
                openDoorView.showLoading();
            }
        });
        dialog.show();
    }

    /**
     * Centers the reward horizontally: a 1000 px layout and a 400 px view give a 300 px margin on
     * each side.
     */
    @Override
    public void showSignInReward(SignInRewardView signInRewardView) {
        int width = measureView(signInRewardView)[0];
        int margin = (interactionLayout.getMeasuredWidth() - width) / 2;
        AnimationToastManager.createToast(this,
                interactionLayout,
                signInRewardView,
                margin, margin, 0,
                DeviceInfoUtils.dp2px(25f),
                300L, 3000L, true, 300L, false)
                .show();
    }

    /**
     * UNSPECIFIED specs let the view report its natural size before it is laid out; index 0 holds
     * the width and index 1 the height.
     */
    public int[] measureView(View view) {
        int[] widthAndHeight = new int[2];
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);

        widthAndHeight[0] = view.getMeasuredWidth();
        widthAndHeight[1] = view.getMeasuredHeight();
        return widthAndHeight;
    }

    private TimeReportManager timeRecorder;
    /**
     * Holds "in" and "out" as epoch seconds. It is created at the first entry and then reused, so
     * each exit overwrites "out".
     */
    private JSONObject timeRecord;
    /**
     * Guards timeRecord and needsRecordEntry across the main thread and the background task
     * started in onStop.
     */
    private final Object timeLock = new Object();

    /**
     * Stamps "out" in rounded seconds (1500 ms rounds to 2). It reports with the argument "2" only
     * when a non-zero "in" exists and the recorder has been built; with no record it does nothing.
     */
    public void recordExitTime(String lessonId, String classId, String courseId) {
        synchronized (timeLock) {
            if (timeRecord != null) {
                // 退出课堂时
                timeRecord.put("out", (int) Math.round(System.currentTimeMillis() / 1000.0));
                if (timeRecord.containsKey("in") && timeRecord.getIntValue("in") != 0) {
                    if (timeRecorder != null) {
                        timeRecorder.reportCheckIn("2", lessonId, classId, courseId, timeRecord.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Creates the record on first use and overwrites "in" with the current rounded seconds. Any
     * earlier "out" stays until the next exit replaces it.
     */
    public void recordEnterTime() {
        synchronized (timeLock) {
            if (timeRecord == null) {
                timeRecord = new JSONObject();
            }
            timeRecord.put("in", (int) Math.round(System.currentTimeMillis() / 1000.0));
        }
    }

    /**
     * True only when a record exists with a non-zero "in", which means replay data has loaded at
     * least once.
     */
    public boolean hasEnterTime() {
        synchronized (timeLock) {
            return timeRecord != null && timeRecord.containsKey("in") && timeRecord.getIntValue("in") != 0;
        }
    }
}
