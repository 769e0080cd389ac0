/*
 * Answers the IPassport business interface by forwarding logout, the login check and presenter
 * release to the PassportManager singleton.
 */
package com.alvobex.passport.base.businessimpl;

import com.alvobex.passport.IPassportListener;
import com.alvobex.passport.PassportManager;

import pass.business.interfaces.IPassport;

public class PassportImpl implements IPassport {

    @Override
    public void loginOut() {
        // The cast selects the LogOutListener overload, and passing null means the logout runs
        // with no completion callback.
        PassportManager.getInstance().startLogOut((IPassportListener.LogOutListener) null);
    }

    @Override
    public boolean isLogin() {
        return PassportManager.getInstance().isLoggedIn();
    }

    @Override
    public void presenterClear() {
        PassportManager.getInstance().releasePresenter();
    }
}
