package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import business.video.replay.presentation.view.activity.RePlayActivity;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.live.AppHost;
import com.alvobex.live.Passport;
import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.component.videoplayer.manager.PlayListManager;
import com.component.videoplayer.manager.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import stub.backend.VideoApi;

/** The replay (V3) from its route, as a course row's "replay" opens it, with a signed-in student. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReplayTest {

    static final String REPLAY = "zwwl://com.alvobex.live/view/video/replay?course_id=1101&lesson_id=2001&class_id=101"
            + "&class_name=%E4%B8%89%E7%8F%AD&lesson_name=%E7%AC%AC1%E8%AE%B2";

    /** The newest screen not finishing (the one a person sees). */
    static Activity last(AppHost host) {
        for (int i = host.screens.size() - 1; i > 0; i--) {
            if (!host.screens.get(i).isFinishing()) {
                return host.screens.get(i);
            }
        }
        return host.screens.get(0);
    }

    static boolean shows(Activity screen, String text) {
        return AppHost.visibleTexts(screen).contains(text);
    }

    @Test
    public void replayPlaysSegmentsAndResumesWhereTheStudentStopped() throws Exception {
        AppHost host = Passport.signedIn();
        Activity replay = openReplay(host, REPLAY);
        assertTrue(host.until(() -> host.tap("确认入座")));   // the door opens, the replay info loads; the (local) seat: sign in
        host.until(() -> shows(replay, "签到成功!") && host.backend.log().stream().anyMatch(l -> l.startsWith("GET /media/2001-1.wav")));
        assertTrue(AppHost.describe(replay), shows(replay, "签到成功!"));
        assertEquals("2", VideoApi.posted("sign").get(0).getString("attendance_type"));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.startsWith("GET /media/2001-1.wav")));

        // play / pause
        View play = replay.findViewById(com.alvobex.videoliveui.R.id.bottom_replay_play_iv);
        host.until(() -> Boolean.TRUE.equals(PlayerManager.INSTANCE.isPlaying()));
        assertTrue(PlayerManager.INSTANCE.isPlaying());
        play.performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(PlayerManager.INSTANCE.isPlaying());
        String paused = position(replay);
        host.run(Duration.ofSeconds(2));
        assertEquals(paused, position(replay));
        play.performClick();
        host.until(() -> Boolean.TRUE.equals(PlayerManager.INSTANCE.isPlaying()));
        assertTrue(PlayerManager.INSTANCE.isPlaying());

        assertTrue(host.tap("倍速"));
        assertTrue(shows(replay, "1.25x"));

        // the segment list: the second segment
        assertTrue(host.tap("列表"));
        assertTrue(host.tap("复习补课 片段2"));
        // the second segment plays once the player has its length
        host.until(() -> position(replay).replace(" ", "").endsWith("/04:00"));
        assertEquals(1, PlayListManager.INSTANCE.getCurrentIndex());

        // drag the progress thumb to 60% of the 240 s segment
        View bar = replay.findViewById(com.alvobex.videoliveui.R.id.bottom_replay_progress);
        float x = field(bar, "thumbX");
        float y = field(bar, "thumbY");
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, field(bar, "trackStart") + field(bar, "trackLength") * 0.6f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, field(bar, "trackStart") + field(bar, "trackLength") * 0.6f, y, 0));
        host.until(() -> seconds(position(replay)) >= 140);
        int seconds = seconds(position(replay));
        assertTrue(position(replay), seconds >= 140 && seconds < 240);

        // back -> exit dialog -> out: the watch report and the time report
        int watched = VideoApi.posted("watch").size();
        replay.onBackPressed();
        assertTrue(host.tap("退出"));
        host.until(() -> replay.isDestroyed() && VideoApi.posted("watch").size() > watched && !VideoApi.posted("time").isEmpty());
        assertTrue(replay.isDestroyed());
        List<JSONObject> watches = VideoApi.posted("watch");
        assertEquals(1, watches.get(watches.size() - 1).getIntValue("replay_entry"));
        int saved = watches.get(watches.size() - 1).getIntValue("replay_watch_time");
        assertTrue(saved >= 140);
        assertEquals("2", VideoApi.posted("time").get(0).getString("type"));

        // opened again: the second segment from where the student stopped
        Activity again = openReplay(host, REPLAY);
        host.until(() -> PlayListManager.INSTANCE.getCurrentIndex() == 1 && seconds(position(again)) >= saved);
        assertEquals(1, PlayListManager.INSTANCE.getCurrentIndex());
        assertTrue(position(again), seconds(position(again)) >= saved);
    }

    /** Time reporting (V7): a stay reported while the service is down is kept, and the next start's main screen sends it. */
    @Test
    public void checkInTimesKeptWhileTheServiceIsDownGoOutInABatchFromTheMainScreen() throws Exception {
        AppHost host = Passport.signedIn();
        Activity replay = openReplay(host, REPLAY);
        host.until(() -> host.backend.log().stream().anyMatch(l -> l.startsWith("GET /media/2001-1.wav")));   // the replay info loaded
        VideoApi.setReportsDown(true);
        String pending;
        try {
            replay.onBackPressed();
            assertTrue(host.tap("退出"));
            host.until(() -> !component.toolkit.utils.SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", "").isEmpty());
            pending = component.toolkit.utils.SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", "");
        } finally {
            VideoApi.setReportsDown(false);
        }
        List<Map<String, String>> kept = component.toolkit.utils.JsonUtils.parseJsonArray2ListMap(pending);
        assertEquals(pending, 1, kept.size());
        assertEquals("2", kept.get(0).get("type"));
        assertEquals("2001", kept.get(0).get("lesson_id"));
        int sent = VideoApi.posted("time").size();

        // the next start: the main screen sends what was kept, in one batch, and forgets it
        Map<String, String> settings = new HashMap<>();
        settings.put("is_agree_privacy_agreement", "true");
        settings.put("report_time", pending);
        AppHost later = AppHost.startAgain(settings, Collections.singletonMap("zgxt_sp_permission_config",
                Collections.singletonMap("key_permission_start", "true")));
        later.launch();
        later.until(() -> last(later) instanceof MainActivity);
        assertTrue(later.until(() -> VideoApi.posted("time").size() > sent));
        later.run(Duration.ofSeconds(1));
        List<JSONObject> times = VideoApi.posted("time");
        assertEquals(sent + 1, times.size());
        assertTrue(times.get(sent).getBooleanValue("batch"));
        assertEquals(kept.get(0).get("in_out_time"), times.get(sent).getString("in_out_time"));
        assertEquals("", component.toolkit.utils.SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", ""));
    }

    /** Time reporting (V7): a stay that ends with the app in the background is reported once, though the screen is closed later. */
    @Test
    public void aStayEndedInTheBackgroundIsReportedOnce() throws Exception {
        AppHost host = Passport.signedIn();
        Activity replay = openReplay(host, REPLAY);
        host.until(() -> host.backend.log().stream().anyMatch(l -> l.startsWith("GET /media/2001-1.wav")));   // the replay info loaded
        LiveRoomTest.closedAwayReportsOnce(host, replay);
    }

    /** Sharing a lesson (V6): offered where the share config names the lesson; with WeChat present, a share token, then WeChat. */
    @Test
    public void shareOfferedLessonToWeChat() throws Exception {
        AppHost host = Passport.signedIn();
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
        org.robolectric.Shadows.shadowOf(host.app.getPackageManager()).installPackage(wechat);
        ServiceTransfer.$().getRouter().route(host.app, REPLAY.replace("2001", "2002"));
        assertTrue(AppHost.describe(last(host)), host.until(() -> host.tap("分享到微信小程序")));
        assertTrue(host.until(() -> host.backend.log().stream().anyMatch(l -> l.contains("/flow/audition/share")
                && l.contains("lesson_id=2002") && l.contains("video_type=2"))));
        host.until(() -> !AppHost.describe(last(host)).contains("分享到微信小程序"));
        assertTrue(!AppHost.describe(last(host)).contains("分享到微信小程序"));
    }

    /** From My courses, an attended lesson's replay plays its segments; a cast (W6) of the second starts where the replay was and names it. */
    @Test
    public void replayFromMyCoursesPlaysAndCastsFromWhereItWas() throws Exception {
        AppHost host = Passport.signedIn();
        assertTrue(host.tap("我的课程"));
        assertTrue(host.until(() -> AppHost.visibleTexts(last(host)).contains("三年级语文·春季班")));
        assertTrue(host.tap("三年级语文·春季班"));
        assertTrue(host.until(() -> AppHost.visibleTexts(last(host)).contains("第2讲 段落阅读")));
        Thread.sleep(1100);   // the screens refuse a second request within a second (of the real clock)
        assertTrue(com.alvobex.live.MyCoursesJobsTest.tapIn(host, "第2讲 段落阅读", "复习补课"));
        assertTrue(host.until(() -> last(host) instanceof RePlayActivity));
        Activity replay = last(host);
        assertTrue(AppHost.describe(replay), replay instanceof RePlayActivity);
        assertTrue(host.until(() -> host.tap("确定")));
        host.until(() -> Boolean.TRUE.equals(PlayerManager.INSTANCE.isPlaying()));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.startsWith("GET /media/2002-1.wav")));
        // on to the second segment, cast: the panel names it, and a switch of device casts it again
        assertTrue(host.tap("列表"));
        assertTrue(host.tap("复习补课 片段2"));
        assertTrue(host.until(() -> position(replay).endsWith("04:00") && seconds(position(replay)) >= 4));
        int played = seconds(position(replay));

        String device = java.net.InetAddress.getLocalHost().getHostName();
        assertTrue(host.tap("投屏"));
        host.run(Duration.ofMillis(500));
        assertTrue(AppHost.describe(replay), host.tap(device));
        host.run(Duration.ofSeconds(1));
        service.interfaces.zwwl.IThrowScreenService cast = service.interfaces.zwwl.ZwwlServiceTransfer.$().getThrowScreenService();
        assertTrue(cast.isPlaying());
        long from = cast.getThrowScreenVideoEntity().getLastPlayProgressRecord();
        assertTrue(played + " s played, cast at " + from, from >= played && from <= played + 3);
        assertEquals("第2讲 下半节", String.valueOf(((android.widget.TextView) replay.findViewById(service.tsui.view.R.id.course_title)).getText()));
        assertTrue(host.tap("切换设备"));
        host.run(Duration.ofMillis(500));
        assertTrue(AppHost.describe(replay), host.tap(device));
        host.run(Duration.ofSeconds(1));
        assertTrue(cast.getThrowScreenVideoEntity().getUrl(), cast.getThrowScreenVideoEntity().getUrl().endsWith("/media/2002-2.wav"));
    }

    /** Routes to the replay as a course row does, and chooses the role once the screen asks. */
    private static Activity openReplay(AppHost host, String link) {
        Activity before = last(host);
        ServiceTransfer.$().getRouter().route(host.app, link);
        host.until(() -> last(host) != before && last(host) instanceof RePlayActivity);
        Activity replay = last(host);
        assertTrue(AppHost.describe(replay), replay instanceof RePlayActivity);
        assertTrue(host.until(() -> host.tap("确定")));   // the role
        return replay;
    }

    private static String position(Activity replay) {
        return String.valueOf(((android.widget.TextView) replay.findViewById(com.alvobex.videoliveui.R.id.bottom_replay_position_tv)).getText());
    }

    private static int seconds(String position) {
        String[] mmss = position.split("/")[0].trim().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private static float field(View view, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = view.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(view)).floatValue();
    }
}
