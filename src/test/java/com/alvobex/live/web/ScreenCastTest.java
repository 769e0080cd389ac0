/*
 * Builds the player's cast panel by hand on the current screen and registers a listener that
 * records start and exit and shows or hides the panel. It then starts browsing through the
 * throw-screen service and taps the device listed under this machine's host name. After the start
 * it checks the position recorded on the lesson entity: about 3 s after starting, about 600 after
 * a seek, and unchanged while paused. Tapping the exit label and confirming must fire the
 * listener's exit and hide the panel.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alvobex.live.AppHost;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import service.interfaces.zwwl.IThrowScreenService;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.tsui.view.R;
import service.tsui.view.ThrowScreenContainer;
import service.tsui.view.ThrowScreenViewManager;
import service.tsui.view.listener.OnThrowScreenListener;

/** W6: the player's cast button finds this machine's receiver, plays the lesson there, follows its progress and exits. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenCastTest {

    @Test
    public void castFindsThisMachinePlaysFollowsProgressAndExits() throws Exception {
        AppHost host = AppHost.laterLaunch();
        List<String> seen = new ArrayList<>();
        android.app.Activity screen = HybridPageTest.last(host);
        // the player's cast panel and the listener the live room wires to it
        ThrowScreenContainer panel = new ThrowScreenContainer(screen);
        // The panel starts hidden, and only the listener's start callback shows it.
        panel.setVisibility(View.GONE);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(panel);
        // The same entity goes to the panel and to startBrowse, and it is later read for progress.
        ThrowScreenEntity lesson = business.video.ThrowScreenMapper.fromUrl(host.backend.baseUrl() + "fe/lesson/L1.m3u8", "第一讲");
        panel.initData(lesson);
        ThrowScreenViewManager.getInstance().init();
        ThrowScreenViewManager.getInstance().addOnThrowScreenListener(screen, new OnThrowScreenListener() {
            public void onStartThrowScreen(ThrowScreenEntity entity, ThrowScreenSearchDetailBean bean) {
                seen.add("start " + bean.getName());
                panel.setVisibility(View.VISIBLE);
                panel.updateThrowScreenView(bean);
            }

            public void onThrowScreenProgress(ThrowScreenEntity entity) {
            }

            public void onThrowScreenExit(ThrowScreenEntity entity) {
                seen.add("exit");
                panel.setVisibility(View.GONE);
            }

            public void onThrowScreenComplete(ThrowScreenEntity entity) {
                seen.add("complete");
            }
        });
        IThrowScreenService cast = ZwwlServiceTransfer.$().getThrowScreenService();
        cast.startBrowse(2, lesson);
        // Half a second lets discovery list devices before one is tapped.
        host.run(Duration.ofMillis(500));
        // The receiver is expected to be listed under the local host name, so the tap matches that
        // label.
        String device = InetAddress.getLocalHost().getHostName();
        assertTrue(AppHost.describe(screen), host.tap(device));
        host.run(Duration.ofSeconds(3));
        // Exactly one start with that device name must be recorded, with no exit or complete yet.
        assertEquals(List.of("start " + device), seen);
        assertTrue(AppHost.visibleTexts(screen).contains("退出投屏"));
        assertTrue(cast.isPlaying());
        // the panel follows the device's position (seconds)
        long played = lesson.getLastPlayProgressRecord();
        // About three seconds have run since the tap, so the range 2 to 4 allows a second of slack
        // either way.
        assertTrue(String.valueOf(played), played >= 2 && played <= 4);

        cast.seekTo(600);
        host.run(Duration.ofMillis(1100));
        played = lesson.getLastPlayProgressRecord();
        // After seeking to 600 and running 1.1 s, the position should be between 600 and 602.
        assertTrue(String.valueOf(played), played >= 600 && played <= 602);
        // Clicking the play/pause button is expected to stop playback.
        panel.findViewById(R.id.iv_play_or_pause).performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(cast.isPlaying());
        played = lesson.getLastPlayProgressRecord();
        host.run(Duration.ofSeconds(2));
        // The position read after the pause must not move during the next two seconds.
        assertEquals(played, (long) lesson.getLastPlayProgressRecord());

        assertTrue(host.tap("退出投屏"));
        // The exit label leads to a second tap on "退出" before exit is reported.
        assertTrue(host.tap("退出"));
        host.run(Duration.ofMillis(300));
        // Only the last recorded event is checked, so a complete callback earlier in the list does
        // not fail the test.
        assertEquals("exit", seen.get(seen.size() - 1));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
