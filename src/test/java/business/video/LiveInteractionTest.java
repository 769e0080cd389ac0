package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import business.video.view.custom.AnswerRewardView;
import business.video.view.custom.AnswerView;
import business.video.view.custom.ComboView;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import component.toolkit.utils.SPUtils;
import stub.backend.SocketServer;
import stub.backend.VideoApi;

/** The class's interaction over the socket (V2): seats, roles, rewards and their combo, a question. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveInteractionTest {

    @Test
    public void seatRewardsAndAQuestion() throws Exception {
        VideoApi.setClassState("2001", 1);
        AppHost host = ReplayTest.signedIn();
        SocketServer socket = SocketServer.get();
        service.interfaces.ServiceTransfer.$().getRouter().route(host.app, LiveRoomTest.ROOM);
        VideoRulesTest.waitFor(host, () -> socket.inRoom("2001", "30001"));
        Activity room = ReplayTest.last(host);
        assertTrue(host.tap("确定"));
        // the role went out; the seat dialog asked for the seats
        VideoRulesTest.waitFor(host, () -> socket.received().stream().anyMatch(m -> m.startsWith("submit_role")));
        VideoRulesTest.waitFor(host, () -> socket.received().stream().anyMatch(m -> m.startsWith("request_seat_list")));

        // the top seat is taken meanwhile: robbing it fails; the next one is free
        socket.seatOther("2001", "1", "30101", "陈一鸣");
        android.app.Dialog seatDialog = AppHost.openDialogs().get(AppHost.openDialogs().size() - 1);
        seatDialog.findViewById(uniform.custom.R.id.iv_sit_top).performClick();
        VideoRulesTest.waitFor(host, () -> "座位已被占".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", ""));
        Thread.sleep(400);   // the dialog ignores a second tap within 300 ms (of the real clock)
        seatDialog.findViewById(uniform.custom.R.id.iv_right_top).performClick();
        VideoRulesTest.waitFor(host, () -> "2".equals(SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "")));
        assertTrue(AppHost.describe(room), AppHost.describe(room).contains("陈一鸣"));
        Thread.sleep(400);   // the dialog ignores a second tap within 300 ms (of the real clock)
        assertTrue(host.tap("确认入座"));
        VideoRulesTest.waitFor(host, () -> socket.received().stream().anyMatch(m -> m.startsWith("sign_in")));

        // three rewards to everyone within five minutes: the third brings the combo
        SPUtils.getInstance("zgxt_sp_common_config").putLong("last_reward_time", 0);
        for (int i = 0; i < 3; i++) {
            JSONObject reward = new JSONObject();
            reward.put("amount", 2);
            socket.teacher("2001", "sunshine_reward", reward);
            host.run(Duration.ofSeconds(1));
        }
        VideoRulesTest.waitFor(host, () -> SPUtils.getInstance("zgxt_sp_common_config").getInt("reward_combo_count", 0) == 2);
        ViewGroup notices = room.findViewById(R.id.layout_interaction);
        VideoRulesTest.waitFor(host, () -> find(notices, ComboView.class) != null);

        // a question: pick B, submit; the ack brings the answer reward
        VideoApi.openQuestion("2001", "v2001-1");
        JSONObject question = new JSONObject();
        question.put("vote_id", "v2001-1");
        question.put("options", java.util.Arrays.asList("A", "B", "C", "D"));
        question.put("keep_time", 30);
        socket.teacher("2001", "question", question);
        VideoRulesTest.waitFor(host, () -> find(notices, AnswerView.class) != null);
        AnswerView answer = find(notices, AnswerView.class);
        androidx.recyclerview.widget.RecyclerView options = answer.findViewById(R.id.recy_answer);
        host.run(Duration.ofMillis(300));
        options.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1200, 200);
        options.getChildAt(1).findViewById(R.id.bt_answer).performClick();
        answer.findViewById(R.id.bt_submit_answer).performClick();
        VideoRulesTest.waitFor(host, () -> find(notices, AnswerRewardView.class) != null);
        assertTrue(socket.received().stream().anyMatch(m -> m.startsWith("send_answer_question") && m.contains("\"answer\":\"B\"")));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/v1/student/answeraward") && l.contains("answer_id=v2001-1")));
        VideoApi.openQuestion("2001", null);
        LiveRoomTest.leave(host);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
