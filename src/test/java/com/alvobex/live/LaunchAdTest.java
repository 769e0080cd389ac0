/*
 * Robolectric tests of the splash ad on a later launch. Each test starts the host with the stored
 * launch-ad config, waits in launchWithAd for SplashAdActivity and its skip label, and then drives
 * one way out of the ad: the countdown running out, a tap on the skip label, or a click on the ad
 * picture. launchWithAd is the only step that confirms the ad showed, so it has to succeed before
 * any check of the screen that follows.
 */
package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import component.ad.presentation.view.activity.SplashAdActivity;

/** A later launch (A2): the launch ad the downloaded config names, its countdown, skip and click. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchAdTest {

    @Test
    public void launchAdCountsDownThenOpensTheMainScreen() throws Exception {
        AppHost host = launchWithAd();
        // The backend log must hold a request for the ad picture, which shows that the configured
        // picture was fetched and not just a placeholder.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("/fe/ad/launch.png")));
        // Advances five seconds of the app's clock, which is past the countdown, so the ad closes
        // on its own and no tap is involved.
        host.run(Duration.ofSeconds(5));
        host.until(() -> last(host) instanceof MainActivity);
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() throws Exception {
        AppHost host = launchWithAd();
        // The label's leading part changes as the countdown ticks, so it is found by its ending,
        // and get fails the test if no such label shows.
        String skip = AppHost.visibleTexts(last(host)).stream().filter(t -> t.endsWith("跳过")).findFirst().get();
        // Under Robolectric, uptimeMillis is the app's clock, so the later difference measures app
        // time between the tap and the main screen.
        long tapped = android.os.SystemClock.uptimeMillis();
        assertTrue(host.tap(skip));
        host.until(() -> last(host) instanceof MainActivity);
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
        // well before the countdown's end (3 s of the app's clock)
        assertTrue(android.os.SystemClock.uptimeMillis() - tapped < 2000);
    }

    @Test
    public void clickOpensTheAdPageThroughTheRouter() throws Exception {
        AppHost host = launchWithAd();
        Activity ad = last(host);
        // Clicks every ImageView child of the ad container, because the picture is one of its
        // children and is not looked up by an id of its own.
        android.view.ViewGroup adView = ad.findViewById(component.ad.R.id.ad_view);
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i) instanceof android.widget.ImageView) {
                adView.getChildAt(i).performClick();
            }
        }
        // the router's interceptors run on its pool: wait for the page as a person would
        java.util.function.Supplier<Activity> page = () -> host.screens.stream()
                .filter(a -> a instanceof com.alvobex.live.base.webview.NormalWebActivity).findFirst().orElse(null);
        // Waits for both conditions, because the web page can start before the ad screen is told
        // to finish.
        host.until(() -> page.get() != null && ad.isFinishing());
        assertTrue(ad.isFinishing());
        assertTrue(AppHost.describe(last(host)), page.get() != null);
        // The route's extras are compared as text, so any extra that carries the ad path satisfies
        // the check.
        assertTrue(String.valueOf(page.get().getIntent().getExtras()).contains("/fe/ad"));
    }

    /** A later launch: the first run left the downloaded config and the passed permission prompt. */
    private static AppHost launchWithAd() throws Exception {
        // The key passed in names the launch-ad config, the state a first run leaves behind.
        AppHost host = AppHost.startLater("dszbk_android_doushen_launchad_config_new");
        host.launch();
        host.until(() -> last(host) instanceof SplashAdActivity);
        Activity shown = last(host);
        assertTrue(AppHost.describe(shown), shown instanceof SplashAdActivity);
        // the countdown shows once the picture has loaded
        host.until(() -> AppHost.visibleTexts(shown).stream().anyMatch(t -> t.endsWith("跳过")));
        assertTrue(AppHost.describe(shown), AppHost.visibleTexts(shown).stream().anyMatch(t -> t.endsWith("跳过")));
        return host;
    }

    private static Activity last(AppHost host) {
        // Takes the newest screen even if it is finishing; an empty screen list makes the index -1
        // and throws.
        return host.screens.get(host.screens.size() - 1);
    }
}
