/*
 * Logs in by account and password through the shared Passport steps, expects the bind screen,
 * fills in a new phone and its SMS code, and finishes once the main tab shows the student's name.
 */
package com.alvobex.live;

import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** P2 login_status 4: an account without a phone binds one, then is logged in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PassportBindPhoneTest {

    @Test
    public void accountWithoutPhoneBindsOneThenIsLoggedIn() {
        Passport p = Passport.openLogin().passwordLogin("zhangsan01", "abc123");
        p.shows(BindAccountForRegisterActivity.class);
        p.enter("请输入手机号", "13800000009");
        // The phone must be entered first, because typeNewCode taps 获取验证码 itself and then waits
        // for a new code to that number.
        p.typeNewCode("13800000009");
        p.step("下一步").step("我知道了").mainShows("张小雨");
    }
}
