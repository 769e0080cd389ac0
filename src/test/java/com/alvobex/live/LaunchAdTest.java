package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import component.ad.presentation.view.activity.SplashAdActivity;
import stub.backend.BackendServer;

/** A later launch (A2): the launch ad the downloaded config names, its countdown, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchAdTest {

    @Test
    public void launchAdCountsDownThenOpensTheMainScreen() throws Exception {
        String ad = new String(BackendServer.class.getClassLoader()
                .getResourceAsStream("stubdata/xpage/dszbk_android_doushen_launchad_config_new.json").readAllBytes(),
                StandardCharsets.UTF_8).replace("${host}", BackendServer.get().baseUrl());
        // what the first run left: the downloaded config and the passed permission prompt
        Map<String, Map<String, String>> earlierRun = new HashMap<>();
        earlierRun.put("xpage_config", Collections.singletonMap("dszbk_android_doushen_launchad_config_new", ad));
        earlierRun.put("zgxt_sp_permission_config", Collections.singletonMap("key_permission_start", "true"));
        AppHost host = AppHost.startAgain(Collections.singletonMap("is_agree_privacy_agreement", "true"), earlierRun);
        host.launch();
        host.run(Duration.ofMillis(300));
        Activity shown = last(host);
        assertTrue(AppHost.describe(shown), shown instanceof SplashAdActivity);
        // the countdown shows once the picture has loaded
        for (int i = 0; i < 20 && AppHost.visibleTexts(shown).stream().noneMatch(t -> t.endsWith("跳过")); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(AppHost.describe(shown), AppHost.visibleTexts(shown).stream().anyMatch(t -> t.endsWith("跳过")));
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/fe/ad/launch.png")));
        host.run(Duration.ofSeconds(5));
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
    }

    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
