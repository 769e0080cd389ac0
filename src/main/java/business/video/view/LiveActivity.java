/*
 * Runs a live classroom screen. Room and lesson ids come from the route intent; a reward-notice
 * presenter handles the socket, seat and sign-in, and a living-state presenter handles the stream
 * and calls back through LivingStateView. Those callbacks post numbered PlayerEvents, update the
 * top bar and feed the chat view. The first resume shows a role dialog, whose confirmation starts
 * the open-door view; when the door finishes, the activity enters the room and runs the seat and
 * sign-in flow. Backgrounding the app or casting pauses the heartbeat and leaves the channel, and
 * returning or ending the cast resumes them.
 */
package business.video.view;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import business.video.R;
import business.video.livingnotice.facade.NoticeProvider;
import business.video.livingnotice.presenter.NoticeViewImpl;
import business.video.livingnotice.presenter.TextCallback;
import business.video.livingnotice.reward.RewardNotice;
import business.video.livingstate.factory.LivingStateFactory;
import business.video.livingstate.presentation.LivingStateView;
import business.video.livingstate.presenter.LivingStatePresenter;
import business.video.view.custom.LiveTopRightView;
import business.video.view.custom.LiveTopView;
import business.video.view.custom.OnSitDialogEventListener;
import business.video.view.custom.OpenDoorView;
import business.video.view.dialog.ExitClassRoomDialog;
import business.video.view.dialog.SelectRoleDialog;
import business.video.view.dialog.SitDownDialog;
import business.video.view.dialog.share.ShareDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.component.livevideo.player.manager.PlayerViewManager;
import com.alvobex.videoliveui.CommonVideoPlayerUi;
import com.alvobex.videoliveui.event.EventBus;
import com.alvobex.videoliveui.event.PlayerEvent;
import com.alvobex.videoliveui.event.handler.TopStateHandler;
import com.alvobex.videoliveui.listener.WholeScreenChangeListener;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.DensityUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import service.socket.SocketManager;
import service.extension.web.IMDialogView;
import service.tsui.view.ThrowScreenContainer;
import service.tsui.view.ThrowScreenViewManager;
import service.tsui.view.listener.OnThrowScreenListener;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.living.EditorCallback;
import uniform.custom.living.FloatEditorActivity;
import uniform.custom.utils.InstalledAppChecker;
import uniform.custom.utils.ToastUtils2;

/**
 * 课堂主页
 */
@Route(path = "/video/live")
public class LiveActivity extends BaseAppCompatActivity implements TextCallback, LivingStateView {

    /**
     * Set by ARouter injection at the start of initViews. Most consumers receive the ids through
     * String.valueOf, so an absent long id reaches them as "0".
     */
    @Autowired(name = "room_id")
    public String roomId;
    @Autowired(name = "lesson_id")
    public long lessonId;
    @Autowired(name = "class_id")
    public long classId;
    @Autowired(name = "course_id")
    public long courseId;
    @Autowired(name = "parent_course_id")
    public long parentCourseId;
    @Autowired(name = "class_type")
    public String classType;
    @Autowired(name = "class_name")
    public String className;
    @Autowired(name = "lesson_name")
    public String lessonName;
    @Autowired(name = "assistant_account")
    public String assistantAccount;

    /**
     * Player container. bindViews sets it up, and initPlayerUi replaces its first child with the
     * shared player view.
     */
    private CommonVideoPlayerUi playerUi;

    private View imParent;
    private View topFade;

    private ViewGroup interactionLayout;

    private LiveTopView topView;
    private LiveTopRightView topRightView;

    private IMDialogView imDialogView;

    /**
     * 开门
     */
    private OpenDoorView openDoorView;

    /**
     * Makes the role dialog and share prompt appear only on this instance's first onResume.
     */
    private boolean firstResume = true;
    /**
     * Set only when onStop pauses the stream for backgrounding, so onRestart resumes only what
     * onStop paused.
     */
    private boolean resumeNeeded = false;

