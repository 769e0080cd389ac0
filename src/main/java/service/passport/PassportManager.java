/*
 * Exposes the app's login state and actions by forwarding each call to the singleton of
 * com.alvobex.passport.PassportManager, and broadcasts outcomes through EventDispatcher. Completed
 * logins post event 5242880 with the caller's type, logouts post 5242881, and a phone change posts
 * 5242882. Analytics events are recorded only when the passport product line is "1".
 */
package service.passport;

import com.alvobex.passport.IPassportListener;

import component.event.Event;
import component.event.EventDispatcher;
import component.mtj.Analytics;
import component.toolkit.utils.App;

import java.util.List;

/**
 * 登录的管理类
 */
public class PassportManager {

    private static PassportManager instance;

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, and
     * the second test inside the class lock stops two threads that both saw null from each
     * creating one.
     */
    public static PassportManager getInstance() {
        if (instance == null) {
            synchronized (PassportManager.class) {
                if (instance == null) {
                    instance = new PassportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户登录状态
     *
     * @return 是否已登录
     */
    public boolean isLoggedIn() {
        return com.alvobex.passport.PassportManager.getInstance().isLoggedIn();
    }

    /**
     * 获取登录用户名
     *
     * @return 用户名
     */
    public String getUserName() {
        return com.alvobex.passport.PassportManager.getInstance().getParentName();
    }

    public String getUserId() {
        // Appending an empty string turns the uid into its text form.
        return com.alvobex.passport.PassportManager.getInstance().getUid() + "";
    }

    public String getPhoneNumber() {
        return com.alvobex.passport.PassportManager.getInstance().getTel();
    }

    public String getAuthHeader() {
        // Prefixes the stored token with the "Bearer " scheme.
        return "Bearer " + com.alvobex.passport.PassportManager.getInstance().getToken();
    }

    /**
     * This setter and the ones below it pass their argument unchanged to the passport method named
     * in their body.
     */
    public void setAutoLogin(boolean autoLogin) {
        com.alvobex.passport.PassportManager.getInstance().setAgreementShown(autoLogin);
    }

    public void setPushEnabled(boolean pushEnabled) {
        com.alvobex.passport.PassportManager.getInstance().setDialogShown(pushEnabled);
    }

    public void setToken(String token) {
        com.alvobex.passport.PassportManager.getInstance().setAgreementTitle(token);
    }

    public void setPhoneNumber(String phoneNumber) {
        com.alvobex.passport.PassportManager.getInstance().setAgreementUrl(phoneNumber);
    }

    public void setVipState(int state, int expireInMs) {
        com.alvobex.passport.PassportManager.getInstance().saveThemeColors(state, expireInMs);
    }

    public void setLoginRequired(boolean loginRequired) {
        com.alvobex.passport.PassportManager.getInstance().setKeepEyeEnabled(loginRequired);
    }

    public void setUserId(int userId) {
        com.alvobex.passport.PassportManager.getInstance().setKeepEyeData(userId);
    }

    public void setStatus(int status) {
        com.alvobex.passport.PassportManager.getInstance().setStatusBarColorAfterKeepEye(status);
    }

    public void setTags(List<String> tagList) {
        com.alvobex.passport.PassportManager.getInstance().savePhoneNumbers(tagList);
    }

    /**
     * 退出登录并通知全局
     */
    public void logout() {
        com.alvobex.passport.PassportManager.getInstance().clearLocalData();
        // Clears local passport data at once and then posts event 5242881 with payload 0. The
        // listener-based logouts below post the same event with null.
        EventDispatcher.getInstance().post(new Event(5242881, 0));
    }

    /**
     * 登录并埋点
     *
     * @param notify 是否发送登录事件
     * @param type   随事件发送的值
     */
    public void loginWithTracking(boolean notify, int type) {
        // The listener runs only after the passport flow reports a login. notify and type are
        // captured from this call, and analytics is recorded whatever notify is.
        com.alvobex.passport.PassportManager.getInstance().startLogin(new IPassportListener.LoginListener() {
            @Override
            public void onLogin() {
                if ("1".equals(com.alvobex.passport.PassportManager.getInstance().getProductLine())) {
                    Analytics.onEvent(App.getInstance().app, "E0107-登录成功", "登录成功");
                }
                if (notify)
                    EventDispatcher.getInstance().post(new Event(5242880, type));
            }
        });
    }


    /**
     * 修改手机号
     *
     * @param notify 是否发送修改成功事件
     * @param type   随事件发送的值
     */
    public void revisePhoneNumber(boolean notify, int type) {
        // Event 5242882 is posted only when notify is true, after the passport flow reports the
        // phone number was changed.
        com.alvobex.passport.PassportManager.getInstance().startRevisePhoneNum(new IPassportListener.RevisePhoneNumListener() {
            @Override
            public void onRevisePhoneNum() {
                if (notify)
                    EventDispatcher.getInstance().post(new Event(5242882, type));
            }
        });

    }

    /**
     * 退出并登录并埋点
     *
     * @param notify 未使用
     * @param type   随登录事件发送的值
     */
    public void logoutAndLogin(boolean notify, int type) {
        // One passport flow takes two listeners. The logout one posts 5242881, and the login one
        // always posts 5242880 with type because notify is never read.
        com.alvobex.passport.PassportManager.getInstance().startLogOutAndLogin(new IPassportListener.LogOutListener() {
            @Override
            public void onLogOut() {
                if ("1".equals(com.alvobex.passport.PassportManager.getInstance().getProductLine())) {
                    Analytics.onEvent(App.getInstance().app, "E1006-退出登录成功", "退出登录成功");
                }
                EventDispatcher.getInstance().post(new Event(5242881, null));
            }
        }, new IPassportListener.LoginListener() {
            @Override
            public void onLogin() {
                if ("1".equals(com.alvobex.passport.PassportManager.getInstance().getProductLine())) {
                    Analytics.onEvent(App.getInstance().app, "E0107-登录成功", "登录成功");
                }
                EventDispatcher.getInstance().post(new Event(5242880, type));
            }
        });
    }


    /**
     * 退出并通知全局
     */
    public void logoutAndNotify() {
        // Unlike logout(), this posts event 5242881, with a null payload, only when the passport
        // flow's logout listener fires.
        com.alvobex.passport.PassportManager.getInstance().startLogOut(new IPassportListener.LogOutListener() {
            @Override
            public void onLogOut() {
                if ("1".equals(com.alvobex.passport.PassportManager.getInstance().getProductLine())) {
                    Analytics.onEvent(App.getInstance().app, "E1006-退出登录成功", "退出登录成功");
                }
                EventDispatcher.getInstance().post(new Event(5242881, null));
            }
        });
    }

}
