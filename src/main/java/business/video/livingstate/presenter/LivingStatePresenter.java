/*
 * Drives a live-class screen: it joins the class room, then keeps the view in step with the
 * server's live status and an Agora voice/video channel. enterRoom builds the chat-room URL and
 * the duration reporter, then calls fetchCustomerVideo, which stores the channel token, channel
 * id, uid and platform id and starts a heartbeat. Each heartbeat tick polls the live status, joins
 * the Agora channel if not yet joined, switches the layout, and adopts the server's polling
 * interval. Watch-time is kept as "in"/"out" seconds in timeRecord and reported once per stay.
 * Network-change events re-fetch stream info, and release undoes registrations, timers and the
 * channel.
 */
package business.video.livingstate.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import business.video.ThrowScreenMapper;
import business.video.config.VideoHideConfig;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.VideoDetailsEntity;
import business.video.livingdetails.provider.LivingDetailsProvider;
import business.video.livingdetails.usecase.CustomerVideoUseCase;
import business.video.livingnotice.facade.NoticeProvider;
import business.video.livingnotice.usecase.ReportLiveStateUseCase;
import business.video.livingstate.data.model.LivingStateEntity;
import business.video.livingstate.presentation.LivingStateView;
import business.video.livingstate.usecase.LivingStateUseCase;
import business.video.time.factory.TimeUseCaseFactory;
import business.video.time.report.TimeReportManager;

import com.alibaba.fastjson.JSONObject;
import com.component.livevideo.player.manager.AgoraRtcManager;
import com.component.livevideo.player.playerinterface.AgoraRtcPlayer;
import com.component.XlogManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import service.interfaces.ServiceTransfer;
import service.socket.SocketManager;

import uniform.custom.living.FloatEditorActivity;

public class LivingStatePresenter implements AgoraRtcPlayer.AgoraRtcListener, EventListener {

    private LivingStateView view;
    private UseCaseRunner executor;
    private LivingStateUseCase livingStateUseCase;
    private ReportLiveStateUseCase noticeUseCase;
    /**
     * Holds "in" and "out" stamps in whole epoch seconds; an "out" present marks the current stay
     * as already reported.
     */
    private JSONObject timeRecord = new JSONObject();

    private TimeReportManager durationReporter;

    private String liveId;
    private String courseId;
    private long rootId;
    private String lessonId;
    private String classId;
    private String assistantAccount;

    private String classType;
    private String throwScreenKey;

    private boolean running = false;
    private boolean agoraEntered = false;
    private String playMode = "sound";
    private boolean agoraReady = false;

    /**
     * Message id used for every heartbeat tick, so removeMessages(heartbeatWhat) cancels a pending
     * tick.
     */
    private int heartbeatWhat = 999;
    /**
     * Delay in milliseconds between ticks; refreshLivingState overwrites it from the server
     * config.
     */
    private int heartbeatInterval = 5 * 1000;

    private boolean started = false;

    private String agoraAppId = "YOUR_AGORA_APP_ID";
    private String agoraToken;
    private String agoraChannelId;
    private int agoraUid;
    private String platformId;

    /**
     * Last state passed to onAgoraRtcRemoteVideoStateChanged, defaulting to 0; refreshLivingState
     * reads it to decide whether status 2 or 3 may change the layout.
     */
    private int remoteVideoState;

    public LivingStatePresenter(LivingStateView view, UseCaseRunner useCaseRunner, LivingStateUseCase livingStateUseCase, ReportLiveStateUseCase noticeUseCase) {
        this.view = view;
        executor = useCaseRunner;
        this.livingStateUseCase = livingStateUseCase;
        this.noticeUseCase = noticeUseCase;
        EventDispatcher.getInstance().register(5, this);// 注册网络状态监听
    }

