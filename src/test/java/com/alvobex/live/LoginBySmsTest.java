package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvobex.passport.presentation.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import stub.backend.PassportApi;

/** Log in (P1) from the Mine tab with a phone and the SMS code the sign-in service sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginBySmsTest {

    @Test
    public void smsCodeLoginShowsTheStudentOnTheMineTab() throws Exception {
        // a later launch: the base config (captcha threshold) is already downloaded
        AppHost host = AppHost.laterLaunch();
        assertTrue(host.tap("我的"));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("登录/注册"));
        host.until(() -> last(host) instanceof LoginActivity);
        Activity login = last(host);
        assertTrue(AppHost.describe(login), login instanceof LoginActivity);

        // an empty phone is refused before any request
        assertTrue(host.tap("获取验证码"));
        host.run(Duration.ofMillis(500));
        assertTrue(host.backend.log().stream().noneMatch(l -> l.contains("resetPassword")));

        assertTrue(host.enter("请输入手机号", "13800000001"));
        String before = PassportApi.lastCode("13800000001");
        assertTrue(host.tap("获取验证码"));
        host.until(() -> !java.util.Objects.equals(before, PassportApi.lastCode("13800000001"))
                && AppHost.visibleTexts(login).stream().anyMatch(t -> t.matches("\\d+s")));
        String code = PassportApi.lastCode("13800000001");
        // the 60 s countdown runs on the code button
        assertTrue(AppHost.visibleTexts(login).stream().anyMatch(t -> t.matches("\\d+s")));
        assertTrue(host.enter("请输入验证码", code));
        assertTrue(host.tap("登录"));
        host.until(() -> login.isFinishing() && AppHost.visibleTexts(MyCoursesJobsTest.main(host)).contains("王小明"));

        assertTrue(login.isFinishing());
        assertTrue(AppHost.describe(MyCoursesJobsTest.main(host)), AppHost.visibleTexts(MyCoursesJobsTest.main(host)).contains("王小明"));
        assertEquals(1, host.backend.log().stream().filter(l -> l.contains("/loginByCode")).count());
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("user/user/userinfo")));
    }

    @Test
    public void phoneRetypedDuringTheCountdownStillLogsIn() {
        Passport login = Passport.openLogin();
        login.enter("请输入手机号", "13800000001").typeNewCode("13800000001");
        assertTrue(AppHost.visibleTexts(login.screen()).stream().anyMatch(t -> t.matches("\\d+s")));
        // the person types the phone again while the countdown runs, then logs in with the code
        login.enter("请输入手机号", "13800000001").step("登录");
        login.shows(com.alvobex.live.main.presentation.view.activity.MainActivity.class).mainShows("王小明");
    }

    private static Activity last(AppHost host) {
        return host.screens.get(host.screens.size() - 1);
    }
}
