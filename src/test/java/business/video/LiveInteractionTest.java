/*
 * Drives the live room's socket interactions end to end under Robolectric. Each test sets the stub
 * backend's class state, signs in and enters lesson 2001 through LiveRoomTest. It then pushes
 * seat, reward and question events through the stub socket server. It checks what the room sends
 * back, what it stores in the common shared preferences file, and which notice views appear under
 * the interaction layout. find and drawn walk the view tree to locate a notice and read its drawn
 * amounts, and answer picks and submits an option. Each test ends through LiveRoomTest.leave.
 */
package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import business.video.view.custom.AnswerRewardView;
import business.video.view.custom.AnswerView;
import business.video.view.custom.ComboView;
import business.video.view.custom.MultipleSitRewardView;
import business.video.view.custom.SignInRewardView;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.live.AppHost;
import com.alvobex.live.Passport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import component.toolkit.utils.SPUtils;
import stub.backend.SocketServer;
import stub.backend.VideoApi;

/** The class's interaction over the socket (V2), entered from My courses: seats, sign-in, rewards and their combo, questions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveInteractionTest {

    @Test
    public void seatSignInAndRewards() throws Exception {
        VideoApi.setClassState("2001", 1);
        AppHost host = Passport.signedIn();
        SocketServer socket = SocketServer.get();
        socket.seatOther("2001", "1", "30101", "陈一鸣");   // the top seat is taken before the student comes
        LiveRoomTest.enter(host);
        // Later checks on received messages need the room's socket joined, so the test waits until
        // the stub sees user 30001 in room 2001.
        assertTrue(host.until(() -> socket.inRoom("2001", "30001")));
        Activity room = ReplayTest.last(host);
        // until retries the tap, so it succeeds once the role dialog has appeared.
        assertTrue(host.until(() -> host.tap("确定")));
        // the role went out; the seat dialog asked for the seats
        assertTrue(host.until(() -> socket.received().stream().anyMatch(m -> m.startsWith("submit_role"))));
        assertTrue(host.until(() -> socket.received().stream().anyMatch(m -> m.startsWith("request_seat_list"))));
        // the open door skips the choice (jump_seat): the next free seat
        assertTrue(host.until(() -> "2".equals(seat())));
        assertTrue(AppHost.describe(room), AppHost.describe(room).contains("陈一鸣"));

        // robbing the taken top seat fails; a free one is kept
        android.app.Dialog seatDialog = AppHost.openDialogs().get(AppHost.openDialogs().size() - 1);
        seatDialog.findViewById(uniform.custom.R.id.iv_sit_top).performClick();
        assertTrue(host.until(() -> "座位已被占".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The refused grab leaves the stored seat unchanged.
        assertEquals("2", seat());
        Thread.sleep(400);   // the dialog ignores a second tap within 300 ms (of the real clock)
        seatDialog.findViewById(uniform.custom.R.id.iv_right_bottom).performClick();
        assertTrue(host.until(() -> "3".equals(seat())));
        Thread.sleep(400);
        // Confirming the seat posts the first sign-in, which brings the coin notice checked below.
        assertTrue(host.tap("确认入座"));
        // the first sign-in shows its coins
        ViewGroup notices = room.findViewById(R.id.layout_interaction);
        assertTrue(host.until(() -> find(notices, SignInRewardView.class) != null));
        // drawn concatenates the text of each visible CharDrawable, so "5" is the sign-in's coin
        // amount.
        assertEquals("5", drawn(find(notices, SignInRewardView.class)));

        // three rewards to everyone within five minutes: the third brings the combo
        SPUtils.getInstance("zgxt_sp_common_config").putLong("last_reward_time", 0);
        for (int i = 0; i < 3; i++) {
            JSONObject reward = new JSONObject();
            reward.put("amount", 2);
            socket.teacher("2001", "sunshine_reward", reward);
            // One second of the app clock between rewards keeps all three well inside five
            // minutes.
            host.run(Duration.ofSeconds(1));
        }
        // After three rewards the stored count is 2, one less than the number of rewards.
        assertTrue(host.until(() -> SPUtils.getInstance("zgxt_sp_common_config").getInt("reward_combo_count", 0) == 2));
        assertTrue(host.until(() -> find(notices, ComboView.class) != null));

        // signing in again (the top bar's seat dialog): nothing earned, no reward shown
        host.run(Duration.ofSeconds(6));
        // The count is taken before the tap, so the wait below sees exactly the one new sign-in
        // post.
        int signs = VideoApi.posted("sign").size();
        assertTrue(host.tap("选座"));
        assertTrue(host.until(() -> host.tap("确认入座")));
        assertTrue(host.until(() -> VideoApi.posted("sign").size() == signs + 1));
        host.run(Duration.ofSeconds(1));
        // One second after the sign-in has posted, no sign-in reward view has appeared.
        assertNull(find(notices, SignInRewardView.class));
        LiveRoomTest.leave(host);
    }

    @Test
    public void questionOpenOnEntryShowsAndOnlyARightAnswerIsRewarded() throws Exception {
        VideoApi.setClassState("2001", 1);
        // The question is open before entry, so the room shows it on arrival rather than from a
        // socket event; the finally block clears it with null.
        VideoApi.openQuestion("2001", "v2001-1");
        try {
            AppHost host = Passport.signedIn();
            LiveRoomTest.enter(host);
            assertTrue(host.until(() -> host.tap("确定")));
            ViewGroup notices = ReplayTest.last(host).findViewById(R.id.layout_interaction);
            assertTrue(host.until(() -> find(notices, AnswerView.class) != null));
            // B is right: the ack brings the vote's coins
            answer(host, find(notices, AnswerView.class), 1);
            assertTrue(host.until(() -> find(notices, AnswerRewardView.class) != null));
            // The drawn "x3" is the three coins that are added to the lesson's total further down.
            assertEquals("x3", drawn(find(notices, AnswerRewardView.class)));
            assertTrue(SocketServer.get().received().stream().anyMatch(m -> m.startsWith("send_answer_question") && m.contains("\"answer\":\"B\"")));

            // asked again over the socket, A is wrong: no reward
            assertTrue(host.until(() -> find(notices, AnswerView.class) == null));
            host.run(Duration.ofSeconds(6));
            JSONObject question = new JSONObject();
            question.put("vote_id", "v2001-1");
            question.put("options", java.util.Arrays.asList("A", "B", "C", "D"));
            question.put("keep_time", 30);
            SocketServer.get().teacher("2001", "question", question);
            assertTrue(host.until(() -> find(notices, AnswerView.class) != null));
            answer(host, find(notices, AnswerView.class), 0);
            // Two answer-award requests for v2001-1 mean that both answers went out: B first, then
            // A.
            assertTrue(host.until(() -> host.backend.log().stream().filter(l -> l.contains("/v1/student/answeraward")
                    && l.contains("answer_id=v2001-1")).count() == 2));
            host.run(Duration.ofSeconds(1));
            assertNull(find(notices, AnswerRewardView.class));

            // the lesson's magic coins count its sign-in coins and the right answer's 3
            int signed = VideoApi.posted("sign").stream().filter(s -> "2001".equals(s.getString("lesson_id")))
                    .mapToInt(s -> s.getIntValue("coin")).sum();
            assertTrue(host.tap("魔法"));
            assertTrue(host.tap("魔法币"));
            assertTrue(host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("本节课获得：" + (signed + 3))));
            LiveRoomTest.leave(host);
        } finally {
            // Clearing the open question keeps it from showing in later tests that enter lesson
            // 2001.
            VideoApi.openQuestion("2001", null);
        }
    }

    @Test
    public void multipleRewardWithoutItsDataIsIgnoredAndTheNextIsShown() throws Exception {
        AppHost host = LiveRoomTest.inRoom();
        ViewGroup notices = ReplayTest.last(host).findViewById(R.id.layout_interaction);
        // a seat reward whose fields come without the nested "data", then a whole one
        JSONObject flat = new JSONObject();
        flat.put("code", 200);
        flat.put("multiple", 2);
        flat.put("positions", "3");
        // broadcast is called through ReflectionHelpers to send the flat payload unchanged, while
        // teacher is used below for the whole one.
        ReflectionHelpers.callInstanceMethod(SocketServer.get(), "broadcast", ReflectionHelpers.ClassParameter.from(String.class, "2001"),
                ReflectionHelpers.ClassParameter.from(String.class, "multiple"), ReflectionHelpers.ClassParameter.from(JSONObject.class, flat));
        JSONObject reward = new JSONObject();
        reward.put("multiple", 2);
        reward.put("positions", "3");
        SocketServer.get().teacher("2001", "multiple", reward);
        // The second reward's view appearing shows that the flat one did not stop the handler.
        assertTrue(host.until(() -> find(notices, MultipleSitRewardView.class) != null));
        // the room's socket handler took the first in its stride (no failure logged for it)
        assertEquals("[]", ShadowLog.getLogsForTag("SocketManager").stream().filter(l -> l.msg.startsWith("listener of multiple"))
                .map(l -> l.msg + " " + l.throwable).collect(java.util.stream.Collectors.toList()).toString());
        LiveRoomTest.leave(host);
    }

    private static String seat() {
        // This returns the empty string while the app has stored no seat.
        return SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "");
    }

    /** Picks the option at that place and submits it. */
    public static void answer(AppHost host, AnswerView answer, int option) {
        androidx.recyclerview.widget.RecyclerView options = answer.findViewById(R.id.recy_answer);
        host.run(Duration.ofMillis(300));
        // Robolectric runs no layout pass on its own. Measuring at an exact 1200 by 200 and laying
        // out makes the RecyclerView create its option children, so getChildAt finds them.
        options.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1200, 200);
        // option is the child's position, so 0 picks A.
        options.getChildAt(option).findViewById(R.id.bt_answer).performClick();
        answer.findViewById(R.id.bt_submit_answer).performClick();
    }

    /** The characters a notice draws as pictures (its amounts), in order. */
    private static String drawn(View view) {
        StringBuilder text = new StringBuilder();
        // Only a visible ImageView whose drawable's class is named CharDrawable contributes, and
        // its text field is read by reflection.
        if (view.getVisibility() == View.VISIBLE && view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && "CharDrawable".equals(((ImageView) view).getDrawable().getClass().getSimpleName())) {
            text.append((String) ReflectionHelpers.getField(((ImageView) view).getDrawable(), "text"));
        }
        // A hidden group is skipped with all its children. Visiting children in index order keeps
        // the characters in drawing order.
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(drawn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, depth first, and the first match wins.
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
        // A null result lets the tests assert that a notice is absent.
        return null;
    }
}
