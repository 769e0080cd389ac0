package com.alvobex.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Shadows;

import java.time.Duration;

/**
 * What the tests of the hybrid and feedback pages share: the page's side of the JS bridge (its
 * prompt() calls, which Robolectric's WebView does not run), and the system's part of handing one screen's result to the screen that asked for it.
 */
final class Pages {

    private Pages() {
    }

    static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }

    static WebView webView(Activity page) {
        return AppHost.findWeb(page.getWindow().getDecorView());
    }

    /** The page calls prompt(json) as its bridge script does; returns the synchronous answer. */
    static String prompt(WebView web, String json) {
        String answer = AppHost.prompt(web, json);
        AppHost.idle(Duration.ofMillis(300));
        return answer;
    }

    static String call(String handler, String action, String params, String callbackId) {
        return "{\"handler\":\"" + handler + "\",\"action\":\"" + action + "\",\"params\":" + params
                + ",\"callbackId\":\"" + callbackId + "\",\"callbackFunction\":\"pageCallback\"}";
    }

    /** The last script the app ran in the page. */
    static String lastScript(WebView web) {
        return Shadows.shadowOf(web).getLastEvaluatedJavascript();
    }

    /** Asserts that the page's last script becomes this one: bridges answer from other threads too. */
    static void assertScript(AppHost host, WebView web, String expected) {
        host.until(() -> expected.equals(lastScript(web)));
        assertEquals(expected, lastScript(web));
    }

    /** The system hands the result the screen set to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        Intent asked = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(asked, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }
}
