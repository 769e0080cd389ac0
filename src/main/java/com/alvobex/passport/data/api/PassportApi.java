/*
 * Declares the passport data operations: loading countries, grades, cities and user details,
 * requesting phone and SMS tokens, verifying codes, logging in by password or by code,
 * registering, changing the phone number and resetting the password. Every operation returns void
 * and takes a callback as its last argument. Each callback interface pairs an onSuccess carrying a
 * typed bean with an onError carrying an Exception, so results reach the caller through those two
 * methods rather than through a return value.
 */
package com.alvobex.passport.data.api;

import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.model.UserDetailBean;

public interface PassportApi {

    void loadCountry(CountryCallback callback);

    void loadGrade(GradeCallback callback);

    /**
     * Takes nothing but the callback, so anything it sends has to come from the implementation's
     * own state.
     */
    void submitResult(SubmitResultCallback callback);

    void loadUserDetail(UserInfoCallback callback);

    /**
     * queryCommonDetail and fetchCommonDetail take the same id argument and report the same
     * CommonDetailBean, but through separate callback types.
     */
    void queryCommonDetail(String id, CommonDetailQueryCallback callback);

    void fetchCommonDetail(String id, CommonDetailCallback callback);

    /**
     * requestShortToken, requestTokenForPhone, requestTokenForSms and verifyToken all report a
     * ShortTimeTokenBean, each through its own callback interface.
     */
    void requestShortToken(String phone,ShortTokenCallback callback);

    void queryStatus(String id,CommonStatusCallback callback);
    /**
     * 获取手机号token
     * @param phone
     * @param callback
     */
    void requestTokenForPhone(String phone,PhoneTokenCallback callback);
    /**
     * 获取短信验证码token
     * @param phone
     * @param callback
     */
    void requestTokenForSms(String phone,SmsTokenCallback callback);

    /**
     * 获取城市信息
     * @param code
     * @param jump
     * @param callback
     */
    void loadCityList(String code,String jump,CityListCallback callback);

    /**
     * 修改手机号
     * @param phone
     * @param code
     * @param token
     * @param callback
     */
    void updateTelephone(String phone, String code, String token, SettingUpdateTelCallback callback);

    /**
     * 校验token
     * @param tokenString
     * @param phone
     * @param code
     * @param callback
     */
    void verifyToken(String tokenString, String phone, String code, LoginTokenCallback callback);
    /**
     * 登录
     * @param phone
     * @param password
     * @param countryCode
     * @param deviceId
     * @param callback
     */
    void login(String phone, String password, String countryCode, String deviceId, UserDetailCallback callback);

    /**
     * 验证码登陆
     * @param phone
     * @param code
     * @param countryCode
     * @param deviceId
     * @param callback
     */
    void loginByCode(String phone, String code, String countryCode, String deviceId, UserCodeLoginCallback callback);

    /**
     * 注册
     * @param telephone
     * @param password
     * @param name
     * @param telephone2
     * @param gradeId
     * @param cityId
     * @param countryCode
     * @param isCheck
     * @param callback
     */
    void registerAccount(String telephone, String password, String name, String telephone2, String gradeId, String cityId, String countryCode, boolean isCheck,UserAccountCallback callback);

    /**
     * 重置密码
     * @param token
     * @param phone
     * @param smsCode
     * @param password
     * @param callback
     */
    void resetPassword(String token, String phone, String smsCode, String password, CommonResultCallback callback);


    interface  CountryCallback{
        void onSuccess(CountryBean response);
        /**
         * This is the failure path. The same onSuccess/onError pair repeats in every callback
         * below, and only the bean type differs.
         */
        void onError(Exception e);
    }

    interface GradeCallback{
        void onSuccess(GradeBean response);
        void onError(Exception e);
    }

    interface  SubmitResultCallback{
        void onSuccess(CommonResultBean response);
        void onError(Exception e);
    }

    interface UserInfoCallback{
        void onSuccess(UserDetailBean response);
        void onError(Exception e);
    }

    /**
     * Has the same shape as UserInfoCallback. Login uses this one while loadUserDetail uses
     * UserInfoCallback, so handlers for the two calls are distinct types.
     */
    interface UserDetailCallback{
        void onSuccess(UserDetailBean response);
        void onError(Exception e);
    }

    interface CommonDetailQueryCallback {
        void onSuccess(CommonDetailBean response);
        void onError(Exception e);
    }

    interface CommonDetailCallback {
        void onSuccess(CommonDetailBean response);
        void onError(Exception e);
    }

    interface ShortTokenCallback{
        void onSuccess(ShortTimeTokenBean response);
        void onError(Exception e);
    }

    interface CommonStatusCallback{
        void onSuccess(CommonStatusBean response);
        void onError(Exception e);
    }

    /**
     * Used by resetPassword; SubmitResultCallback carries the same CommonResultBean for
     * submitResult.
     */
    interface CommonResultCallback{
        void onSuccess(CommonResultBean response);
        void onError(Exception e);
    }

    /**
     * 获取手机号登录token
     */
    interface PhoneTokenCallback{
        /**
         * Delivers the same ShortTimeTokenBean as ShortTokenCallback, SmsTokenCallback and
         * LoginTokenCallback.
         */
        void onSuccess(ShortTimeTokenBean response);
        void onError(Exception e);
    }
    /**
     * 获取短信验证码登录token
     */
    interface SmsTokenCallback{
        void onSuccess(ShortTimeTokenBean response);
        void onError(Exception e);
    }

    /**
     * 获取城市列表
     */
    interface CityListCallback{
        void onSuccess(CityListBean response);
        void onError(Exception e);

    }

    /**
     * 更新手机号
     */
    interface SettingUpdateTelCallback{
        /**
         * Reports the outcome of updateTelephone as a SettingUpdateTelBean.
         */
        void onSuccess(SettingUpdateTelBean response);
        void onError(Exception e);
    }


    /**
     * 校验验证码
     */
    interface LoginTokenCallback{
        void onSuccess(ShortTimeTokenBean response);
        void onError(Exception e);
    }



    /**
     * 注册账号
     */
    interface UserAccountCallback{
        /**
         * registerAccount ends with a UserDetailBean, the same bean that login and loadUserDetail
         * return.
         */
        void onSuccess(UserDetailBean response);
        void onError(Exception error);
    }

    /**
     * 验证码登陆
     */
    interface UserCodeLoginCallback{
        /**
         * Used by loginByCode; password login reports the same bean through UserDetailCallback.
         */
        void  onSuccess(UserDetailBean response);
        void  onError(Exception error);
    }

}
