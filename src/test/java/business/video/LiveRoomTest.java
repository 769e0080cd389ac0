package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import business.video.view.LiveActivity;

import com.alvobex.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import component.toolkit.utils.SPUtils;
import service.extension.web.IMDialogView;
import service.interfaces.ServiceTransfer;
import stub.backend.VideoApi;
import uniform.custom.living.FloatEditorActivity;

/** The live room (V1) from its route, as a course row's "enter class" opens it; its rank (V4) and magic (V5) actions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveRoomTest {

    static final String ROOM = "zwwl://com.alvobex.live/view/video/live?room_id=2001&course_id=101&lesson_id=2001"
            + "&class_id=501&class_type=1&class_name=%E4%B8%89%E7%8F%AD&lesson_name=%E7%AC%AC1%E8%AE%B2&assistant_account=t01";

    /** Signed in, in the room of lesson 2001 before class: role chosen, the door open, the seat dialog showing. */
    static AppHost inRoom() throws Exception {
        VideoApi.setClassState("2001", 1);
        AppHost host = ReplayTest.signedIn();
        ServiceTransfer.$().getRouter().route(host.app, ROOM);
        host.run(Duration.ofSeconds(1));
        assertTrue(AppHost.describe(ReplayTest.last(host)), ReplayTest.last(host) instanceof LiveActivity);
        assertTrue(host.tap("确定"));
        host.run(Duration.ofSeconds(4));
        return host;
    }

    @Test
    public void liveRoomFromRoleToClassEnd() throws Exception {
        AppHost host = inRoom();
        Activity room = ReplayTest.last(host);
        assertTrue(SPUtils.getInstance("zgxt_sp_common_config").getString("live_role_id", "").length() > 0);
        // the room details joined the RTC channel (notice 10) and the heartbeat says "teacher on the way"
        assertTrue(ReplayTest.shows(room, "老师正在来的路上，请稍安勿躁"));
        assertTrue(VideoApi.posted("notice").stream().anyMatch(n -> "10".equals(n.getString("notice_type"))
                && "30001".equals(n.getString("user_id"))));
        assertTrue(host.tap("确认入座"));
        host.run(Duration.ofSeconds(2));
        assertTrue(AppHost.describe(room), ReplayTest.shows(room, "签到成功!"));

        // the chat page asks for the editor; the typed message goes back to the page
        IMDialogView chat = room.findViewById(R.id.rtcImView);
        chat.onExtraBridge("ChatRoom", "prepareChat", false, null, null, new com.alibaba.fastjson.JSONObject());
        host.run(Duration.ofSeconds(1));
        Activity editor = ReplayTest.last(host);
        assertTrue(editor instanceof FloatEditorActivity);
        field(editor.getWindow().getDecorView()).setText(" 老师好 ");
        assertTrue(host.tap("发送"));
        host.run(Duration.ofMillis(500));
        assertEquals("javascript:getSendMessage('老师好');",
                Shadows.shadowOf(chat.getWebView()).getLastEvaluatedJavascript());

        // the class ends: the end view, the time report of the stay
        VideoApi.setClassState("2001", 5);
        VideoRulesTest.waitFor(host, () -> ReplayTest.shows(room, "本节课已结束，期待下一次见面"));
        VideoRulesTest.waitFor(host, () -> VideoApi.posted("time").stream().anyMatch(t -> "1".equals(t.getString("type"))));

        leave(host);
    }

    @Test
    public void rankByTypeAndRange() throws Exception {
        AppHost host = inRoom();
        assertTrue(host.tap("确认入座"));     // signed in: 41 coins, one more sign-in
        host.run(Duration.ofSeconds(2));
        assertTrue(host.tap("排行榜"));
        host.run(Duration.ofSeconds(2));
        String board = AppHost.describe(ReplayTest.last(host));
        // the class board, best first; the top three carry medals (no number), then 4, 5
        assertTrue(board, board.contains("魔币获得榜, 班级, 全国, 陈一鸣, 52, 刘思琪, 47, 王小明, 41, 4, 赵子涵, 40, 5, 孙浩然, 21, 3, 王小明, 41]"));
        assertTrue(host.tap("全国"));
        host.run(Duration.ofSeconds(2));
        board = AppHost.describe(ReplayTest.last(host));
        assertTrue(board, board.contains("99+, 王小明, 41]"));
        assertTrue(host.tap("魔币获得榜"));   // the type list: 签到排行榜, 作业排行榜
        android.widget.ListView types = ((business.video.replay.presentation.view.custom.PopupListDialog)
                AppHost.openDialogs().get(AppHost.openDialogs().size() - 1)).getListView();
        types.performItemClick(types.getChildAt(0), 0, 0);
        host.run(Duration.ofSeconds(2));
        board = AppHost.describe(ReplayTest.last(host));
        assertTrue(board, board.contains("签到排行榜, 班级, 全国, 王小明, 9, 陈一鸣, 9, 刘思琪, 9, 4, 赵子涵, 7"));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/v1/rank/list") && l.contains("rank_type=sign_record")
                && l.contains("dimension=class")));
        leave(host);
    }

    @Test
    public void magicTotalsAndCoins() throws Exception {
        AppHost host = inRoom();
        assertTrue(host.tap("确认入座"));     // the sign-in earns 5 coins
        host.run(Duration.ofSeconds(2));
        assertTrue(host.tap("魔法"));
        host.run(Duration.ofSeconds(1));
        String dialog = AppHost.describe(ReplayTest.last(host));
        assertTrue(dialog, dialog.contains("[我的魔法, 魔法币, 41, 魔法卡, 2, 魔法盒, 1, 魔法世界]"));
        assertTrue(host.tap("魔法币"));
        host.run(Duration.ofSeconds(1));
        dialog = AppHost.describe(ReplayTest.last(host));
        assertTrue(dialog, dialog.contains("本节课获得：5, 累计魔法币：41"));
        assertTrue(host.tap("知道了"));
        assertTrue(host.tap("魔法世界"));
        host.run(Duration.ofSeconds(1));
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
