/*
 * Follows a first SMS login through the password screen and the student form. It uses the
 * backend's request log to check that an empty name sends nothing and that a filled form sends the
 * name.
 */
package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** P2 login_status 1 and 2: a first SMS login sets a password, then saves the student information. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PassportNewAccountTest {

    @Test
    public void firstSmsLoginSetsAPasswordThenSavesTheStudent() {
        Passport p = Passport.openLogin().smsLogin("13800000002");
        p.shows(SendEmailOrSetLoginPwdActivity.class);
        p.enter("请设置6-16位字母和数字组合的密码", "abc12345");
        p.step("完成");
        p.shows(StudentInformationActivity.class);
        // a missing field is refused before any request
        p.enter("请输入学员姓名", "");
        p.step("保存");
        // step has already run the app for 2 s after 保存, so the absence of any registerAccount
        // line here means the empty name stopped the request before it was sent.
        assertTrue(p.host.backend.log().stream().noneMatch(l -> l.contains("registerAccount")));
        p.enter("请输入学员姓名", "李小虎");
        p.step("2014-03-20").step("确定").step("保存").mainShows("李小虎");
        assertTrue(p.host.backend.log().stream().anyMatch(l -> l.contains("registerAccount") && l.contains("name=李小虎")));
    }
}
