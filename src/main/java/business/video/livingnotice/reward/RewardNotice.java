/*
 * Connects to a live-class socket and turns its reward, ranking, question, seat and role events
 * into views handed to the NoticeView. connectSocket has to run first. It clears earlier handlers,
 * builds the connection query from the stored user data and session token, starts SocketManager,
 * registers every handler and subscribes to EventDispatcher type 5, which triggers a question
 * fetch. Rewards aimed at the current user go through updateCombo, which keeps the last reward
 * time and a streak count in the shared "zgxt_sp_common_config" preferences. On each connect it
 * requests the seat list while no seat is held and retries the inherited sign-in. onExit and
 * release detach the handlers and close the connection.
 */
package business.video.livingnotice.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.MagicCurrencyRewardEntity;
import business.video.livingdetails.data.model.SeatEntity;
import business.video.livingdetails.data.model.WallRewardEntity;
import business.video.livingdetails.provider.LivingDetailsProvider;
import business.video.livingdetails.usecase.AnswerQuestionUseCase;
import business.video.livingdetails.usecase.AnswerRewardUseCase;
import business.video.livingnotice.presenter.NoticeView;
import business.video.livingnotice.presenter.TextCallback;
import business.video.view.custom.AnswerRewardView;
import business.video.view.custom.AnswerView;
import business.video.view.custom.ComboView;
import business.video.view.custom.HeadGoodView;
import business.video.view.custom.MineStudentRewardView;
import business.video.view.custom.MultipleSitRewardView;
import business.video.view.custom.OtherStudentRewardView;
import business.video.view.custom.SitRewardView;
import business.video.view.custom.SunshineAllView;
import business.video.view.custom.UpWallView;
import business.video.view.custom.WindListView;

import com.alibaba.fastjson.JSON;
import com.component.XlogManager;
import com.alvobex.passportservicecontainer.UserSessionManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import service.invoke.message.SocketMessage;
import service.listener.OnmessageListener;
import service.socket.SocketConfig;
import service.socket.SocketManager;

import uniform.custom.constants.LiveInteractionConstants;
import uniform.custom.utils.AmountFormatter;
import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.AnimationToastManager;

/**
 * 互动应答
 */
public class RewardNotice extends SignInNotice implements EventListener {
    /**
     * Passed on to the inherited signIn, which sends role "1" for a teacher and "2" otherwise.
     */
    private boolean isTeacher;
    /**
     * Every view is built with contextRef.get(), which returns null once the context has been
     * collected; autoSignIn returns early on a null context.
     */
    private WeakReference<Context> contextRef;
    // 是否空闲
    private boolean seatFree = true;

    /**
     * The same NoticeView is passed to the superclass, so sign-in rewards and socket notices
     * appear through one display.
     */
    private NoticeView displayListener;
    private String lessonId;
    private String classIds;
    private String courseId;
    private String assistantId;
    /**
     * Receives the up-wall payload serialised back to JSON text, and only when displayListener is
     * also set.
     */
    private TextCallback wallListener;
    private String className;


    /**
     * Only stores the ids used both for the socket query and for the use case parameters; nothing
     * connects until connectSocket is called.
     */
    public RewardNotice(Context context, NoticeView listener, TextCallback textCallback, String lessonId, String classIds, String courseId, String assistantId, String className, boolean isTeacher) {
        super(listener);
        this.displayListener = listener;
        this.lessonId = lessonId;
        this.classIds = classIds;
        this.courseId = courseId;
        this.assistantId = assistantId;
        this.className = className;
        this.wallListener = textCallback;
        this.contextRef = new WeakReference<>(context);
        this.isTeacher = isTeacher;
    }