    public void setRoomInfo(String liveId, String courseId, long rootId, String lessonId, String classId, String assistantAccount,String classType,String throwScreenKey) {
        this.liveId = liveId;
        this.courseId = courseId;
        this.rootId = rootId;
        this.lessonId = lessonId;
        this.classId = classId;
        this.assistantAccount = assistantAccount;
        this.classType = classType;
        this.throwScreenKey = throwScreenKey;
    }

    /**
     * 开启心跳
     */
    public void startHeartbeat() {
        // The flag makes repeat calls harmless: only the first queues an immediate tick, and
        // handleMessage then reschedules itself while the flag stays true.
        if (!running) {
            heartbeatHandler.sendEmptyMessage(heartbeatWhat);
            running = true;
        }
    }

    public void refreshLivingState() {

        // Runs once per heartbeat tick; a failed request only shows loading and leaves the
        // interval and channel state unchanged.
        UseCase.UseCaseCallback<LivingStateUseCase.LivingStateResponse> useCaseCallback = new UseCase.UseCaseCallback<LivingStateUseCase.LivingStateResponse>() {
            @Override
            public void onSuccess(LivingStateUseCase.LivingStateResponse response) {
                LivingStateEntity livingState = response.livingState;
                LogUtils.e("zby LivingStateEntity : " , String.valueOf(livingState));
                if (livingState == null) {
                    return;
                }
                // Called on every successful poll; initAgora and enterAgoraRoom each skip work
                // once ready or entered, so a failed init or join is retried on the next tick.
                prepareSoundRoom(); // 准备声网房间
                int state = livingState.getStatus();
                switch (state) {
                    case 1:
                        view.hideLoading();
                        view.refresh();
                        break;
                    case 2:
                        // 远端视频解码中(2)或卡顿(3)时才切换布局
                        if (remoteVideoState == 2 || remoteVideoState == 3) {
                            view.setFullScreen(false);
                            if (VideoHideConfig.LiveRoleChecker.shouldKeepPlayer()) {
                                view.refresh();
                            } else {
                                view.release();
                            }
                        }
                        break;
                    case 3:
                        if (remoteVideoState != 2) {
                            view.hideError();
                            view.refresh();
                        }
                        break;
                    case 5:
                    // Status 5 and any unlisted status end the session: polling stops, the error
                    // layout shows, the channel is left and watch-time is reported.
                    default:
                        heartbeatHandler.removeMessages(heartbeatWhat);
                        stopHeartbeat();
                        view.showError(); // 显示错误的布局
                        view.refresh();
                        exitRoom();
                        recordExitTime();
                        break;
                }
                LivingStateEntity.RtsConfig rtsConfig = livingState.getRtis_config();
                if (rtsConfig == null) {
                    return;
                }
                // With a config present, status 5 forces playing off; otherwise getAll() == 1
                // turns playing on unless the socket is already in a room, in which case the
                // playing flag is left unchanged, and any other value turns it off.
                if (state == 5) {
                    if (view != null) {
                        view.setPlaying(false);
                        view.refresh();
                    }
                }else if (rtsConfig.getAll() == 1) {
                    // 不在socket的房间时才显示
                    if (!SocketManager.getInstance().isInRoom()) {
                        if (view != null) {
                            view.setPlaying(true);
                            view.refresh();
                        }
                    }
                } else {
                    if (view != null) {
                        view.setPlaying(false);
                        view.refresh();
                    }
                }
                //更新心跳间隔
                heartbeatInterval = rtsConfig.getCheckTime() * 1000;
                if (heartbeatInterval < 1) {
                    heartbeatInterval = 5 * 1000;
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.showLoading();
                }
            }
        };
        executor.execute(livingStateUseCase, new LivingStateUseCase.LivingStateRequest(liveId, platformId), useCaseCallback);
    }

