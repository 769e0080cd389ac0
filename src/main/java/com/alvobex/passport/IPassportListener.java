/*
 * Groups the callback interfaces that PassportManager.onEvent calls when login, logout,
 * phone-number revision, user-info refresh or login-loss events arrive.
 */
package com.alvobex.passport;

public interface IPassportListener {

    interface LoginListener  {
        void onLogin();
    }

    interface LogOutListener  {
        void onLogOut();
    }

    interface RevisePhoneNumListener  {
        void onRevisePhoneNum();
    }

    interface RefreshUserInfoListener  {
        void onRefreshUserInfo();
    }

    interface LoginLoseListener  {
        void onLoginLose();
    }

    interface SwitchStudentListener  {

    }

}
