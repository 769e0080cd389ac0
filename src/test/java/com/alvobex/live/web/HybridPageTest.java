/*
 * Follows a tap on the Mine tab's coin entry through the login screen to the hybrid web page, then
 * drives the page's JavaScript bridge with host.pageCall JSON messages. Each message names a
 * handler and an action. Asynchronous ones carry a callbackId and callbackFunction, and their
 * answer is read from the last JavaScript the WebView shadow evaluated. The token returned by
 * getUserToken feeds the httpPost call that follows, so those calls must run in that order.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alvobex.live.AppHost;
import com.alvobex.live.Passport;
import com.alvobex.live.R;
import com.alvobex.live.base.webview.HybridWebActivity;
import com.alvobex.passport.presentation.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** W1 + W4: the Mine tab's coin page asks for a login first (check_login), then loads and serves its bridges. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HybridPageTest {

    @Test
    public void coinPageLogsInThenLoadsAndAnswersThePage() throws Exception {
        AppHost host = AppHost.laterLaunch();
        assertTrue(host.tap("我的"));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("我的魔币"));
        // The coin page needs a login, so the tap is expected to land on LoginActivity first.
        host.until(() -> last(host) instanceof LoginActivity);
        Activity login = last(host);
        assertTrue(AppHost.describe(login), login instanceof LoginActivity);
        Passport.at(host).smsLogin("13800000001");
        host.until(() -> last(host) instanceof HybridWebActivity);

        // the held route goes on once the student is fetched
        Activity page = last(host);
        assertTrue(AppHost.describe(page), page instanceof HybridWebActivity);
        android.webkit.WebView web = ((HybridWebActivity) page).getWebView();
        assertEquals(host.backend.baseUrl() + "fe/magicCoin", web.getUrl());
        View padding = page.findViewById(R.id.common_padding_view);
        assertEquals(200, host.pageLoad());
        // After the page load returns 200, the common padding view must no longer be visible.
        assertTrue(padding.getVisibility() != View.VISIBLE);

        // The event bridge is set up first, naming onEvt as the page's event function, before the
        // other handlers are called.
        host.pageCall("{\"handler\":\"Core\",\"action\":\"eventBridgeInit\",\"params\":{\"eventDispatchFunction\":\"onEvt\"}}");
        // A sync call returns its answer straight from pageCall. "1" is the logged-in status
        // expected after the SMS login.
        assertEquals("1", host.pageCall("{\"handler\":\"Common\",\"action\":\"loginStatus\",\"msgType\":\"sync\"}"));
        host.pageCall("{\"handler\":\"UserInfo\",\"action\":\"getUserToken\",\"callbackId\":\"t1\",\"callbackFunction\":\"cb\"}");
        host.until(() -> String.valueOf(Shadows.shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:cb('t1','"));
        String answer = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        // Cuts the token out of javascript:cb('t1','<token>'); by dropping the fixed prefix and
        // the last three characters, "');".
        String token = answer.substring("javascript:cb('t1','".length(), answer.length() - "');".length());
        // The POST goes through the app's Fetch handler to the backend's coin sign endpoint and
        // carries the token.
        host.pageCall("{\"handler\":\"Fetch\",\"action\":\"httpPost\",\"callbackId\":\"c1\",\"callbackFunction\":\"cb\","
                + "\"params\":{\"url\":\"" + host.backend.baseUrl() + "fe/api/coin/sign\",\"data\":{\"token\":\"" + token + "\"}}}");
        host.until(() -> String.valueOf(Shadows.shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:cb('c1','"));
        String js = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        // The response body comes back JSON-encoded inside a JavaScript string, so its quotes are
        // escaped. The check therefore looks for \"balance\":125 in escaped form.
        assertTrue(js, js.startsWith("javascript:cb('c1','") && js.contains("\\\"balance\\\":125"));

        host.pageCall("{\"handler\":\"CommonUI\",\"action\":\"setTitle\",\"params\":{\"title\":\"魔币中心\"}}");
        assertTrue(AppHost.visibleTexts(page).contains("魔币中心"));
        // closePage is expected to finish the hosting activity.
        host.pageCall("{\"handler\":\"CommonUI\",\"action\":\"closePage\"}");
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the most recently recorded screen. host.screens must not be empty, or get(-1)
     * throws.
     */
    static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
