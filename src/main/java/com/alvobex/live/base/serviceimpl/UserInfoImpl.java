/*
 * Returns the student holder from UserSessionManager's shared instance, typed only as a plain
 * Object.
 */
package com.alvobex.live.base.serviceimpl;

import com.alvobex.passportservicecontainer.UserSessionManager;

import service.interfaces.zwwl.IUserInfoService;

public class UserInfoImpl implements IUserInfoService {

    @Override
    public Object getUserInfo2JavaBean() {
        return UserSessionManager.instance.getStudentHolder();
    }

}
