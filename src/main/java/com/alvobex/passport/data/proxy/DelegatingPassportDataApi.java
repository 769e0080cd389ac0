/*
 * Forwards every PassportDataApi call unchanged to another PassportDataApi supplied at
 * construction. It passes the same arguments in the same order and the same callback object, so
 * results and errors reach the caller exactly as the delegate reports them. It adds no behavior
 * and keeps no state besides the delegate. Because the class is not final, a subclass can override
 * single methods and keep pass-through for the rest.
 */
package com.alvobex.passport.data.proxy;

import com.alvobex.passport.data.api.PassportApi;

public class DelegatingPassportDataApi implements PassportDataApi {

    /**
     * Not final and not null-checked, so a null delegate surfaces as a NullPointerException on the
     * first forwarded call, not in the constructor.
     */
    private PassportDataApi delegate;

    public DelegatingPassportDataApi(PassportDataApi passportDataApi) {
        delegate = passportDataApi;
    }

    @Override
    public void loadCountries(PassportApi.CountryCallback callback) {
        // No wrapper callback is made here; the caller's callback object itself reaches the
        // delegate.
        delegate.loadCountries(callback);
    }

    @Override
    public void submitCommonResult(String code, String hash, String phone, String phone_token, PassportApi.CommonResultCallback callback) {
        delegate.submitCommonResult(code, hash, phone, phone_token, callback);
    }

    @Override
    public void loginWithToken(String type, String phone, String phone_code, String phone_token, PassportApi.UserCodeLoginCallback callback) {
        delegate.loginWithToken(type, phone, phone_code, phone_token, callback);
    }

    @Override
    public void loadGrades(PassportApi.GradeCallback callback) {
        delegate.loadGrades(callback);
    }

    @Override
    public void loadCityList(String province,String parentCode,PassportApi.CityListCallback callback) {
        // province comes before parentCode; both are Strings, so swapping them would still
        // compile.
        delegate.loadCityList(province, parentCode,callback);
    }

    @Override
    public void registerUser(String phone, String phone_token, String country, String name, String password, String phone_code, String sex, boolean agreement, PassportApi.UserAccountCallback callback) {
        delegate.registerUser(phone, phone_token, country, name, password, phone_code, sex, agreement, callback);
    }

    /**
     * These parameter names differ from the interface's, but Java binds parameters by position, so
     * the four strings go to the delegate in exactly the order received.
     */
    @Override
    public void loginUser(String type,String phone_code, String phone, String password, PassportApi.UserDetailCallback callback) {
        delegate.loginUser(type,phone_code, phone, password, callback);
    }

    @Override
    public void requestShortTimeToken(String phone, String phone_token, String phone_code, PassportApi.LoginTokenCallback callback) {
        delegate.requestShortTimeToken(phone, phone_token, phone_code, callback);
    }

    @Override
    public void loadShortTimeToken(String token, PassportApi.ShortTokenCallback callback) {
        delegate.loadShortTimeToken(token, callback);
    }

    @Override
    public void loadCommonDetail(String token, PassportApi.CommonDetailQueryCallback callback) {
        delegate.loadCommonDetail(token, callback);
    }

    @Override
    public void loadCommonStatus(String sms_token, PassportApi.CommonStatusCallback callback) {
        delegate.loadCommonStatus(sms_token, callback);
    }

    @Override
    public void loadShortTimeTokenByPhone(String phone, PassportApi.SmsTokenCallback callback) {
        delegate.loadShortTimeTokenByPhone(phone, callback);
    }

    @Override
    public void loadUserDetail(PassportApi.UserInfoCallback callback) {
        delegate.loadUserDetail(callback);
    }

    @Override
    public void loadCommonResult(PassportApi.SubmitResultCallback callback) {
        delegate.loadCommonResult(callback);
    }

    @Override
    public void loadCommonDetailByCode(String sms_token, PassportApi.CommonDetailCallback callback) {
        delegate.loadCommonDetailByCode(sms_token, callback);
    }

    @Override
    public void loadShortTimeTokenByCode(String sms_token, PassportApi.PhoneTokenCallback callback) {
        delegate.loadShortTimeTokenByCode(sms_token, callback);
    }

    /**
     * Passes token, phone and sms_code in that order along with the callback.
     */
    @Override
    public void updateSettingTel(String token, String phone,String sms_code,PassportApi.SettingUpdateTelCallback callback) {
        delegate.updateSettingTel(token, phone, sms_code,callback);
    }
}
