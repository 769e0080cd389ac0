package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.live.splash.presentation.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Collections;

import zwwl.business.mine.presentation.view.webview.activity.PrivacyAgreementActivity;

/** The splash once agreed (A2, A3): on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashToMainTest {

    @Test
    public void splashGoesToTheMainScreenOnceAgreed() {
        AppHost host = AppHost.start(Collections.singletonMap("is_agree_privacy_agreement", "true"));
        host.launch();
        host.run(Duration.ofSeconds(1));
        host.tap("我知道了");
        host.run(Duration.ofSeconds(8));
        assertTrue(AppHost.describe(last(host)), last(host) instanceof MainActivity);
    }


    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
