package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;

/** The splash once agreed (A2, A3): on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashToMainTest {

    @Test
    public void agreedStartReachesTheMainScreenWithItsTabsAndStartupAnswers() {
        AppHost host = AppHost.start(Collections.singletonMap("is_agree_privacy_agreement", "true"));
        host.launch();
        assertTrue(host.until(() -> host.tap("我知道了")));
        host.until(() -> last(host) instanceof MainActivity);
        Activity main = last(host);
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        // the course-centre tab shows because the course config says so
        assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList("选课", "我的课程", "我的")));
        // the start-up popup from the backend, then marked as shown
        assertTrue(AppHost.describe(main), host.until(() -> host.tap("知道了")));
        host.until(() -> host.backend.log().stream().anyMatch(l -> l.contains("popup-showed") && l.contains("popup_id=p100")));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("popup-showed") && l.contains("popup_id=p100")));

        // the red dot on the Mine tab for the operation message
        host.until(() -> main.findViewById(R.id.tv_message).isShown());
        assertTrue(main.findViewById(R.id.tv_message).isShown());

        assertTrue(host.tap("我的课程"));
        host.until(() -> AppHost.visibleTexts(main).contains("去登录"));
        assertTrue(AppHost.visibleTexts(main).contains("去登录"));

        assertTrue(host.tap("我的"));
        host.until(() -> AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList("登录/注册", "续报季：下学期课程开放报名")));
        List<String> mine = AppHost.visibleTexts(main);
        assertTrue(mine.toString(), mine.contains("登录/注册"));
        // the operation message the backend holds for this config key
        assertTrue(mine.toString(), mine.contains("续报季：下学期课程开放报名"));

        // back asks before leaving; cancel keeps the app open
        main.onBackPressed();
        assertTrue(AppHost.describe(main), host.tap("取消"));
        assertTrue(AppHost.openDialogs().isEmpty());
        assertTrue(!main.isFinishing());
    }

    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
