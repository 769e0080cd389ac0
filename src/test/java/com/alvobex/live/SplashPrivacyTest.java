/*
 * Launches the app without the privacy flag, dismisses the splash's permission notice, and checks
 * that the privacy agreement page replaces the splash. It then plays the page's agree call through
 * pageCall and checks that the flag is stored and that the main screen opens while the agreement
 * page finishes.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.live.splash.presentation.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

import zwwl.business.mine.presentation.view.webview.activity.PrivacyAgreementActivity;

/** The splash (A2): permission gate, then the privacy agreement before anything else. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashPrivacyTest {

    @Test
    public void splashAsksPermissionsThenOpensThePrivacyAgreementFirst() {
        AppHost host = AppHost.start();
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        // tap returns false until 我知道了 is on screen, so until keeps retrying it; if the text never
        // shows, the assertion fails with the splash's description.
        assertTrue(AppHost.describe(splash), host.until(() -> host.tap("我知道了")));
        host.until(() -> last(host) instanceof PrivacyAgreementActivity);
        assertTrue(AppHost.describe(last(host)), last(host) instanceof PrivacyAgreementActivity);
        assertTrue(splash.isFinishing());

        // the page's agree button calls the agreePro bridge: the flag is kept and the main screen opens
        Activity agreement = last(host);
        assertEquals(200, host.pageLoad());
        host.pageCall("{\"handler\":\"agreePro\",\"action\":\"agree\"}");
        // The wait covers both the agreement finishing and a MainActivity appearing anywhere in
        // the screen list, not only as the last screen.
        host.until(() -> agreement.isFinishing() && host.screens.stream().anyMatch(a -> a instanceof MainActivity));
        assertTrue(agreement.isFinishing());
        assertTrue(component.toolkit.utils.SPUtils.getInstance("zgxt_sp_common_config")
                .getBoolean("is_agree_privacy_agreement", false));
        assertTrue(AppHost.describe(last(host)), host.screens.stream().anyMatch(a -> a instanceof MainActivity));
    }


    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
