/*
 * Checks that a wrong password leaves the login screen up. It then resets the password through the
 * forgotten-password phone and SMS code steps and logs in with the new password until the main tab
 * shows the student.
 */
package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** P1 wrong password and P3: the server's refusal, then a reset by phone whose new password logs in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordForgetTest {

    @Test
    public void forgottenPasswordIsResetByPhoneAndTheNewOneLogsIn() {
        Passport p = Passport.openLogin().passwordLogin("13800000001", "wrong1");
        // There is no wait here: the check relies on passwordLogin's last step having run the app
        // for 2 s after tapping 登录.
        assertTrue(p.screen() instanceof LoginActivity);
        p.step("忘记密码");
        p.enter("请输入手机号码", "13800000001");
        p.typeNewCode("13800000001");
        p.step("下一步");
        p.enter("请输入新密码", "newpw123");
        p.step("完成");
        p.shows(LoginActivity.class);
        p.enter("请输入手机号或邮箱", "13800000001");
        p.enter("请输入密码", "newpw123");
        p.step("登录").mainShows("王小明");
    }
}