    /**
     * Can be called more than once: the handlers are removed first, so they do not pile up on the
     * singleton SocketManager.
     */
    public void connectSocket() {
        XlogManager.INSTANCE.info("socketio", "init() ");
        removeListeners();
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setForceNew(false);
        socketConfig.setQuery(buildQueryParams());
        // A socket host saved in the common config (like HostConfig's server_host_address) replaces the fixed one.
        String socketHost = SPUtils.getInstance("zgxt_sp_common_config").getString("socket_host_address", "");
        // An empty or missing stored host falls back to the fixed address.
        socketConfig.setUrl(TextUtils.isEmpty(socketHost) ? "https://socket.example/client" : socketHost);
        SocketManager.getInstance().init(socketConfig);

        // 打赏
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_ZW_REWARD.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                // The first argument is assumed to hold the event payload; the raw JSON is logged
                // before parsing.
                String json = objects[0].toString();
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_ZW_REWARD.getEventName() + ":" + json);
                MagicCurrencyRewardEntity resultEntity = JSON.parseObject(json, MagicCurrencyRewardEntity.class);
                // Only an outer code of 200 is accepted; a failed parse or any other code drops
                // the event silently.
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }
                // The useful fields are nested under data, which is parsed as the same entity
                // type.
                MagicCurrencyRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                SitRewardView sitRewardView = new SitRewardView(contextRef.get());
                sitRewardView.setData(spreadData);

                // The view is shown in every case, but the streak only advances when SitRewardView
                // reports that the reward hit the current seat.
                if (sitRewardView.isCurrentSeat(spreadData)) {
                    updateCombo();
                }

                if (displayListener != null) {
                    displayListener.showNotice(sitRewardView);
                }
            }
        });
        // 打赏所有
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_SUNSHINE_REWARD.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_SUNSHINE_REWARD.getEventName());
                MagicCurrencyRewardEntity resultEntity = JSON.parseObject(objects[0].toString(), MagicCurrencyRewardEntity.class);
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }
                MagicCurrencyRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                SunshineAllView sunshineAllView = new SunshineAllView(contextRef.get());
                sunshineAllView.setData(spreadData);
                // A reward to everyone always includes the current user, so the streak advances
                // unconditionally.
                updateCombo();

                if (displayListener != null) {
                    displayListener.showNotice(sunshineAllView);
                }
            }
        });
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_HEAD_GOOD_REWARD.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_HEAD_GOOD_REWARD.getEventName());
                MagicCurrencyRewardEntity resultEntity = JSON.parseObject(objects[0].toString(), MagicCurrencyRewardEntity.class);
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }

                MagicCurrencyRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                HeadGoodView headGoodView = new HeadGoodView(contextRef.get());
                headGoodView.setData(spreadData);

                // This reward also advances the streak for every receiver, with no check on who
                // was meant.
                updateCombo();
                if (displayListener != null) {
                    displayListener.showNotice(headGoodView);
                }
            }
        });
        // 学生打赏
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_STUDENT_REWARD.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_STUDENT_REWARD.getEventName());
                MagicCurrencyRewardEntity resultEntity = JSON.parseObject(objects[0].toString(), MagicCurrencyRewardEntity.class);
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }

                MagicCurrencyRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                // isCurrentStudent compares the entity's studentId with the stored user_id; only
                // the user's own reward advances the streak and gets the "mine" view.
                if (isCurrentStudent(spreadData)) {
                    // 自己获得的打赏
                    updateCombo();

                    MineStudentRewardView otherStudentRewardView = new MineStudentRewardView(contextRef.get());
                    otherStudentRewardView.setData(spreadData);
                    if (displayListener != null) {
                        displayListener.showNotice(otherStudentRewardView);
                    }

                } else {
                    // 其他人获得的打赏
                    OtherStudentRewardView otherStudentRewardView = new OtherStudentRewardView(contextRef.get());
                    // Rewards for other students are shown but never touch the streak.
                    otherStudentRewardView.setData(spreadData);
                    if (displayListener != null) {
                        displayListener.showNotice(otherStudentRewardView);
                    }
                }


            }
        });
        // 上墙
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_UP_WALL_REWARD.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_UP_WALL_REWARD.getEventName());
                WallRewardEntity resultEntity = JSON.parseObject(objects[0].toString(), WallRewardEntity.class);
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }

                WallRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                UpWallView upWallView = new UpWallView(contextRef.get());
                upWallView.setData(spreadData);

                // The streak advances only when the wall entry carries a magic coin part whose
                // status is 1.
                if (spreadData.getMagicCoin() != null && spreadData.getMagicCoin().getStatus() == 1) {
                    updateCombo();
                }

                if (displayListener != null) {
                    displayListener.showNotice(upWallView);

                    // Runs inside the displayListener check, so the text callback fires only when
                    // a display is attached.
                    if (wallListener != null) {
                        wallListener.onText(JSON.toJSONString(spreadData));
                    }
                }
            }
        });
        // 风云榜排行榜
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_WIND_LIST.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_WIND_LIST.getEventName());
                MagicCurrencyRewardEntity resultEntity = JSON.parseObject(objects[0].toString(), MagicCurrencyRewardEntity.class);
                if (resultEntity == null || resultEntity.getCode() != 200) {
                    return;
                }

                MagicCurrencyRewardEntity spreadData = resultEntity.getData();
                if (spreadData == null) {
                    return;
                }

                WindListView windListView = new WindListView(contextRef.get());
                // The raw amount is formatted through AmountFormatter before it reaches the view.
                windListView.setData(spreadData.getRank(), AmountFormatter.formatAmount(spreadData.getAmount()));

                // The streak advances only when the current user appears in the ranking list.
                if (windListView.containsCurrentUser(spreadData.getRank())) {
                    updateCombo();
                }

                if (displayListener != null) {
                    displayListener.showNotice(windListView);
                }
            }
        });
        // 答题
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_QUESTION.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                try {
                    XlogManager.INSTANCE.info("socketIo", LiveInteractionConstants.EVENT_QUESTION.getEventName());
                    // This handler casts the argument to an org.json JSONObject before
                    // re-serialising it; a failed cast, parse or null data ends in the catch
                    // below.
                    AnswerQuestionEntity answerQuestionPo = JSON.parseObject(((JSONObject) objects[0]).toString(), AnswerQuestionEntity.class);
                    AnswerQuestionEntity spreadData = answerQuestionPo.getData();
                    // The code is read from the inner data, and both 200 and 0 count as success.
                    if (spreadData.getCode() != 200 && spreadData.getCode() != 0) {
                        return;
                    }

                    AnswerView answerView = new AnswerView(contextRef.get());
                    // A successful submit chains to requestVoteReward, whose reply shows the
                    // reward view and advances the streak.
                    answerView.setOnQuestionSubmitSuccessListener(new AnswerView.OnQuestionSubmitSuccessListener() {
                        @Override
                        public void onSubmitSuccess(AnswerQuestionEntity entity) {
                            if (entity != null) {
                                requestVoteReward(entity.getVoteId());
                            }
                        }
                    });
                    answerView.setData(spreadData, assistantId);

                    if (displayListener != null) {
                        // keepTime is in seconds and showAnswer takes milliseconds, e.g. 30
                        // becomes 30000.
                        displayListener.showAnswer(answerView, spreadData.getKeepTime() * 1000L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 答题结束
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_QUESTION_END.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                if (displayListener != null) {
                    // The end of a question clears every notice on display, not only the answer
                    // view.
                    displayListener.dismissAll();
                }
            }
        });

        // 座位倍数奖励
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_MULTIPLE.getEventName(), new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                try {
                    JSONObject eventObject = new JSONObject(objects[0].toString());
                    JSONObject spreadData = eventObject.optJSONObject("data");
                    // Only the inner code is checked, with 200 and 0 both accepted; a missing data
                    // object stops here.
                    if (spreadData == null || (spreadData.optInt("code") != 200 && spreadData.optInt("code") != 0)) {
                        return;
                    }

                    int amount = spreadData.optInt("multiple");
                    // The "positions" text goes to the view as its user id; a missing key becomes
                    // an empty string.
                    String userId = spreadData.optString("positions", "");

                    MultipleSitRewardView sitRewardView = new MultipleSitRewardView(contextRef.get());
                    sitRewardView.setData(userId, amount);
                    if (displayListener != null) {
                        displayListener.showNotice(sitRewardView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Kept in a field so removeListeners can detach it by instance; the same instance serves
        // both the seat-list and sit-down events.
        seatListListener = new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                try {
                    JSONObject seatListResult = new JSONObject(objects[0].toString());
                    // Both the outer code and the inner data code must be 200 or 0 before the
                    // seats are read.
                    if (seatListResult.optInt("code") != 200 && seatListResult.optInt("code") != 0) {
                        return;
                    }
                    JSONObject data = seatListResult.optJSONObject("data");
                    if (data.optInt("code") != 200 && data.optInt("code") != 0) {
                        return;
                    }
                    List<SeatEntity> seatPoList = JSON.parseArray(data.optString("seats"), SeatEntity.class);
                    updateSeatState(seatPoList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the seat payload is reported as a failed seat
                    // grab.
                    ToastUtils2.show("抢座位失败");
                }
            }
        };
        // Also kept in a field, so it can be removed by instance, like the seat listener.
        roleChangeListener = new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                if (objects != null && objects.length != 0) {
                    try {
                        JSONObject roleResult = new JSONObject(objects[0].toString());
                        // Unlike the other handlers, only 200 counts as success here; otherwise
                        // the server's err_msg is shown as a toast.
                        if (roleResult.optInt("code") != 200) {
                            ToastUtils2.show(roleResult.optString("err_msg"));
                            return;
                        }
                        JSONObject data = roleResult.optJSONObject("data");
                        // The avatar value is stored as text under live_role_id; the empty-string
                        // prefix turns any JSON value into a string.
                        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_role_id", "" + data.get("avatar"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        XlogManager.INSTANCE.error("socketIo", "选择角色失败");
                    }
                }
            }
        };
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_RECEIVE_ROLE_CHANGE.getEventName(), roleChangeListener);
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_RECEIVE_SEAT_LIST.getEventName(), seatListListener);
        // The same handler is registered twice, so a full seat list and a sit-down reply update
        // seat state the same way.
        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_RECEIVE_SIT_DOWN.getEventName(), seatListListener);
        // Runs on every connect and reconnect, not only the first.
        SocketManager.getInstance().addListener("connect", new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                LogUtils.i("socketIo", "connect");
                // The seat list is requested only while no seat is held; once seated, reconnects
                // skip it.
                if (isSeatFree()) {
                    requestSeatList();
                }
                // Does nothing until signIn has run once and stored its ids, and stops retrying
                // once a sign-in has succeeded.
                autoSignIn(contextRef.get());
            }
        });
        SocketManager.getInstance().addListener("disconnect", new OnmessageListener() {
            @Override
            public void dispatch(Object... objects) {
                LogUtils.i("socketIo", "disconnect data: " + (objects.length > 0 ? objects[0].toString() : ""));
            }
        });
        // Unregistering first leaves a single registration for type 5, even after repeated
        // connectSocket calls.
        EventDispatcher.getInstance().unregister(5, this);
        EventDispatcher.getInstance().register(5, this);

    }


    /**
     * Both listener fields are assigned in connectSocket and read by removeListeners, so they can
     * be detached by reference.
     */
    private OnmessageListener seatListListener;
    private OnmessageListener roleChangeListener;

    /**
     * Removes handlers by name for every LiveInteractionConstants value, then the two shared
     * listeners by instance, then connect and disconnect by name.
     */
    private void removeListeners() {
        for (LiveInteractionConstants constants : LiveInteractionConstants.values()) {
            SocketManager.getInstance().removeListener(constants.getEventName());
        }
        SocketManager.getInstance().removeListener(seatListListener);
        SocketManager.getInstance().removeListener(roleChangeListener);
        SocketManager.getInstance().removeListener("connect");
        SocketManager.getInstance().removeListener("disconnect");
    }

    /**
     * Builds the query from the stored user_id and user_name, the session token, the fixed role 3
     * and the ids given to the constructor.
     */
    private String buildQueryParams() {
        String user_id = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        String username = SPUtils.getInstance("zgxt_sp_common_config").getString("user_name", "");
        String token = UserSessionManager.INSTANCE.getToken();
        // Strips every "Bearer" occurrence and then trims, e.g. "Bearer abc" becomes "abc".
        token = token.replace("Bearer", "");
        token = token.trim();
        return "user_id=" + user_id + "&role=3&class_name=" + className + "&username=" + username + "&token=" + token + "&assistant_id=" + assistantId + "&course_id=" + courseId + "&lesson_id=" + lessonId + "&class_ids=" + classIds;
    }

    /**
     * 退出
     */
    public void onExit(Activity activity) {
        // Closes the socket through release and resets the streak count to 0; last_reward_time is
        // kept.
        AnimationToastManager.unregisterActivity(activity);
        release();
        SPUtils.getInstance("zgxt_sp_common_config").putInt("reward_combo_count", 0);
        EventDispatcher.getInstance().unregister(5, this);
    }

    /**
     * 释放
     */

    public void release() {
        // The handlers are removed before the connection is closed.
        removeListeners();
        SocketManager.getInstance().close();
    }


    public void pauseSocket() {
        // Only pauses the connection; the handlers and the EventDispatcher registration stay in
        // place.
        SocketManager.getInstance().pause();
    }

    /**
     * Fetches the current question through the use case runner; it is reached from onEvent for
     * event type 5.
     */
    public void requestQuestion() {
        UseCaseRunner scheduler = LivingDetailsProvider.getUseCaseScheduler();
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        AnswerQuestionUseCase.AnswerQuestionParams params = new AnswerQuestionUseCase.AnswerQuestionParams(courseId, classIds, lessonId, userId);
        scheduler.execute(new AnswerQuestionUseCase(LivingDetailsProvider.getRepository()), params, new UseCase.UseCaseCallback<AnswerQuestionUseCase.AnswerQuestionResult>() {
            @Override
            public void onSuccess(AnswerQuestionUseCase.AnswerQuestionResult response) {
                if (displayListener == null) {
                    return;
                }
                AnswerQuestionEntity entity = response.question;
                // No question, or a question without options, clears every notice instead.
                if (entity == null || entity.getOptions() == null) {
                    displayListener.dismissAll();
                } else {
                    AnswerView answerView = new AnswerView(contextRef.get());
                    answerView.setData(entity, assistantId);
                    answerView.setOnQuestionSubmitSuccessListener(new AnswerView.OnQuestionSubmitSuccessListener() {
                        @Override
                        public void onSubmitSuccess(AnswerQuestionEntity entity) {
                            if (entity != null) {
                                requestVoteReward(entity.getVoteId());
                            }
                        }
                    });
                    // A keepTime of 0 builds the view but never shows it.
                    if (entity.getKeepTime() != 0) {
                        displayListener.showAnswer(answerView, entity.getKeepTime() * 1000L);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    // 两次奖励间隔不超过5分钟时累计连击数
    private void updateCombo() {
        // Worked example: with no earlier reward, last_reward_time is 0 and diff is huge, so the
        // count is reset to 0. A second reward within 300000 ms raises it to 1, and no view is
        // shown because count must exceed 1. A third raises it to 2 and shows a ComboView with 2.
        long lastRewardTime = SPUtils.getInstance("zgxt_sp_common_config").getLong("last_reward_time", 0);
        int count = SPUtils.getInstance("zgxt_sp_common_config").getInt("reward_combo_count", 0);

        long currentTime = System.currentTimeMillis();
        // The current time is saved before the comparison, so every call restarts the five-minute
        // window, even one that breaks the streak.
        SPUtils.getInstance("zgxt_sp_common_config").putLong("last_reward_time", currentTime);
        long diff = currentTime - lastRewardTime;
        if (diff <= 300000) {
            ++count;
            SPUtils.getInstance("zgxt_sp_common_config").putInt("reward_combo_count", count);

            if (displayListener != null && count > 1) {
                ComboView comboView = new ComboView(this.contextRef.get());
                comboView.setData(count);
                displayListener.showNotice(comboView);
            }
        } else {
            SPUtils.getInstance("zgxt_sp_common_config").putInt("reward_combo_count", 0);
        }
    }

    /**
     * Asks for the reward earned by the given vote; on success it shows an AnswerRewardView and
     * then advances the streak, and errors are ignored.
     */
    public void requestVoteReward(String voteId) {
        UseCaseRunner scheduler = LivingDetailsProvider.getUseCaseScheduler();

        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        AnswerRewardUseCase.AnswerRewardParams params = new AnswerRewardUseCase.AnswerRewardParams(courseId, classIds, lessonId, userId, voteId);
        scheduler.execute(new AnswerRewardUseCase(LivingDetailsProvider.getRepository()), params, new UseCase.UseCaseCallback<AnswerRewardUseCase.AnswerRewardResult>() {
            @Override
            public void onSuccess(AnswerRewardUseCase.AnswerRewardResult response) {
                AnswerRewardEntity rewardEntity = response.reward;
                if (rewardEntity == null || displayListener == null) {
                    return;
                }

                AnswerRewardView rewardView = new AnswerRewardView(contextRef.get());
                rewardView.setData(rewardEntity);
                displayListener.showNotice(rewardView);

                updateCombo();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public boolean isSeatFree() {
        // Reflects the last seat reply; it starts true, so the first connect always asks for
        // seats.
        return seatFree;
    }

    /**
     * Sends the seat-list request through the SEND event; the reply comes back on
     * EVENT_RECEIVE_SEAT_LIST and is handled by seatListListener.
     */
    private void requestSeatList() {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("channel", "common");
            reqBody.put("event", LiveInteractionConstants.EVENT_REQUEST_SEAT_LIST.getEventName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketMessage message = new SocketMessage(LiveInteractionConstants.SEND.getEventName(), reqBody);
        SocketManager.getInstance().send(message);
    }

    private void updateSeatState(List<SeatEntity> seatList) {
        // A missing seats array is treated like an empty one: the stored seat is cleared and the
        // user counts as free.
        if (seatList == null) {
            SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", "");
            this.seatFree = true;
            return;
        }
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        for (SeatEntity seat : seatList) {
            // The first seat whose user id equals the stored user_id wins; its id is stored and
            // the user is marked seated.
            if (("" + userId).equals(seat.getUserId())) {
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", seat.getSeatId());
                this.seatFree = false;
                return;
            }
        }
        // When the user is not in the list, the stored seat id is cleared and the seat is marked
        // free again.
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", "");
        this.seatFree = true;
    }

    public void requestSignIn() {
        // The superclass stores these ids, which later lets autoSignIn retry on reconnect.
        signIn(contextRef.get(), courseId, classIds, lessonId, isTeacher);
    }

    /**
     * Sends a jump-seat request with is_live "true" on the common channel; its data field is the
     * literal text "{}".
     */
    public void jumpSeat2() {
        XlogManager.INSTANCE.info("socketio", "jumpSeat() ");
        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("event", LiveInteractionConstants.EVENT_JUMP_SEAT.getEventName());
            reqBody.put("is_live", "true");
            reqBody.put("channel", "common");
            reqBody.put("data", "{}");
            SocketMessage message = new SocketMessage(LiveInteractionConstants.SEND.getEventName(), reqBody);
            SocketManager.getInstance().send(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 5) {
            // The event data is unboxed as an Integer; -1 is ignored and any other value fetches
            // the question.
            int value = (Integer) event.getData();
            if (value == -1) {
                return;
            }
            requestQuestion();
        }
    }

    /**
     * 是否为包含当前学生
     *
     * @param givingEntity 打赏礼物实体
     * @return 是否为包含当前学生
     */
    public boolean isCurrentStudent(MagicCurrencyRewardEntity givingEntity) {
        // Compares the entity's studentId as text with the stored user_id; a null entity counts as
        // not the current student.
        String studentId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        if (givingEntity == null) {
            return false;
        }
        return ("" + givingEntity.getStudentId()).equals(studentId);
    }
}
