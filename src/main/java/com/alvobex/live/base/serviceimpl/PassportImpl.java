/*
 * Adapts the passport interface to UserSessionManager.instance. Login state, user name, token and
 * user JSON are read from it, and logout and login state are sent to it. getName, getUid,
 * getUserIcon and getUserUid return null here.
 */
package com.alvobex.live.base.serviceimpl;

import com.alvobex.passportservicecontainer.UserSessionManager;

import service.interfaces.IPassport;

public class PassportImpl implements IPassport {

    private static final String TAG = "PassportImpl";

    @Override
    public boolean isLogin() {
        return UserSessionManager.instance.isPassportLoggedIn();
    }

    @Override
    public String getUserName() {
        return UserSessionManager.instance.getPassportUserName();
    }

    @Override
    public String getToken() {
        return UserSessionManager.instance.getToken();
    }

    @Override
    public void loginLose() {
        // A lost session is handled as a full logout in the session manager.
        UserSessionManager.instance.logout();
    }

    @Override
    public String getUserJsonToString() {
        return UserSessionManager.instance.getUserJson();
    }

    @Override
    public void gotoLoginPage(boolean isChangePwd, int origin) {
        // Only records the change-password flag and origin in the session manager; this method
        // itself starts no page.
        UserSessionManager.instance.setPassportLoginState(isChangePwd, origin);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getUserIcon() {
        return null;
    }

    @Override
    public String getUserUid() {
        return null;
    }
}