    /**
     * Bound to the looper of the thread that constructs the presenter, so ticks and their view
     * calls run on that thread.
     */
    private Handler heartbeatHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }
            if (msg.what == heartbeatWhat) {
                refreshLivingState();
            }
            // Checked again because refreshLivingState can call stopHeartbeat within the same
            // tick, which must end the loop.
            if (running) {
                heartbeatHandler.sendEmptyMessageDelayed(heartbeatWhat, heartbeatInterval);
            }
        }
    };

    public void enterRoom(String stuAvatar) {
        started = true;
        EventDispatcher.getInstance().register(5, this); // 注册网络状态监听
        EventDispatcher.getInstance().register(1000, this);
        // The root id wins over the course id when nonzero: courseId "42" with rootId 0 gives
        // "42", with rootId 7 gives "7".
        String root = String.valueOf(courseId);
        if (0 != rootId) {
            root = String.valueOf(rootId);
        }

        HashMap<String , String > chatRoomParams = new HashMap<>();
        chatRoomParams.put("root",root);//根id或课程id
        chatRoomParams.put("lesson_id",String.valueOf(lessonId));//课节id
        chatRoomParams.put("class_id",String.valueOf(classId));//班级id
        chatRoomParams.put("classType",classType);//课程类型
        chatRoomParams.put("avatar_id",stuAvatar);//用户头像
        chatRoomParams.put("assistant_account",assistantAccount);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("lesson_id", String.valueOf(lessonId));
        extra.put("class_id", String.valueOf(classId));
        extra.put("course_id", String.valueOf(courseId));
        extra.put("is_live", "true");
        if (view != null) {
            view.showExtraParams(extra);
        }

        //初始化聊天的布局
        String chatRoom = ServiceTransfer.$().getBaseApi().buildH5UrlWithParams("chatRoom",chatRoomParams);
        if (view != null) {
            view.showLiveState("",false,true,false,chatRoom);
        }

        // 设置时长
        durationReporter = new TimeReportManager(TimeUseCaseFactory.createTimeUseCase(), TimeUseCaseFactory.getUseCaseHandler());

        fetchCustomerVideo();

    }

    public void fetchCustomerVideo() {
        // started is set only by enterRoom, so network events before entering the room do not
        // fetch.
        if (!started) return;
        if (view != null) {
            view.setFullScreen(true);
            view.refresh();
        }
        executor.execute(
                LivingDetailsProvider.getCustomerVideoUseCase(),
                new CustomerVideoUseCase.CustomerVideoParams(liveId, lessonId, classId),
                new UseCase.UseCaseCallback<CustomerVideoUseCase.CustomerVideoResult>() {

                    @Override
                    public void onSuccess(CustomerVideoUseCase.CustomerVideoResult response) {
                        CustomerVideoEntity customerVideo = response.video;
                        // The stay is stamped as begun on every success, before the token check,
                        // and clearing "out" lets recordExitTime report again.
                        timeRecord.put("in",Math.round(System.currentTimeMillis() / 1000D));
                        timeRecord.remove("out");

                        if (customerVideo != null) {
                            // 没有token或者channel_id时不播放
                            if (TextUtils.isEmpty(customerVideo.getToken()) ||
                                    TextUtils.isEmpty(customerVideo.getChannel_id())) {
                                return;
                            }
                            platformId = customerVideo.getPlatform_id() + "";
                            agoraToken = customerVideo.getToken();
                            agoraChannelId = customerVideo.getChannel_id();
                            try {
                                // A uid that is not an integer falls back to 0, which is then used
                                // for joining and for notices.
                                agoraUid = Integer.parseInt(customerVideo.getUid());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                agoraUid = 0;
                            }
                            showThrowScreen(customerVideo.getLine());

                            // 开启心跳
                            startHeartbeat();

                        } else {
                            view.setFullScreen(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if(view != null){
                            view.showLoading();
                        }
                    }
                });
    }

    private void showThrowScreen(List<VideoDetailsEntity> lines) {
        String url = pickPlayUrl(lines);
        ThrowScreenEntity targetEntity = ThrowScreenMapper.fromUrl(url,throwScreenKey);
        if (view != null) {
            view.showThrowScreen(targetEntity);
        }
    }

    /**
     * Returns the first URL ending in "m3u8", else the first entry's URL, and null for a null or
     * empty list. Example: ["a.flv", "b.m3u8"] gives "b.m3u8".
     */
    private String pickPlayUrl(List<VideoDetailsEntity> lines) {
        if(lines!=null && lines.size() >0){
            for (VideoDetailsEntity line : lines) {
                String playUrl = line.getPlay_url();
                if (playUrl.endsWith("m3u8")) { // 优先选择m3u8地址
                    return playUrl;
                }
            }
            return lines.get(0).getPlay_url();
        }
        return null;
    }

    public void stopHeartbeat() {
        running = false;
        heartbeatHandler.removeMessages(heartbeatWhat);
    }

    /**
     * Tears down in order: polling, event listeners, every queued handler message, the float
     * editor, a final watch-time report, then the Agora channel and engine.
     */
    public void release() {
        stopHeartbeat();
        running = false;
        EventDispatcher.getInstance().unregister(5, this); // 取消注册网络状态监听
        EventDispatcher.getInstance().unregister(1000, this);
        try {
            heartbeatHandler.removeMessages(heartbeatWhat);
            heartbeatHandler.removeMessages(0);
            heartbeatHandler.removeCallbacksAndMessages(null);
            FloatEditorActivity.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports only if no "out" has been stamped since the last "in", so it adds no second
        // report after a status-5 poll.
        recordExitTime();
        if ("sound".equals(playMode)) {
            AgoraRtcManager.getInstance().leaveChannel();
            AgoraRtcManager.getInstance().destroy();
        }
    }

    @Override
    public void onEvent(Event event) {
        // On regained network, stream info is fetched again only while the channel is not ready or
        // not joined; losing the network just shows loading.
        if (event.getType() == 5) { // 网络变化
            if (NetworkUtils.isNetworkAvailable()) {
                if (!agoraReady || !agoraEntered) {
                    //拉流 更新一下拉流信息
                    fetchCustomerVideo();
                }
            } else {
                if (view != null) {
                    view.showLoading();
                }
            }
        }else if (event.getType() == 1000) {
            view.showFloatEditor();
        }
    }

    public void leaveAgoraChannel() {
        if ("sound".equals(playMode)) {
            // Unlike exitRoom, this also requires a successful init before leaving.
            if (agoraReady && agoraEntered) {
                AgoraRtcManager.getInstance().leaveChannel();
                agoraEntered = false;
            }
        }
    }

    /**
     * 记录进入直播的时间
     */
    public void recordEnterTime() {
        // Only refreshes an existing nonzero "in"; before fetchCustomerVideo has stamped one, this
        // does nothing.
        if (!hasEnterTime()) {
            return;
        }
        if (timeRecord == null) {
            timeRecord = new JSONObject();
        }
        timeRecord.put("in",Math.round(System.currentTimeMillis() / 1000D));
        timeRecord.remove("out");
    }

    private boolean hasEnterTime() {
        return timeRecord != null && timeRecord.containsKey("in") && timeRecord.getIntValue("in") != 0;
    }

    /**
     * 记录退出直播的时间，并上报观看时长
     */
    public void recordExitTime() {
        // An "out" already set means this stay was reported; it is cleared when "in" is stamped
        // again.
        if (timeRecord == null || timeRecord.containsKey("out")) {
            return;
        }
        timeRecord.put("out",Math.round(System.currentTimeMillis() / 1000D));

        //上传直播时间，没有 in 数据则不上报
        if (timeRecord.containsKey("in") && timeRecord.getIntValue("in") != 0) {
            // The JSON sent carries both stamps, e.g. {"in":12346,"out":12400} for a 54-second
            // stay.
            durationReporter.reportCheckIn("1",String.valueOf(lessonId),String.valueOf(classId),String.valueOf(courseId),timeRecord.toJSONString());
        }
    }

    /**
     * 准备声网房间
     */
    private void prepareSoundRoom() {
        if ("sound".equals(playMode)) {
            initAgora();
            enterAgoraRoom();
        }
    }

    /**
     * 退出声网
     */
    private void exitRoom() {
        if ("sound".equals(playMode)) {
            if (agoraEntered) {
                XlogManager.error("exitRoom: ", "退出声网房间");
                AgoraRtcManager.getInstance().leaveChannel();
                agoraEntered = false;
            }
        }
    }

    /**
     * 初始化声网
     */
    private void initAgora() {
        if (!agoraReady) {
            // A failed init leaves agoraReady false, so the next poll tries again and reports
            // another "8" notice.
            agoraReady = AgoraRtcManager.getInstance().init(App.getInstance().app, this, agoraAppId, true, null);

            if (!agoraReady) {
                sendNotice("8"); //初始化失败
            }
        }
    }

    /**
     * 进入声网房间
     */
    public void enterAgoraRoom() {
        if (!"sound".equals(playMode)) {
            return;
        }
        if (!agoraReady) {
            return;
        }
        try {
            if (!agoraEntered) {
                // Runs only while not yet joined, using the token, channel id and uid stored by
                // fetchCustomerVideo.
                AgoraRtcManager.getInstance().prepare();

                if (view != null) {
                    view.initPlayerUi();
                }

                int result = AgoraRtcManager.getInstance().joinChannel(agoraToken, agoraChannelId, agoraUid);
                // A join result of 0 counts as joined; anything else leaves agoraEntered false so
                // the next poll retries, reporting "10" or "7" each time.
                agoraEntered = result == 0;
                sendNotice(agoraEntered ? "10" : "7");
                XlogManager.error("enterAgora: ", "result: " + "isAgoraRtcEnterRoom=" + agoraEntered);
            }
        } catch (Exception e) {
            XlogManager.error("enterAgora: ", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onAgoraRtcRemoteVideoStateChanged(final int state, final int reason) {
        // Stored before branching so later polls see the latest state even if a view call below
        // throws.
        remoteVideoState = state;
        XlogManager.info("onAgoraRtcRemoteVideoStateChanged", "state: " + state + " reason: " + reason);
        switch (state) {
            case 2:
            // States 2 and 3 leave full screen and then either keep the player or release it
            // depending on the role check; every other state returns to full screen.
            case 3: {
                view.setFullScreen(false);
                if (VideoHideConfig.LiveRoleChecker.shouldKeepPlayer()) {
                    view.refresh();
                } else {
                    view.release();
                }
                break;
            }
            default: {
                view.setFullScreen(true);
                view.refresh();
                break;
            }

        }

    }

    @Override
    public void onAgoraRtcUserOffline(int uid) {
        // Each offline callback sends notice "9" with the current channel id and uid.
        view.hideError();
        //退出房间后
        sendNotice("9");
        XlogManager.error("onAgoraRtcUserOffline: ", "" + uid);
    }

    @Override
    public void onAgoraRtcConnectionStateChanged(int state, int reason) {
        XlogManager.info("onAgoraRtcConnectionStateChanged: ", "state: " + state + "  reason:" + reason);
    }

    @Override
    public void onAgoraRtcNotify() {
        // 不需要处理
    }

    /**
     * 上报声网状态
     */
    public void sendNotice(String type) {
        // Fire-and-forget: results and errors are ignored, and the request carries the channel id
        // and uid stored at the time of the call.
        NoticeProvider.getStructManager().execute(noticeUseCase, new ReportLiveStateUseCase.ReportLiveStateRequest(liveId, agoraChannelId, type, String.valueOf(agoraUid), lessonId), new UseCase.UseCaseCallback<ReportLiveStateUseCase.ReportLiveStateResponse>() {
            @Override
            public void onSuccess(ReportLiveStateUseCase.ReportLiveStateResponse response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

}
