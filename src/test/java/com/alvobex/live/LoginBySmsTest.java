package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.passport.presentation.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.PassportApi;

/** Log in (P1) from the Mine tab with a phone and the SMS code the sign-in service sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginBySmsTest {

    @Test
    public void smsCodeLoginShowsTheStudentOnTheMineTab() throws Exception {
        // a later launch: the base config (captcha threshold) is already downloaded
        String base = new String(BackendServer.class.getClassLoader()
                .getResourceAsStream("stubdata/xpage/dszbk_base_config.json").readAllBytes(), StandardCharsets.UTF_8)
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
        Activity login = last(host);
        assertTrue(AppHost.describe(login), login instanceof LoginActivity);

        // an empty phone is refused before any request
        assertTrue(host.tap("获取验证码"));
        host.run(Duration.ofMillis(500));
        assertTrue(host.backend.log().stream().noneMatch(l -> l.contains("resetPassword")));

        host.enter("请输入手机号", "13800000001");
        assertTrue(host.tap("获取验证码"));
        host.run(Duration.ofSeconds(2));
        String code = PassportApi.lastCode("13800000001");
        // the 60 s countdown runs on the code button
        assertTrue(AppHost.visibleTexts(login).stream().anyMatch(t -> t.matches("\\d+s")));
        host.enter("请输入验证码", code);
        assertTrue(host.tap("登录"));
        host.run(Duration.ofSeconds(4));

        assertTrue(login.isFinishing());
        MainActivity main = (MainActivity) host.screens.stream().filter(a -> a instanceof MainActivity)
                .reduce((a, b) -> b).get();
        assertTrue(AppHost.describe(main), AppHost.visibleTexts(main).contains("王小明"));
        assertEquals(1, host.backend.log().stream().filter(l -> l.contains("/loginByCode")).count());
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("user/user/userinfo")));
    }

    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
