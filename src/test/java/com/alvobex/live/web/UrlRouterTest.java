/*
 * Drives UrlRouter.route with links of each route kind against an AppHost whose backend serves the
 * pages, then reads back the intents the shadowed application recorded or the screens the host
 * tracks. The first test goes through an out-browser route, a mini-program link with a base64
 * fallback route, an action link and a link of another scheme, in that order, since
 * getNextStartedActivity takes recorded intents off one at a time. The second test opens
 * JumpActivity cold with a link that names no route and expects the splash screen once the first
 * screen's prompt is tapped.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alvobex.live.AppHost;
import com.alvobex.live.base.route.UrlRouter;
import com.alvobex.live.base.webview.NormalWebActivity;
import com.alvobex.live.splash.presentation.view.activity.JumpActivity;
import com.alvobex.live.splash.presentation.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The router's branches: view routes, the browser, the mini program's fallback, actions; a link when the app isn't running. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UrlRouterTest {

    @Test
    public void eachKindOfLinkGoesWhereItSays() throws Exception {
        AppHost host = AppHost.startLater(AppHost.BASE_CONFIG);
        // The page lives on the backend's base URL, so every routed link points at something the
        // host can actually load.
        String page = host.backend.baseUrl() + "fe/help";
        // Uri.encode escapes the inner URL's scheme, slashes and colon so the whole page address
        // travels as one query value of the route link.
        String normal = "zwwl://com.alvobex.live/view/webview/normal?url=" + Uri.encode(page);

        UrlRouter.route(host.app, "zwwl://com.alvobex.live/view/webview/out?url=" + Uri.encode(page));
        // The out route hands the page to an outside viewer, so the intent is read off the
        // application: no screen of the app is expected to open for it.
        Intent browser = Shadows.shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());

        // no WeChat here: the mini program link falls back to its other route
        String other = java.util.Base64.getEncoder().encodeToString(normal.getBytes(StandardCharsets.UTF_8));
        // The fallback route is base64 of the complete normal link, then URL-encoded as well,
        // because base64 output may hold "+", "/" and "=".
        UrlRouter.route(host.app, "zwwl://com.alvobex.live/view/wx/miniprogram?userName=gh_1&otherRouter=" + Uri.encode(other));
        // Polls until the newest tracked screen is the web page; the same condition is asserted
        // next so that a timeout shows up as a failure.
        host.until(() -> !host.screens.isEmpty() && host.screens.get(host.screens.size() - 1) instanceof NormalWebActivity);
        assertTrue(host.screens.get(host.screens.size() - 1) instanceof NormalWebActivity);

        // actions start no screen; other schemes are not routed
        UrlRouter.route(host.app, "zwwl://com.alvobex.live/action/player/play?id=1");
        UrlRouter.route(host.app, "https://example.com/view/webview/normal");
        // Lets delayed work on the host run for half a second before checking that neither link
        // started any activity.
        host.run(Duration.ofMillis(500));
        assertNull(Shadows.shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void linkWithoutRouteOpensTheSplashWhenTheAppIsNotRunning() throws Exception {
        AppHost host = AppHost.startLater(AppHost.BASE_CONFIG);
        // The view intent is aimed explicitly at JumpActivity, the way the system delivers a link,
        // while no screen of the app is open yet.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zwwl://com.alvobex.live/open"))
                .setClassName(host.app, JumpActivity.class.getName()));
        // The tap is retried until it succeeds; if it never does, the message describes the first
        // screen for diagnosis.
        assertTrue(AppHost.describe(host.screens.get(0)), host.until(() -> host.tap("我知道了")));
        // Waits until the entry screen is finishing and at least one more screen has been added to
        // the host's list.
        host.until(() -> host.screens.get(0).isFinishing() && host.screens.size() > 1);
        assertTrue(host.screens.get(0).isFinishing());
        assertTrue(AppHost.describe(host.screens.get(host.screens.size() - 1)),
                host.screens.get(1) instanceof SplashActivity);
    }
}
