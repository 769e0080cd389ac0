/*
 * Declares the passport data operations as callback-style calls. Each returns void and hands its
 * outcome to a PassportApi callback type, so results arrive through that callback rather than a
 * return value.
 */
package com.alvobex.passport.data.proxy;

import com.alvobex.passport.data.api.PassportApi;

public interface PassportDataApi {
    void loadCountries(PassportApi.CountryCallback callback);

    void loadCommonResult(PassportApi.SubmitResultCallback callback);
    /**
     * 查询用户详情
     * @param callback
     */
    void loadUserDetail(PassportApi.UserInfoCallback callback);

    void loadCommonDetail(String token,PassportApi.CommonDetailQueryCallback callback);

    void loadCommonDetailByCode(String sms_token,PassportApi.CommonDetailCallback callback);

    void loadShortTimeToken(String token,PassportApi.ShortTokenCallback callback);

    void loadCommonStatus(String sms_token,PassportApi.CommonStatusCallback callback);

    void loadShortTimeTokenByCode(String sms_token, PassportApi.PhoneTokenCallback callback);

    /**
     * Takes only the phone number; the adapter serves it through PassportApi.requestTokenForSms.
     */
    void loadShortTimeTokenByPhone(String phone,PassportApi.SmsTokenCallback callback);

    void loadCityList(String province,String parentCode,PassportApi.CityListCallback callback);
    /**
     * 设置-更换绑定手机号
     * @param token
     * @param phone
     * @param sms_code
     * @param callback
     */
    void updateSettingTel(String token,String phone,String sms_code,PassportApi.SettingUpdateTelCallback callback);

    void requestShortTimeToken(String phone,String phone_token,String phone_code,PassportApi.LoginTokenCallback callback);

    /**
     * Several String parameters sit side by side here and in other methods, so implementations and
     * callers must keep the declared order; the compiler cannot catch a swap.
     */
    void loginUser(String type,String phone,String password,String sms_token,PassportApi.UserDetailCallback callback);

    void loginWithToken(String type,String phone,String phone_code,String phone_token,PassportApi.UserCodeLoginCallback callback);

    /**
     * AdapterPassportDataApi carries this out by calling PassportApi.resetPassword with the same
     * four strings.
     */
    void submitCommonResult(String code,String hash,String phone,String phone_token,PassportApi.CommonResultCallback callback);
    /**
     * 注册账户接口
     * @param phone
     * @param phone_token
     * @param country
     * @param name
     * @param password
     * @param phone_code
     * @param sex
     * @param agreement
     * @param callback
     */
    void registerUser(String phone, String phone_token, String country, String name, String password, String phone_code, String sex, boolean agreement, PassportApi.UserAccountCallback callback);

    /**
     * The adapter serves this through PassportApi.loadGrade and passes back a GradeBean.
     */
    void loadGrades(PassportApi.GradeCallback callback);
}
