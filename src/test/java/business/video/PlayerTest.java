package business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvobex.live.AppHost;
import com.component.videoplayer.callback.PlayCallBackListener;
import com.component.videoplayer.manager.PlayCallBackManager;
import com.component.videoplayer.manager.PlayListManager;
import com.component.videoplayer.manager.PlayerManager;
import com.component.videoplayer.videoData.PlayEntity;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player (V8) on the replay's segments: load, play, pause, seek, speed, list loop and its callbacks. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerTest {

    /** Names the state callbacks as they arrive; each progress tick is "progress", its position and duration kept apart. */
    static class Calls implements PlayCallBackListener {
        final List<String> names = new ArrayList<>();
        final List<Long> positions = new ArrayList<>();
        final List<Long> durations = new ArrayList<>();

        public void onPlayStart(PlayEntity e) { names.add("onPlayStart"); }
        public void onProgress(PlayEntity e, long current, long total, long buffered) {
            names.add("progress");
            positions.add(current);
            durations.add(total);
        }
        public void onError(PlayEntity e, String error) { names.add("onError " + error); }
        public void onPause2(PlayEntity e) { names.add("onPause2"); }
        public void onResume2(PlayEntity e) { names.add("onResume2"); }
        public void onBuffering(PlayEntity e) { names.add("onBuffering"); }
        public void onCompletion(PlayEntity e) { names.add("onCompletion"); }
        public void onRelease(PlayEntity e) { names.add("onRelease"); }
        public void onPrepared(PlayEntity e) { names.add("onPrepared"); }

        /** The state callbacks since the last take (progress ticks left out); the ticks are cleared too. */
        List<String> take() {
            List<String> copy = new ArrayList<>(names);
            copy.removeIf("progress"::equals);
            names.clear();
            positions.clear();
            durations.clear();
            return copy;
        }
    }

    /**
     * The ticks never go back, start at or after {@code from}, and advance on average by the speed's
     * seconds per second of the app's clock (a tick each second). Where a tick lands between the
     * player thread's position updates depends on real time, so each may lag a little.
     */
    static void assertAdvance(List<Long> ticks, long from, double speed) {
        assertTrue(ticks.toString(), ticks.size() >= 3 && ticks.get(0) >= from);
        for (int i = 1; i < ticks.size(); i++) {
            assertTrue(ticks.toString(), ticks.get(i) >= ticks.get(i - 1));
        }
        double step = (ticks.get(ticks.size() - 1) - ticks.get(0)) / (double) (ticks.size() - 1);
        assertEquals(ticks.toString(), speed * 1000, step, 500);
    }

    @Test
    public void playsTheListWithItsCallbacks() {
        AppHost host = AppHost.start();
        Calls calls = new Calls();
        PlayerManager.INSTANCE.init(host.app, "test", new PlayerView(host.app));
        PlayCallBackManager.INSTANCE.addListener(calls);
        try {
            List<PlayEntity> list = new ArrayList<>();
            for (String name : new String[]{"2001-1", "2001-2"}) {
                PlayEntity entity = new PlayEntity();
                entity.setUrl(host.backend.baseUrl() + "media/" + name + ".wav");
                list.add(entity);
            }
            PlayListManager.INSTANCE.setPlayList(list);
            PlayerManager.INSTANCE.playAt(0);
            host.until(() -> calls.positions.size() >= 4);
            // buffering, ready (the load), then READY and playing, then a progress tick each second
            assertEquals(Arrays.asList("onPlayStart", "onPlayStart", "onResume2", "onPause2", "onCompletion"),
                    calls.names.subList(0, 5));
            assertEquals(300_000L, (long) calls.durations.get(0));
            List<Long> ticks = new ArrayList<>(calls.positions);
            assertAdvance(ticks.subList(1, ticks.size()), 0, 1);   // the first tick may come as playing starts
            long pausedNear = ticks.get(ticks.size() - 1);
            calls.take();
            PlayerManager.INSTANCE.pause();
            host.run(Duration.ofSeconds(2));
            assertTrue(calls.positions.isEmpty());   // READY, not playing: no progress
            assertEquals(Arrays.asList("onPause2", "onBuffering"), calls.take());
            PlayerManager.INSTANCE.setPlaybackSpeed(2f);
            PlayerManager.INSTANCE.play();
            host.run(Duration.ofSeconds(4));
            assertAdvance(calls.positions, pausedNear, 2);
            assertEquals(Arrays.asList("onPause2", "onCompletion"), calls.take().subList(0, 2));
            // to the end: completion; the list goes on with the next segment, then loops to the first
            PlayerManager.INSTANCE.seekTo(298_000L);
            host.run(Duration.ofSeconds(3));
            host.until(() -> !calls.names.isEmpty() && "onRelease".equals(calls.names.get(calls.names.size() - 1)));
            List<String> end = calls.take();
            assertEquals("onRelease", end.get(end.size() - 1));
            assertEquals(0, PlayListManager.INSTANCE.getCurrentIndex());
            PlayerManager.INSTANCE.replay();
            host.run(Duration.ofSeconds(2));
            host.until(() -> calls.durations.contains(240_000L));
            assertTrue(calls.durations.toString(), calls.durations.contains(240_000L));
            assertEquals(1, PlayListManager.INSTANCE.getCurrentIndex());
            PlayerManager.INSTANCE.replay();
            assertEquals(0, PlayListManager.INSTANCE.getCurrentIndex());
        } finally {
            PlayCallBackManager.INSTANCE.removeListener(calls);
            PlayerManager.INSTANCE.release();
        }
    }
}
