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

/** A later launch (A2): the launch ad the downloaded config names, its countdown, skip and click. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchAdTest {

    @Test
    public void launchAdCountsDownThenOpensTheMainScreen() throws Exception {
        AppHost host = launchWithAd();
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/fe/ad/launch.png")));
        host.run(Duration.ofSeconds(5));
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        AppHost host = launchWithAd();
        String skip = AppHost.visibleTexts(last(host)).stream().filter(t -> t.endsWith("跳过")).findFirst().get();
        assertTrue(host.tap(skip));
        // well before the countdown's end
        for (int i = 0; i < 20 && !(last(host) instanceof MainActivity); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
    }

    @Test
    public void clickOpensTheAdPageThroughTheRouter() throws Exception {
        AppHost host = launchWithAd();
        Activity ad = last(host);
        android.view.ViewGroup adView = ad.findViewById(component.ad.R.id.ad_view);
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i) instanceof android.widget.ImageView) {
                adView.getChildAt(i).performClick();
            }
        }
        // the router's interceptors run on its pool: wait for the page as a person would
        java.util.function.Supplier<Activity> page = () -> host.screens.stream()
                .filter(a -> a instanceof com.alvobex.live.base.webview.NormalWebActivity).findFirst().orElse(null);
        Pages.until(host, () -> page.get() != null);
        assertTrue(ad.isFinishing());
        assertTrue(AppHost.describe(last(host)), page.get() != null);
        assertTrue(String.valueOf(page.get().getIntent().getExtras()).contains("/fe/ad"));
    }

    /** A later launch: the first run left the downloaded config and the passed permission prompt. */
    private static AppHost launchWithAd() throws Exception {
        String ad = new String(BackendServer.class.getClassLoader()
                .getResourceAsStream("stubdata/xpage/dszbk_android_doushen_launchad_config_new.json").readAllBytes(),
                StandardCharsets.UTF_8).replace("${host}", BackendServer.get().baseUrl());
        Map<String, Map<String, String>> earlierRun = new HashMap<>();
        earlierRun.put("xpage_config", Collections.singletonMap("dszbk_android_doushen_launchad_config_new", ad));
        earlierRun.put("zgxt_sp_permission_config", Collections.singletonMap("key_permission_start", "true"));
        AppHost host = AppHost.startAgain(Collections.singletonMap("is_agree_privacy_agreement", "true"), earlierRun);
        host.launch();
        host.run(Duration.ofMillis(300));
        Activity shown = last(host);
        assertTrue(AppHost.describe(shown), shown instanceof SplashAdActivity);
        // the countdown shows once the picture has loaded
        Pages.until(host, () -> AppHost.visibleTexts(shown).stream().anyMatch(t -> t.endsWith("跳过")));
        assertTrue(AppHost.describe(shown), AppHost.visibleTexts(shown).stream().anyMatch(t -> t.endsWith("跳过")));
        return host;
    }

    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
