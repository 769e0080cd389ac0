package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.PassportApi;

/**
 * What the tests of the hybrid and feedback pages share: a signed-in start on the Mine tab, the
 * page's side of the JS bridge (its prompt() calls, which Robolectric's WebView does not run), and
 * the system's part of handing one screen's result to the screen that asked for it.
 */
final class Pages {

    private Pages() {
    }

    /** A later launch, signed in by SMS code as 13800000001, showing the Mine tab. */
    static AppHost signedInOnMine() {
        String base = new String(resource("stubdata/xpage/dszbk_base_config.json"), StandardCharsets.UTF_8)
                .replace("${host}", BackendServer.get().baseUrl());
        Map<String, Map<String, String>> earlierRun = new HashMap<>();
        earlierRun.put("xpage_config", Collections.singletonMap("dszbk_base_config", base));
        earlierRun.put("zgxt_sp_permission_config", Collections.singletonMap("key_permission_start", "true"));
        AppHost host = AppHost.startAgain(Collections.singletonMap("is_agree_privacy_agreement", "true"), earlierRun);
        host.launch();
        host.run(Duration.ofSeconds(6));
        host.tap("知道了");
        assertTrue(host.tap("我的"));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("登录/注册"));
        host.run(Duration.ofSeconds(2));
        host.enter("请输入手机号", "13800000001");
        assertTrue(host.tap("获取验证码"));
        host.run(Duration.ofSeconds(2));
        host.enter("请输入验证码", PassportApi.lastCode("13800000001"));
        assertTrue(host.tap("登录"));
        host.run(Duration.ofSeconds(4));
        return host;
    }

    /** Lets the app run until done holds (network answers take real time), at most 20 s of its clock. */
    static void until(AppHost host, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(500));
        }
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

    /** The system hands the result the screen set to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        Intent asked = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(asked, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    private static byte[] resource(String name) {
        try {
            return Pages.class.getClassLoader().getResourceAsStream(name).readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
