package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import business.video.view.LiveActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.live.AppHost;
import com.alvobex.live.Passport;
import com.alvobex.videoliveui.CommonVideoPlayerUi;
import com.component.livevideo.player.manager.AgoraRtcManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import component.toolkit.utils.SPUtils;
import io.agora.rtc.IRtcEngineEventHandler;
import service.extension.web.IMDialogView;
import stub.backend.VideoApi;
import uniform.custom.living.FloatEditorActivity;

/** The live room (V1) entered from My courses; its rank (V4) and magic (V5) actions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveRoomTest {

    /**
     * Signed in, in the room of lesson 2001 before class: role chosen, the door open, signed in (from
     * the seat dialog; a student the room seated on an earlier entry is signed in at once).
     */
    static AppHost inRoom() throws Exception {
        VideoApi.setClassState("2001", 1);
        AppHost host = Passport.signedIn();
        enter(host);
        int signs = VideoApi.posted("sign").size();
        assertTrue(host.until(() -> host.tap("确定")));
        assertTrue(host.until(() -> {
            host.tap("确认入座");   // the seat dialog, where the room has not seated the student yet
            return VideoApi.posted("sign").size() > signs;
        }));
        host.run(Duration.ofSeconds(2));
        return host;
    }

    /** My courses → 进教室 of the first class (三年级语文·春季班, its soon-starting lesson 2001). */
    static void enter(AppHost host) throws InterruptedException {
        assertTrue(host.tap("我的课程"));
        assertTrue(host.until(() -> AppHost.visibleTexts(ReplayTest.last(host)).contains("进教室")));
        Thread.sleep(1100);   // the list refuses a second request within a second (of the real clock)
        assertTrue(host.tap("进教室"));
        assertTrue(host.until(() -> ReplayTest.last(host) instanceof LiveActivity));
    }

    @Test
    public void liveRoomFromRoleToClassEnd() throws Exception {
        long before = System.currentTimeMillis();
        AppHost host = inRoom();
        long entered = System.currentTimeMillis();
        Activity room = ReplayTest.last(host);
        assertTrue(SPUtils.getInstance("zgxt_sp_common_config").getString("live_role_id", "").length() > 0);
        // the room details joined the RTC channel (notice 10) and the heartbeat says "teacher on the way"
        host.until(() -> ReplayTest.shows(room, "老师正在来的路上，请稍安勿躁") && VideoApi.posted("notice").stream()
                .anyMatch(n -> "10".equals(n.getString("notice_type")) && "30001".equals(n.getString("user_id"))));
        assertTrue(ReplayTest.shows(room, "老师正在来的路上，请稍安勿躁"));
        assertTrue(VideoApi.posted("notice").stream().anyMatch(n -> "10".equals(n.getString("notice_type"))
                && "30001".equals(n.getString("user_id"))));
        assertTrue(VideoApi.posted("sign").stream().anyMatch(s -> "2001".equals(s.getString("lesson_id"))));

        // the teacher joins the channel (as the RTC engine reports it): the teacher's view stays in the player
        CommonVideoPlayerUi player = room.findViewById(R.id.rtcCommonVideoPlayer);
        View teacher = player.getChildAt(0);
        ReflectionHelpers.<IRtcEngineEventHandler>getField(AgoraRtcManager.getInstance(), "eventHandler").onUserJoined(1, 0);
        assertEquals(player, teacher.getParent());

        // the chat page asks for the editor; the typed message goes back to the page
        IMDialogView chat = room.findViewById(R.id.rtcImView);
        chat.onExtraBridge("ChatRoom", "prepareChat", false, null, null, new com.alibaba.fastjson.JSONObject());
        host.until(() -> ReplayTest.last(host) instanceof FloatEditorActivity);
        Activity editor = ReplayTest.last(host);
        assertTrue(editor instanceof FloatEditorActivity);
        field(editor.getWindow().getDecorView()).setText(" 老师好 ");
        assertTrue(host.tap("发送"));
        host.until(() -> "javascript:getSendMessage('老师好');".equals(Shadows.shadowOf(chat.getWebView()).getLastEvaluatedJavascript()));
        assertEquals("javascript:getSendMessage('老师好');",
                Shadows.shadowOf(chat.getWebView()).getLastEvaluatedJavascript());

        // away from the app (the room leaves the channel and reports the stay), then back: a new join
        Thread.sleep(Math.max(0, 3000 - (System.currentTimeMillis() - entered)));
        long leaving = System.currentTimeMillis();
        ActivityManager.RunningAppProcessInfo away = away(host);
        int reports = VideoApi.posted("time").size();
        host.toBackground();
        long left = System.currentTimeMillis();
        assertTrue(host.until(() -> VideoApi.posted("time").size() > reports));
        List<JSONObject> stays = VideoApi.posted("time");
        JSONObject stay = JSON.parseObject(stays.get(stays.size() - 1).getString("in_out_time"));
        long seconds = stay.getLongValue("out") - stay.getLongValue("in");
        // the app stamps the wall clock in seconds: the stay lies between what the test saw of it
        assertTrue(stay + " after " + (leaving - entered) + " ms", seconds >= (leaving - entered) / 1000 - 1
                && seconds <= (left - before) / 1000 + 1);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        host.toForeground();
        host.run(Duration.ofSeconds(1));
        assertEquals(teacher, player.getChildAt(0));
        assertEquals(player.getControlView(), player.getChildAt(1));

        // the class ends: the end view, the time report of the stay
        VideoApi.setClassState("2001", 5);
        assertTrue(host.until(() -> ReplayTest.shows(room, "本节课已结束，期待下一次见面")));
        assertTrue(host.until(() -> VideoApi.posted("time").stream().anyMatch(t -> "1".equals(t.getString("type")))));

        leave(host);
    }

    @Test
    public void aStayEndedInTheBackgroundIsReportedOnce() throws Exception {
        int notices = VideoApi.posted("notice").size();
        AppHost host = inRoom();
        Activity room = ReplayTest.last(host);
        // the room details joined the RTC channel (notice 10): the stay began
        assertTrue(host.until(() -> VideoApi.posted("notice").stream().skip(notices).anyMatch(n -> "10".equals(n.getString("notice_type")))));
        closedAwayReportsOnce(host, room);
    }

    /** Marks the app's process as in the background, as the system does; returns it, to mark it back. */
    static ActivityManager.RunningAppProcessInfo away(AppHost host) {
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                host.app.getPackageName(), android.os.Process.myPid(), null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        Shadows.shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(away));
        return away;
    }

    /** The screen goes to the background, which reports the stay, and is closed there: no second report. */
    static void closedAwayReportsOnce(AppHost host, Activity screen) {
        away(host);
        int reports = VideoApi.posted("time").size();
        host.toBackground();
        assertTrue(host.until(() -> VideoApi.posted("time").size() == reports + 1));
        screen.finish();   // closed while away
        assertTrue(host.until(screen::isDestroyed));
        host.run(Duration.ofSeconds(1));
        assertEquals(VideoApi.posted("time").toString(), reports + 1, VideoApi.posted("time").size());
    }

    @Test
    public void rankByTypeAndRange() throws Exception {
        AppHost host = inRoom();     // signed in: 41 coins, one more sign-in
        assertTrue(host.tap("排行榜"));
        host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("陈一鸣, 52"));
        String board = AppHost.describe(ReplayTest.last(host));
        // the class board, best first; the top three carry medals (no number), then 4, 5
        assertTrue(board, board.contains("魔币获得榜, 班级, 全国, 陈一鸣, 52, 刘思琪, 47, 王小明, 41, 4, 赵子涵, 40, 5, 孙浩然, 21, 3, 王小明, 41]"));
        assertTrue(host.tap("全国"));
        host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("99+, 王小明, 41]"));
        board = AppHost.describe(ReplayTest.last(host));
        assertTrue(board, board.contains("99+, 王小明, 41]"));
        assertTrue(host.tap("魔币获得榜"));   // the type list: 签到排行榜, 作业排行榜
        android.widget.ListView types = ((business.video.replay.presentation.view.custom.PopupListDialog)
                AppHost.openDialogs().get(AppHost.openDialogs().size() - 1)).getListView();
        types.performItemClick(types.getChildAt(0), 0, 0);
        host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("签到排行榜, 班级, 全国, 王小明, 9"));
        board = AppHost.describe(ReplayTest.last(host));
        assertTrue(board, board.contains("签到排行榜, 班级, 全国, 王小明, 9, 陈一鸣, 9, 刘思琪, 9, 4, 赵子涵, 7"));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/v1/rank/list") && l.contains("rank_type=sign_record")
                && l.contains("dimension=class")));
        leave(host);
    }

    @Test
    public void magicTotalsAndCoins() throws Exception {
        AppHost host = inRoom();     // the sign-in earns 5 coins
        assertTrue(host.tap("魔法"));
        host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("[我的魔法, 魔法币, 41,"));
        String dialog = AppHost.describe(ReplayTest.last(host));
        assertTrue(dialog, dialog.contains("[我的魔法, 魔法币, 41, 魔法卡, 2, 魔法盒, 1, 魔法世界]"));
        assertTrue(host.tap("魔法币"));
        host.until(() -> AppHost.describe(ReplayTest.last(host)).contains("本节课获得：5, 累计魔法币：41"));
        dialog = AppHost.describe(ReplayTest.last(host));
        assertTrue(dialog, dialog.contains("本节课获得：5, 累计魔法币：41"));
        assertTrue(host.tap("知道了"));
        assertTrue(host.tap("魔法世界"));
        host.until(() -> String.valueOf(ReplayTest.last(host).getIntent().getStringExtra("url")).contains("mfsy"));
        assertTrue(ReplayTest.last(host).getClass().getSimpleName(), ReplayTest.last(host).getIntent().getStringExtra("url").contains("mfsy"));
        ReplayTest.last(host).finish();
        host.run(Duration.ofMillis(500));
        leave(host);
    }

    /** Leaves the room through its exit dialog (the room's heartbeat, RTC and socket stop with it). */
    static void leave(AppHost host) {
        for (android.app.Dialog dialog : AppHost.openDialogs()) {
            dialog.dismiss();
        }
        Activity room = ReplayTest.last(host);
        room.onBackPressed();
        assertTrue(host.tap("退出"));
        host.run(Duration.ofSeconds(1));
        assertTrue(room.isDestroyed());
    }

    private static EditText field(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
