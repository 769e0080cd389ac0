package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import business.video.livingnotice.facade.NoticeProvider;
import business.video.livingstate.factory.LivingStateFactory;
import business.video.livingstate.presentation.LivingStateView;
import business.video.livingstate.presenter.LivingStatePresenter;
import business.video.replay.data.model.RePlayDetailEntity;
import business.video.replay.data.model.WatchDetailEntity;
import business.video.time.factory.TimeUseCaseFactory;
import business.video.time.report.TimeReportManager;

import com.alvobex.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.utils.JsonUtils;
import component.toolkit.utils.SPUtils;
import stub.backend.VideoApi;

/** The rules the live room and the replay rest on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoRulesTest {

    /** Records which view calls a heartbeat answer makes. */
    static class StateView implements LivingStateView {
        /**
         * View calls in the order they arrive; only the calls that matter to the assertions are
         * recorded, so the empty methods leave no trace.
         */
        final List<String> calls = new ArrayList<>();

        public void showLoading() { calls.add("showLoading"); }
        public void showThrowScreen(ThrowScreenEntity entity) { }
        public void showLiveState(String status, boolean all, boolean sign, boolean magic, String json) { }
        public void showExtraParams(Map<String, String> params) { }
        public void setFullScreen(boolean full) { calls.add("setFullScreen(" + full + ")"); }
        public void hideLoading() { calls.add("hideLoading"); }
        public void setPlaying(boolean playing) { calls.add("setPlaying(" + playing + ")"); }
        public void showError() { calls.add("showError"); }
        public void hideError() { calls.add("hideError"); }
        public void showFloatEditor() { }
        public void initPlayerUi() { }
        public void release() { calls.add("release"); }
        public void refresh() { calls.add("refresh"); }
    }

    /**
     * Clears the record, asks for one refresh, waits in real time for the first view call (the
     * answer comes from another thread), then runs 200 ms more so the rest of the same answer
     * lands. Returns a copy so the next clear cannot change it.
     */
    private static List<String> heartbeat(AppHost host, LivingStatePresenter presenter, StateView view) {
        view.calls.clear();
        presenter.refreshLivingState();
        assertTrue(host.until(() -> !view.calls.isEmpty()));
        host.run(Duration.ofMillis(200));
        return new ArrayList<>(view.calls);
    }

    @Test
    public void heartbeatStates() {
        AppHost host = AppHost.start();
        StateView view = new StateView();
        LivingStatePresenter presenter = new LivingStatePresenter(view, LivingStateFactory.getExecutor(),
                LivingStateFactory.createUseCase(), NoticeProvider.getNoticeController());
        // Room "2002" is the one whose class state the stub API is told below.
        presenter.setRoomInfo("2002", "101", 0, "2002", "501", "t01", "1", "第2讲");
        try {
            // 1: before class, teacher on the way; the socket reconnects when out of its room (rtis all=1)
            VideoApi.setClassState("2002", 1);
            assertEquals(Arrays.asList("hideLoading", "refresh", "setPlaying(true)", "refresh"), heartbeat(host, presenter, view));
            // 3: the teacher is back: the error view goes
            VideoApi.setClassState("2002", 3);
            assertEquals(Arrays.asList("hideError", "refresh", "setPlaying(true)", "refresh"), heartbeat(host, presenter, view));
            // 2: playing changes the layout only once the teacher's video decodes (2) or freezes (3)
            VideoApi.setClassState("2002", 2);
            // State 2 alone only sets playing; the layout call follows the video-state change
            // below.
            assertEquals(Arrays.asList("setPlaying(true)", "refresh"), heartbeat(host, presenter, view));
            presenter.onAgoraRtcRemoteVideoStateChanged(2, 0);
            // Lets the remote video event reach the presenter before the next heartbeat asks
            // again.
            host.run(Duration.ofMillis(100));
            assertTrue(heartbeat(host, presenter, view).contains("setFullScreen(false)"));
            // 5: the class is over: the end view, and the socket leaves
            VideoApi.setClassState("2002", 5);
            assertEquals(Arrays.asList("showError", "refresh", "setPlaying(false)", "refresh"), heartbeat(host, presenter, view));
            // no answer (unknown room): loading
            presenter.setRoomInfo("9999", "101", 0, "9999", "501", "t01", "1", "");
            // The stub holds no class state for room "9999", so the answer never comes and only
            // loading shows.
            assertEquals(Arrays.asList("showLoading"), heartbeat(host, presenter, view));
        } finally {
            presenter.release();
            // The class state lives in the stub, not in this test, so it is put back to 1 for
            // tests that run later.
            VideoApi.setClassState("2002", 1);
        }
    }

    @Test
    public void replayListKeepsTheServersOrderAndResumesTheWatchedSegment() {
        List<RePlayDetailEntity> segments = new ArrayList<>();
        for (String name : new String[]{"上", "中", "下"}) {
            RePlayDetailEntity segment = new RePlayDetailEntity();
            segment.setName(name);
            segment.setReplay_url("http://host/" + name + ".wav");
            segments.add(segment);
        }
        WatchDetailEntity watched = new WatchDetailEntity();
        watched.setReplay_entry(2);
        watched.setReplay_watch_time(95);
        // Three segments; the watch record points at index 2 and 95 s. The selected index should
        // be 2, and that segment's seek should be 95 × 1000 = 95,000 ms, with 0 on the others.
        ReplayMapper.ReplayList list = ReplayMapper.buildReplayList(segments, watched);
        assertEquals("上", list.videos.get(0).getTitle());
        assertEquals("下", list.videos.get(2).getTitle());
        assertEquals(2, list.selectedIndex);
        assertEquals(95_000L, list.videos.get(2).getSeekPosition());
        assertEquals(0L, list.videos.get(0).getSeekPosition());
        // a segment that no longer exists starts from the first; no watch detail too
        watched.setReplay_entry(3);
        // Entry 3 is past the last index (2), so selection falls back to 0.
        assertEquals(0, ReplayMapper.buildReplayList(segments, watched).selectedIndex);
        assertEquals(0, ReplayMapper.buildReplayList(segments, null).selectedIndex);
        // With no segments there is nothing to select: -1.
        assertEquals(-1, ReplayMapper.buildReplayList(new ArrayList<>(), watched).selectedIndex);
    }

    @Test
    public void failedTimeReportsQueueUpAndAFailedBatchIsKept() {
        AppHost host = AppHost.start();
        TimeReportManager reports = new TimeReportManager(TimeUseCaseFactory.createTimeUseCase(), TimeUseCaseFactory.getUseCaseHandler());
        // Counts earlier posts so the later check sees only this test's two.
        int sent = VideoApi.posted("time").size();
        // While reports are down, each failed report should be added to the queue that pending()
        // reads.
        VideoApi.setReportsDown(true);
        try {
            reports.reportCheckIn("1", "2001", "501", "101", "{\"in\":1000,\"out\":1600}");
            assertTrue(host.until(() -> pending().size() == 1));
            reports.reportCheckIn("2", "2001", "501", "101", "{\"in\":2000,\"out\":2300}");
            assertTrue(host.until(() -> pending().size() == 2));
            assertTrue(pending().toString(), pending().stream().anyMatch(p -> "1".equals(p.get("type")) && "2001".equals(p.get("lesson_id"))));
            // the batch fails too: the same two stay
            reports.reportPendingTimes();
            // Waits until exactly one batch request reaches the backend, then runs 1 s so its
            // failure is handled before the queue is checked.
            assertTrue(host.until(() -> host.backend.log().stream().filter(l -> l.contains("batch-check-in-report")).count() == 1));
            host.run(Duration.ofSeconds(1));
            assertEquals(2, pending().size());
        } finally {
            VideoApi.setReportsDown(false);
        }
        // With the service back, one batch should post both queued entries (sent + 2) and empty
        // the queue.
        reports.reportPendingTimes();
        assertTrue(host.until(() -> VideoApi.posted("time").size() == sent + 2));
        assertEquals(0, pending().size());
        // an entry the service refuses (out before in) is kept as well
        reports.reportCheckIn("1", "2001", "501", "101", "{\"in\":3000,\"out\":2000}");
        assertTrue(host.until(() -> pending().size() == 1));
    }

    private static List<Map<String, String>> pending() {
        // Failed reports are kept as a JSON array under "report_time"; an empty string means
        // nothing is queued.
        String json = SPUtils.getInstance("zgxt_sp_common_config").getString("report_time", "");
        return json.isEmpty() ? new ArrayList<>() : JsonUtils.parseJsonArray2ListMap(json);
    }
}
