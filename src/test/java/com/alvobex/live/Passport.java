package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.passport.presentation.view.activity.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.PassportApi;

/** A person's steps to and through the login screen, on a later launch (the base config already downloaded). */
final class Passport {

    final AppHost host;
    private long lastTap;

    private Passport(AppHost host) {
        this.host = host;
    }

    /** Starts the app and opens the login screen from the Mine tab's login button. */
    static Passport openLogin() {
        Map<String, Map<String, String>> earlierRun = new HashMap<>();
        try {
            String base = new String(BackendServer.class.getClassLoader()
                    .getResourceAsStream("stubdata/xpage/dszbk_base_config.json").readAllBytes(), StandardCharsets.UTF_8)
                    .replace("${host}", BackendServer.get().baseUrl());
            earlierRun.put("xpage_config", Collections.singletonMap("dszbk_base_config", base));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return openLogin(earlierRun);
    }

    /** The same after an earlier run that left these preference files (file name -> values), and the permission prompt passed. */
    static Passport openLogin(Map<String, Map<String, String>> earlierRun) {
        earlierRun.put("zgxt_sp_permission_config", Collections.singletonMap("key_permission_start", "true"));
        Passport p = new Passport(AppHost.startAgain(Collections.singletonMap("is_agree_privacy_agreement", "true"), earlierRun));
        p.host.launch();
        p.host.run(Duration.ofSeconds(6));
        p.host.tap("知道了");
        p.host.tap("我的");
        p.host.run(Duration.ofSeconds(1));
        p.step("登录/注册");
        assertTrue(AppHost.describe(p.screen()), p.screen() instanceof LoginActivity);
        return p;
    }

    Passport passwordLogin(String account, String password) {
        step("账号密码登录");
        enter("请输入手机号或邮箱", account);
        enter("请输入密码", password);
        return step("登录");
    }

    Passport smsLogin(String phone) {
        enter("请输入手机号", phone);
        step("获取验证码");
        enter("请输入验证码", PassportApi.lastCode(phone));
        return step("登录");
    }

    /** Types into the field with this hint and lets the app run 1 s. */
    Passport enter(String hint, String text) {
        assertTrue(hint + " not shown: " + AppHost.describe(screen()), host.enter(hint, text));
        host.run(Duration.ofSeconds(1));
        return this;
    }

    /** Taps the text (it must show), at least a second after the last tap, and lets the app run 2 s. */
    Passport step(String text) {
        // the screens refuse a second request within a second of wall time, as a person's taps are
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        assertTrue(text + " not shown: " + AppHost.describe(screen()), host.tap(text));
        host.run(Duration.ofSeconds(2));
        return this;
    }

    Activity screen() {
        return host.top();
    }

    List<String> mainTexts() {
        return AppHost.visibleTexts(host.screens.stream()
                .filter(a -> a instanceof com.alvobex.live.main.presentation.view.activity.MainActivity)
                .reduce((a, b) -> b).get());
    }
}