    /**
     * Owns the socket connection and the seat, sign-in and question requests. It is created in
     * initViews and released in onDestroy through onExit.
     */
    private RewardNotice noticePresenter;

    /**
     * Built by the first showExitDialog call and reused after that.
     */
    private ExitClassRoomDialog exitDialog;

    private NoticeViewImpl noticeLayer;

    /**
     * Its visibility shows whether a cast is in progress. onBackPressed, onStop and onRestart
     * check it to choose between cast handling and live handling.
     */
    private ThrowScreenContainer throwScreenContainer;

    private LivingStatePresenter livingStatePresenter;
    /**
     * Gets text from FloatEditorActivity. Null or empty text is ignored; any other text is trimmed
     * and sent to the chat view as a "getSendMessage" event.
     */
    private EditorCallback floatEditorListener = new EditorCallback() {
        @Override
        public void setTipText(String str) {
            if (!TextUtils.isEmpty(str)) {
                String tip = str.trim();
                imDialogView.eventDispatch("getSendMessage", tip, null);
            }
        }

        @Override
        public void show(ViewGroup extraView) {

        }

        @Override
        public void hide() {

        }

    };

    @Override
    protected Object getLayout() {
        return R.layout.activity_live;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Injection must run first, because bindViews reads lessonName and the presenters below
        // receive the routed ids.
        ARouter.getInstance().inject(LiveActivity.this);
        super.initViews(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before the notice layer is built, since that layer needs interactionLayout from
        // bindViews.
        bindViews();
        noticeLayer = new NoticeViewImpl(this, interactionLayout);
        noticePresenter = new RewardNotice(this, noticeLayer, this,
                String.valueOf(lessonId), String.valueOf(classId), String.valueOf(courseId),
                assistantAccount, className, true);
        throwScreenContainer = (ThrowScreenContainer) findViewById(R.id.tscThrowScreen);
        // The presenter gets this activity as its view, together with a factory executor, a use
        // case and the shared notice controller. setRoomInfo gives it the routed ids before any
        // other call reaches it.
        livingStatePresenter = new LivingStatePresenter(this, LivingStateFactory.getExecutor(), LivingStateFactory.createUseCase(), NoticeProvider.getNoticeController());
        livingStatePresenter.setRoomInfo(roomId, String.valueOf(courseId), parentCourseId, String.valueOf(lessonId), String.valueOf(classId), assistantAccount, classType, lessonName);

        // Connects the socket and then pauses it at once. setPlaying repeats the same pair when
        // the stream becomes playable while the socket is disconnected.
        noticePresenter.connectSocket();
        noticePresenter.pauseSocket();
    }

    private void bindViews() {
        playerUi = (CommonVideoPlayerUi) findViewById(R.id.rtcCommonVideoPlayer);
        imDialogView = (IMDialogView) findViewById(R.id.rtcImView);
        // A new SurfaceView on the application context is the player's first view until
        // initPlayerUi swaps in the shared player view.
        SurfaceView emptyView = new SurfaceView(this.getApplicationContext());
        playerUi.setup(true, emptyView, false, false);
        topFade = findViewById(R.id.rtcTopFade);
        imParent = findViewById(R.id.rtcImParent);

        topView = (LiveTopView) findViewById(R.id.rtcTopView);
        // The top-right view is taken from the top view. showThrowScreen, release and refresh set
        // its cast state.
        topRightView = (LiveTopRightView) topView.getRightView();
        topView.setTitle(lessonName);
        topView.initState();
        topView.setStateHandler(new TopStateHandler());
        openDoorView = (OpenDoorView) findViewById(R.id.open_door_view);

        interactionLayout = (ViewGroup) findViewById(R.id.layout_interaction);
        playerUi.getControlView().getOperationStateView().hide();
    }

    @Override
    protected void initListener() {
        // Entering full screen shrinks the chat panel's width from width_im to 1 px and the top
        // fade's height from 50dp to 0; leaving reverses both. The panel stops at 1 instead of 0
        // because animateView paints it black once its width reaches 1 or less.
        playerUi.setWholeScreenChangeListener(new WholeScreenChangeListener() {
            @Override
            public void onWholeScreenChange(boolean isFullScreen) {
                if (isFullScreen) {
                    animateView(imParent, true, getResources().getDimensionPixelSize(R.dimen.width_im), 1);
                    animateView(topFade, false, DensityUtils.dip2px(50.0F), 0);
                } else {
                    animateView(imParent, true, 1, getResources().getDimensionPixelSize(R.dimen.width_im));
                    animateView(topFade, false, 0, DensityUtils.dip2px(50.0F));
                }
            }
        });
        //顶部关闭
        topView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        //直播错误
        playerUi.getErrorBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the stream only when the network is up; otherwise it shows a
                // disconnection toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    livingStatePresenter.fetchCustomerVideo();
                } else {
                    ToastUtils2.show("网络连接已断开~");
                }
            }
        });
        //开门完成
        openDoorView.setOnOpenDoorFinishListener(new OpenDoorView.OnOpenDoorFinishListener() {
            @Override
            public void onFinish() {
                // Jumps to the seat, reads the stored role id (empty string if none is saved),
                // enters the room with it and requests the question. If the seat is free, a
                // sit-down dialog appears: confirming dismisses it and requests sign-in, and
                // jumping goes to the seat again. If the seat is not free, the activity signs in
                // directly.
                noticePresenter.jumpSeat2();
                //获取选中的身份Id
                String roleId = SPUtils.getInstance("zgxt_sp_common_config").getString("live_role_id", "");
                livingStatePresenter.enterRoom(roleId);
                noticePresenter.requestQuestion();
                if (noticePresenter != null && noticePresenter.isSeatFree()) {
                    final SitDownDialog dialog = new SitDownDialog(LiveActivity.this, true,
                            String.valueOf(classId), String.valueOf(courseId), String.valueOf(lessonId), true);
                    dialog.show();
                    dialog.setOnSeatDialogClickListener(new SitDownDialog.OnSeatDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            noticePresenter.requestSignIn();
                        }

                        @Override
                        public void onJump() {
                            noticePresenter.jumpSeat2();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } else if (noticePresenter != null && !noticePresenter.isSeatFree()) {
                    noticePresenter.signIn(LiveActivity.this, String.valueOf(courseId), String.valueOf(classId), String.valueOf(lessonId), true);
                }
                // Resets the door so it can run again after a later role confirmation.
                openDoorView.reset();
            }
        });

        ThrowScreenViewManager.getInstance().init();
        // The listener is registered with this activity, and its callbacks switch between the
        // player and the cast container.
        ThrowScreenViewManager.getInstance().addOnThrowScreenListener(this, throwScreenListener);
    }

    @Override
    public void onBackPressed() {
        // While a cast is showing, Back opens the cast exit dialog instead of the class exit
        // dialog.
        if (throwScreenContainer.getVisibility() == View.VISIBLE) {
            ThrowScreenViewManager.getInstance().showThrowScreenExitDialog();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();
        // The full-screen flag is added after the base class has handled the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            showSelectRoleDialog();
            // The share dialog appears only when the ShareDialog companion check passes for this
            // course and lesson.
            if (ShareDialog.Companion.shouldShow(String.valueOf(courseId), String.valueOf(lessonId))) {
                ShareDialog dialog = new ShareDialog(LiveActivity.this, R.drawable.icon_minipro_share, String.valueOf(courseId), String.valueOf(lessonId), lessonName, "1", "1");
                dialog.show();
            }
            firstResume = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only after onStop has paused the stream. It is skipped while a cast is showing,
        // because the cast listener handles pause and resume then. It also records the re-entry
        // time.
        if (resumeNeeded && throwScreenContainer.getVisibility() != View.VISIBLE) {
            resumeLiving();
            livingStatePresenter.recordEnterTime();
            resumeNeeded = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only when the whole app is in the background and no cast is showing. Stopping
        // because another screen of the app is on top keeps the stream running.
        if (InstalledAppChecker.isBackground(this) && throwScreenContainer.getVisibility() != View.VISIBLE) {
            pauseLiving();
            resumeNeeded = true;
            livingStatePresenter.recordExitTime();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the cast container, ends the notice presenter's socket work and releases the
        // living-state presenter before the base class tears down.
        throwScreenContainer.onRelease(LiveActivity.this);
        noticePresenter.onExit(this);
        livingStatePresenter.release();
        super.onDestroy();
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    /**
     * 暂停直播
     */
    private void pauseLiving() {
        // Stops the heartbeat before leaving the channel. resumeLiving does the reverse: it enters
        // the room and then starts the heartbeat.
        livingStatePresenter.stopHeartbeat();
        livingStatePresenter.leaveAgoraChannel();
    }

    /**
     * 继续直播
     */
    private void resumeLiving() {
        livingStatePresenter.enterAgoraRoom();
        livingStatePresenter.startHeartbeat();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // Posts event 5 when entering full screen. Leaving shows the cast entry in the top bar
            // again and posts event 6, but only when the network is up.
            EventBus.getInstance().post(new PlayerEvent(5));
        } else {
            topView.setThrowScreenHidden(false);
            if (NetworkUtils.isNetworkAvailable()) {
                EventBus.getInstance().post(new PlayerEvent(6));
            }
        }
    }

    @Override
    public void showLiveState(String pull_url, boolean is_new, boolean is_class_ended, boolean end_after_time, String vid) {
        // Of the parameters, only vid is used; it sets up the chat view.
        imDialogView.setup(this, "", false, true, false, vid);
    }

    @Override
    public void showLoading() {
        // Event 10 is always posted, while hideLoading, showError and hideError post their events
        // (7, 9 and 8) only when the network is available.
        EventBus.getInstance().post(new PlayerEvent(10));
    }

    @Override
    public void hideLoading() {
        if (NetworkUtils.isNetworkAvailable()) {
            EventBus.getInstance().post(new PlayerEvent(7));
        }
    }

    @Override
    public void showError() {
        if (NetworkUtils.isNetworkAvailable()) {
            EventBus.getInstance().post(new PlayerEvent(9));
        }
    }

    @Override
    public void hideError() {
        if (NetworkUtils.isNetworkAvailable()) {
            EventBus.getInstance().post(new PlayerEvent(8));
        }
    }

    @Override
    public void showExtraParams(Map<String, String> params) {
        // Gives the extra params to the top view. Its sign-in and jump-seat actions are forwarded
        // to the notice presenter, and close does nothing.
        topView.setMap(params, new OnSitDialogEventListener() {
            @Override
            public void onSignIn() {
                //签到
                if (noticePresenter != null)
                    noticePresenter.requestSignIn();
            }

            @Override
            public void onJumpSeat() {
                //跳转上课座位
                if (noticePresenter != null)
                    noticePresenter.jumpSeat2();
            }

            @Override
            public void onClose() {

            }
        });
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitClassRoomDialog(LiveActivity.this);
            exitDialog.setOnItemClickListener(new ExitClassRoomDialog.OnItemClickListener() {
                @Override
                public void onConfirm() {
                    // Finishes the activity and then lets the chat view handle back.
                    finish();
                    imDialogView.handleBack();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Prevents a second show while the dialog is already open, for example when Back and the
        // close button are both used.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }


    /**
     * 显示选择身份的弹窗
     */
    public void showSelectRoleDialog() {
        // Confirming only starts the open-door loading. The confirmed roleId is not read here; the
        // door finish handler reads the role id from shared preferences instead.
        final SelectRoleDialog dialog = new SelectRoleDialog(this,
                true, String.valueOf(lessonId), String.valueOf(classId));
        dialog.setOnRoleSelectListener2(new SelectRoleDialog.OnRoleSelectListener() {
            @Override
            public void onRoleConfirmed(String roleId) {
                openDoorView.showLoading();
            }
        });
        dialog.show();
    }


    //===================悬浮编辑框==============================
    @Override
    public void showFloatEditor() {
        // Opens the floating editor, whose text comes back through floatEditorListener.
        FloatEditorActivity.open(this, floatEditorListener);
    }
    //===================悬浮编辑框==========================================

    //===================切换分屏设置==========================================
    @Override
    public void initPlayerUi() {
        LogUtils.e("zby : ", "initPlayerUi");
        // Returns early if the views are not yet bound. The first child is replaced only when the
        // container has children, so an empty container is left unchanged.
        if (playerUi == null) return;
        View playView = PlayerViewManager.getInstance().getPlayerView();

        int count = playerUi.getChildCount();
        if (count != 0) {
            playerUi.removeViewAt(0);
            playerUi.addView(playView, 0);
        }
    }

    @Override
    public void showThrowScreen(ThrowScreenEntity data) {
        throwScreenContainer.initData(data);
        topRightView.setThrowScreenData(data);
    }

    @Override
    public void release() {
        topRightView.setThrowScreenHidden(false);
    }

    @Override
    public void refresh() {
        topRightView.setThrowScreenHidden(true);
    }

    @Override
    public void setPlaying(boolean enable) {
        // Enabling reconnects and pauses the socket only when it is not already connected.
        // Disabling ends the presenter's socket work through onExit.
        LogUtils.i("socketio", "enable: " + enable);
        if (enable) {
            if (noticePresenter != null && !SocketManager.getInstance().isConnected()) {
                noticePresenter.connectSocket();
                noticePresenter.pauseSocket();
            }
        } else {
            if (noticePresenter != null) {
                noticePresenter.onExit(this);
            }
        }
    }

    /**
     * Starting a cast hides the player, shows the cast container and pauses the stream. Exit and
     * completion both restore the player and resume the stream, and progress updates are ignored.
     */
    private OnThrowScreenListener throwScreenListener = new OnThrowScreenListener() {
        @Override
        public void onStartThrowScreen(ThrowScreenEntity entity, ThrowScreenSearchDetailBean bean) {
            Log.e("zby : ", "onStartThrowScreen");
            playerUi.setVisibility(View.GONE);
            throwScreenContainer.setVisibility(View.VISIBLE);
            throwScreenContainer.updateThrowScreenView(bean);
            pauseLiving();
        }

        @Override
        public void onThrowScreenProgress(ThrowScreenEntity entity) {

        }

        @Override
        public void onThrowScreenExit(ThrowScreenEntity entity) {
            Log.e("zby : ", "onThrowScreenExit");
            playerUi.setVisibility(View.VISIBLE);
            throwScreenContainer.setVisibility(View.GONE);
            resumeLiving();
        }

        @Override
        public void onThrowScreenComplete(ThrowScreenEntity entity) {
            playerUi.setVisibility(View.VISIBLE);
            throwScreenContainer.setVisibility(View.GONE);
            resumeLiving();
        }
    };
    //===================切换分屏设置==========================================

    private void animateView(final View view, final boolean horizontal, final int from, final int to) {
        // Animates an int from from to to over 300 ms and applies each value to the view's width
        // when horizontal, otherwise to its height. When a horizontal view shrinks, for example
        // from width_im to 1, it turns black once the value is 1 or less. When it grows, for
        // example from 1 to width_im, it is set transparent on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (horizontal) {
                    if (from > to) {
                        if (value <= 1) {
                            view.setBackgroundColor(0xff000000);
                        }
                    } else {
                        view.setBackgroundColor(0x0);
                    }
                    view.getLayoutParams().width = value;
                } else {
                    view.getLayoutParams().height = value;
                }
                view.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public void onText(String text) {
        // Wall messages from the notice presenter are passed to the chat view as "getWallMessage"
        // events.
        if (imDialogView != null) {
            imDialogView.eventDispatch("getWallMessage", text, null);
        }
    }
}
