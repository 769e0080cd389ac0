/*
 * Logs out in a fixed order. It lazily builds a SessionPresenter from ServiceLocator and fires its
 * request without waiting for an outcome. It then reads the stored tel, clears user info, calls
 * ToastUtils.t with a fixed message, and posts an event carrying that tel.
 */
package com.alvobex.passport.presentation.logout;

import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.presentation.auth.SessionPresenter;
import com.alvobex.passport.presentation.auth.ViewRef;
import com.alvobex.passport.presentation.view.ServiceLocator;
import com.alvobex.passport.presentation.view.callback.MarkerView;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

public class LogoutPresenter implements MarkerView {

    private ViewRef view;
    private SessionPresenter logoutRequest;

    public void logout() {
        // The SessionPresenter is created on the first logout and reused afterwards.
        if (logoutRequest == null) {
            logoutRequest = new SessionPresenter(ServiceLocator.getSessionManager(),
                    ServiceLocator.getLogoutUseCase());
        }
        logoutRequest.refreshSession();
        // 获取手机号
        String tel = SPUtils.getInstance("user_info").getString("tel", "");
        // tel is read before clearUserInfo, so the event carries the value stored beforehand. An
        // empty string is used when none was saved.
        SessionHelper.clearUserInfo();
        ToastUtils.t("退出登录成功");
        // 通知退出登录，携带原手机号
        EventDispatcher.getInstance().post(new Event(1118482, tel));
    }

    public void detachView() {
        if (view != null) {
            view.detachView();
        }
    }
}
