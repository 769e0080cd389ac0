/*
 * Implements PassportDataApi on top of a PassportApi, calling one PassportApi method per
 * operation, often under a different name, such as submitCommonResult going to resetPassword.
 * Arguments go across in the order received. The caller's callback is wrapped in a new anonymous
 * callback of the same type, whose onSuccess and onError pass the result or exception straight
 * through with no copying, wrapping, logging or retry. Each call builds its own wrapper, and
 * nothing besides the final api reference is shared between calls.
 */
package com.alvobex.passport.data.proxy.adapter;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.proxy.PassportDataApi;
import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.model.UserDetailBean;

public class AdapterPassportDataApi implements PassportDataApi {
    /**
     * Assigned once in the constructor without a null check, so a null PassportApi fails with a
     * NullPointerException on the first method call.
     */
    private final PassportApi api;

    public AdapterPassportDataApi(PassportApi passportApi) {
        api = passportApi;
    }

    @Override
    public void loadCountries(final PassportApi.CountryCallback callback) {
        // The wrapper is built even if callback is null; the NullPointerException then comes only
        // when PassportApi reports back, not when this method is called.
        api.loadCountry(new PassportApi.CountryCallback() {
            @Override
            public void onSuccess(CountryBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                // The exception object is passed on as is, so the caller sees the same type and
                // message that PassportApi produced.
                callback.onError(exception);
            }
        });
    }

    @Override
    public void submitCommonResult(String code, String hash, String phone, String phone_token, final PassportApi.CommonResultCallback callback) {
        // Maps to resetPassword with code, hash, phone and phone_token in the same order; a
        // CommonResultBean comes back on success.
        api.resetPassword(code, hash, phone, phone_token, new PassportApi.CommonResultCallback() {
            @Override
            public void onSuccess(CommonResultBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loginWithToken(String type, String phone, String phone_code, String phone_token, final PassportApi.UserCodeLoginCallback callback) {
        // Maps to loginByCode; the UserDetailBean on success is handed over as the same object,
        // not copied.
        api.loginByCode(type, phone, phone_code, phone_token, new PassportApi.UserCodeLoginCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadGrades(final PassportApi.GradeCallback callback) {
        // Maps to loadGrade, with the wrapper callback as its only argument.
        api.loadGrade(new PassportApi.GradeCallback() {
            @Override
            public void onSuccess(GradeBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadCityList(String province,String parentCode, PassportApi.CityListCallback callback) {
        // Passes province and parentCode in that order, then a wrapper forwarding the CityListBean
        // or the exception.
        api.loadCityList(province, parentCode,new PassportApi.CityListCallback() {
            @Override
            public void onSuccess(CityListBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void registerUser(String phone, String phone_token, String country, String name, String password, String phone_code, String sex, boolean agreement, final PassportApi.UserAccountCallback callback) {
        // Maps to registerAccount; agreement is passed through as given, with no check here that
        // it is true.
        api.registerAccount(phone, phone_token, country, name, password, phone_code, sex, agreement, new PassportApi.UserAccountCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }
    @Override
    public void loginUser(String type,String phone_code, String phone, String password, final PassportApi.UserDetailCallback callback) {
        // Maps to login, handing over type and the next three strings in the order this method
        // received them.
        api.login(type,phone_code, phone, password, new PassportApi.UserDetailCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void requestShortTimeToken(String phone, String phone_token, String phone_code, final PassportApi.LoginTokenCallback callback) {
        // Maps to verifyToken; a ShortTimeTokenBean comes back through LoginTokenCallback.
        api.verifyToken(phone, phone_token, phone_code, new PassportApi.LoginTokenCallback(){
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadShortTimeToken(String token, final PassportApi.ShortTokenCallback callback) {
        // Maps to requestShortToken with token as the only data argument.
        api.requestShortToken(token, new PassportApi.ShortTokenCallback(){
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadCommonDetail(String token, final PassportApi.CommonDetailQueryCallback callback) {
        // Maps to queryCommonDetail. loadCommonDetailByCode yields the same CommonDetailBean type,
        // but through fetchCommonDetail and a different callback type.
        api.queryCommonDetail(token, new PassportApi.CommonDetailQueryCallback(){
            @Override
            public void onSuccess(CommonDetailBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadCommonStatus(String sms_token, final PassportApi.CommonStatusCallback callback) {
        // Maps to queryStatus, handing over sms_token unchanged.
        api.queryStatus(sms_token, new PassportApi.CommonStatusCallback(){
            @Override
            public void onSuccess(CommonStatusBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadShortTimeTokenByPhone(String phone, final PassportApi.SmsTokenCallback callback) {
        // Maps to requestTokenForSms; only the phone goes in, and a ShortTimeTokenBean comes back.
        api.requestTokenForSms(phone, new PassportApi.SmsTokenCallback(){
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadUserDetail(final PassportApi.UserInfoCallback callback) {
        // Calls the same-named PassportApi method, which takes no data arguments.
        api.loadUserDetail(new PassportApi.UserInfoCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadCommonResult(final PassportApi.SubmitResultCallback callback) {
        // Maps to submitResult, which takes only the callback and yields a CommonResultBean.
        api.submitResult(new PassportApi.SubmitResultCallback(){
            @Override
            public void onSuccess(CommonResultBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadCommonDetailByCode(String sms_token, final PassportApi.CommonDetailCallback callback) {
        // Maps to fetchCommonDetail with sms_token as the only data argument.
        api.fetchCommonDetail(sms_token, new PassportApi.CommonDetailCallback(){
            @Override
            public void onSuccess(CommonDetailBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void loadShortTimeTokenByCode(String sms_token, final PassportApi.PhoneTokenCallback callback) {
        // Maps to requestTokenForPhone, handing over sms_token; a ShortTimeTokenBean comes back.
        api.requestTokenForPhone(sms_token, new PassportApi.PhoneTokenCallback(){
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }

    @Override
    public void updateSettingTel(String token, String phone,String sms_code,final PassportApi.SettingUpdateTelCallback callback) {
        // Maps to updateTelephone with token, phone and sms_code in that order; a
        // SettingUpdateTelBean comes back on success.
        api.updateTelephone(token, phone,sms_code, new PassportApi.SettingUpdateTelCallback() {
            @Override
            public void onSuccess(SettingUpdateTelBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }
}
