package com.alvobex.live;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.passport.presentation.view.activity.LoginActivity;

import java.time.Duration;
import java.util.List;
import java.util.Objects;

import stub.backend.PassportApi;

/**
 * A person's steps to and through the login screen, on a later launch (the base config already
 * downloaded). Each step waits, as a person does, for what it taps or types into to show and for the
 * loading dialog to go: the answers come over the network.
 */
public final class Passport {

    final AppHost host;
    private long lastTap;

    private Passport(AppHost host) {
        this.host = host;
    }

    /** A later launch, signed in by SMS code from the Mine tab as 13800000001 (student 王小明), on the Mine tab. */
    public static AppHost signedIn() {
        return openLogin().smsLogin("13800000001").shows(MainActivity.class).mainShows("王小明").host;
    }

    /** Starts the app and opens the login screen from the Mine tab's login button. */
    static Passport openLogin() {
        return openLogin(AppHost.startLater(AppHost.BASE_CONFIG));
    }

    /** The same for a later launch's host that a test started. */
    static Passport openLogin(AppHost host) {
        Passport p = at(host.launchToMain());
        p.step("我的");
        p.step("登录/注册");
        return p.shows(LoginActivity.class);
    }

    /** The person's steps on the app the host runs, from the screen it shows now. */
    public static Passport at(AppHost host) {
        return new Passport(host);
    }

    Passport passwordLogin(String account, String password) {
        step("账号密码登录");
        enter("请输入手机号或邮箱", account);
        enter("请输入密码", password);
        return step("登录");
    }

    public Passport smsLogin(String phone) {
        enter("请输入手机号", phone);
        return typeNewCode(phone).step("登录");
    }

    /** Taps 获取验证码 and types the new code that the sign-in stand-in sent to the phone or e-mail, once it is sent. */
    Passport typeNewCode(String target) {
        String before = PassportApi.lastCode(target);
        step("获取验证码");
        if (!host.until(() -> !Objects.equals(before, PassportApi.lastCode(target)))) {
            fail("no code sent to " + target + ": " + AppHost.describe(screen()));
        }
        return enter("请输入验证码", PassportApi.lastCode(target));
    }

    /** Types into the field with this hint once it shows, and lets the app run 1 s. */
    Passport enter(String hint, String text) {
        if (!host.until(() -> !AppHost.loading() && host.enter(hint, text))) {
            fail(hint + " not shown: " + AppHost.describe(screen()));
        }
        host.run(Duration.ofSeconds(1));
        return this;
    }

    /** Taps the text once it shows, at least a second after the last tap, and lets the app run 2 s. */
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
        if (!host.until(() -> !AppHost.loading() && host.tap(text))) {
            fail(text + " not shown: " + AppHost.describe(screen()));
        }
        lastTap = System.currentTimeMillis();
        host.run(Duration.ofSeconds(2));
        return this;
    }

    /** Waits until the screen on top is of this type. */
    Passport shows(Class<? extends Activity> type) {
        if (!host.until(() -> type.isInstance(screen()))) {
            fail(AppHost.describe(screen()));
        }
        return this;
    }

    /** Waits until the main screen shows this text. */
    Passport mainShows(String text) {
        if (!host.until(() -> mainTexts().contains(text))) {
            fail(mainTexts().toString());
        }
        return this;
    }

    Activity screen() {
        return host.top();
    }

    List<String> mainTexts() {
        return AppHost.visibleTexts(host.screens.stream()
                .filter(a -> a instanceof MainActivity)
                .reduce((a, b) -> b).get());
    }
}
