package com.alvobex.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.backend.PassportApi;

/** Log in (P1) by SMS code when the code asks for the captcha page first (no base config yet, as on a first launch). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginByCaptchaTest {

    @Test
    public void captchaAnswerSendsTheCodeAndTheLoginGoesOn() {
        Passport p = Passport.openLogin(AppHost.startLater()).enter("请输入手机号", "13800000001").step("获取验证码");
        Activity login = p.screen();
        p.host.until(LoginByCaptchaTest::captchaShows);
        assertTrue(AppHost.describe(login), captchaShows());
        assertTrue(p.host.backend.log().stream().noneMatch(l -> l.contains("resetPassword")));

        // the captcha page answers through its bridge, on the web engine's thread
        p.host.pageScript("jsBridge", "getData", "{\"ticket\":\"t-captcha\",\"randstr\":\"r-captcha\"}");
        p.host.until(() -> p.host.backend.log().stream().anyMatch(l -> l.contains("resetPassword")));
        assertFalse(captchaShows());
        assertTrue(p.host.backend.log().stream().anyMatch(l -> l.contains("resetPassword") && l.contains("t-captcha") && l.endsWith("200")));
        p.enter("请输入验证码", PassportApi.lastCode("13800000001")).step("登录");
        p.host.until(login::isFinishing);
        assertTrue(AppHost.describe(login), login.isFinishing());
    }

    private static boolean captchaShows() {
        return AppHost.openDialogs().stream().anyMatch(d -> AppHost.findWeb(d.getWindow().getDecorView()) != null);
    }
}
