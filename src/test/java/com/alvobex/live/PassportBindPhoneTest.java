package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.backend.PassportApi;

/** P2 login_status 4: an account without a phone binds one, then is logged in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PassportBindPhoneTest {

    @Test
    public void accountWithoutPhoneBindsOneThenIsLoggedIn() {
        Passport p = Passport.openLogin().passwordLogin("zhangsan01", "abc123");
        assertTrue(AppHost.describe(p.screen()), p.screen() instanceof BindAccountForRegisterActivity);
        p.enter("请输入手机号", "13800000009");
        p.step("获取验证码");
        p.enter("请输入验证码", PassportApi.lastCode("13800000009"));
        p.step("下一步").step("我知道了");
        assertTrue(p.mainTexts().toString(), p.mainTexts().contains("张小雨"));
    }
}
