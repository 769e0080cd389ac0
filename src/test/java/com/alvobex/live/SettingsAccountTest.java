package com.alvobex.live;

import static org.junit.Assert.assertTrue;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import zwwl.business.mine.presentation.view.activity.SettingActivity;

/** P4, P5, P6 from Settings: change the phone, change the password (which logs out), log in again and log out. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsAccountTest {

    @Test
    public void settingsChangeThePhoneAndThePasswordThenLogOut() {
        Passport p = Passport.openLogin().smsLogin("13800000001").shows(MainActivity.class);
        p.step("设置").step("修改手机号").typeNewCode("13800000001");
        p.step("下一步");
        p.enter("请输入手机号", "13800000011");
        p.typeNewCode("13800000011");
        p.step("完成");
        // the stored phone changed: Settings shows it when opened again
        p.shows(SettingActivity.class).screen().onBackPressed();
        p.host.run(java.time.Duration.ofSeconds(1));
        p.step("设置").shows(SettingActivity.class);
        assertTrue(AppHost.describe(p.screen()), AppHost.visibleTexts(p.screen()).contains("13800000011"));

        p.step("修改密码");
        p.enter("请输入原密码", "abc123");
        p.step("下一步");
        p.enter("请输入新密码", "xyz78901");
        p.step("完成").shows(LoginActivity.class);
        // logged in again: back on Settings, which the password change left open
        p.passwordLogin("13800000011", "xyz78901").shows(SettingActivity.class).mainShows("王小明");

        p.step("退出登录").step("确认").mainShows("登录/注册");
    }
}
