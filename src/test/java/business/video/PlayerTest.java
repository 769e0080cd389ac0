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

    /** Names the callbacks as they arrive; progress as "progress <seconds>/<seconds>". */
    static class Calls implements PlayCallBackListener {
        final List<String> names = new ArrayList<>();

        public void onPlayStart(PlayEntity e) { names.add("onPlayStart"); }
        public void onProgress(PlayEntity e, long current, long total, long buffered) { names.add("progress " + current / 1000 + "/" + total / 1000); }
        public void onError(PlayEntity e, String error) { names.add("onError " + error); }
        public void onPause2(PlayEntity e) { names.add("onPause2"); }
        public void onResume2(PlayEntity e) { names.add("onResume2"); }
        public void onBuffering(PlayEntity e) { names.add("onBuffering"); }
        public void onCompletion(PlayEntity e) { names.add("onCompletion"); }
        public void onRelease(PlayEntity e) { names.add("onRelease"); }
        public void onPrepared(PlayEntity e) { names.add("onPrepared"); }

        List<String> take() {
            List<String> copy = new ArrayList<>(names);
            names.clear();
            return copy;
        }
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
            host.run(Duration.ofSeconds(3));
            // buffering, ready (the load), then READY and playing, then a progress tick each second
            assertEquals(Arrays.asList("onPlayStart", "onPlayStart", "onResume2", "onPause2", "onCompletion",
                    "progress 0/300", "progress 1/300", "progress 2/300"), calls.take());
            PlayerManager.INSTANCE.pause();
            host.run(Duration.ofSeconds(2));
            assertEquals(Arrays.asList("onPause2", "onBuffering"), calls.take());   // READY, not playing: no progress
            PlayerManager.INSTANCE.setPlaybackSpeed(2f);
            PlayerManager.INSTANCE.play();
            host.run(Duration.ofSeconds(2));
            assertEquals(Arrays.asList("onPause2", "onCompletion", "progress 4/300", "progress 6/300"), calls.take());
            // to the end: completion; the list goes on with the next segment, then loops to the first
            PlayerManager.INSTANCE.seekTo(298_000L);
            host.run(Duration.ofSeconds(3));
            List<String> end = calls.take();
            assertEquals("onRelease", end.get(end.size() - 1));
            assertEquals(0, PlayListManager.INSTANCE.getCurrentIndex());
            PlayerManager.INSTANCE.replay();
            host.run(Duration.ofSeconds(2));
            assertTrue(calls.take().contains("progress 1/240"));
            assertEquals(1, PlayListManager.INSTANCE.getCurrentIndex());
            PlayerManager.INSTANCE.replay();
            assertEquals(0, PlayListManager.INSTANCE.getCurrentIndex());
        } finally {
            PlayCallBackManager.INSTANCE.removeListener(calls);
            PlayerManager.INSTANCE.release();
        }
    }
}
