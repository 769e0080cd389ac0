/*
 * Turns each PassportApi call into one queued HTTP request. A method starts from a fresh copy of
 * the common parameters, adds the stored k through withShortToken when it continues an earlier
 * verified step, and adds its own values through put, which drops empty ones. send then attaches
 * the bearer token and enqueues; the PassCallback unwraps getData() into the typed callback or
 * forwards the error. The object keeps no state of its own: token, k and base API are all read
 * again on every call. loadCountry, loadGrade, loadUserDetail and loadCityList are GETs and the
 * rest are POSTs.
 */
package com.alvobex.passport.data.remote;

import android.text.TextUtils;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.model.UserDetailBean;

import component.net.NetHelper;
import component.net.request.IRequestBuild;
import component.toolkit.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import pass.service.net.callback.PassCallback;
import pass.service.net.model.BaseModel;
import pass.uniform.custom.utils.SettingsStore;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

/**
 * 账号服务的网络实现
 * Every PassportApi call goes to the passport host through the app's network layer (NetHelper):
 * the path is the method name, the parameters are the passport common parameters plus the call's
 * own, and the answer is parsed into the call's bean and handed to the callback on the main
 * thread. A signed-in user's token goes along as "Authorization: Bearer <token>", and the short
 * token k that an earlier step of the same flow stored under user_info/k goes along as the
 * parameter k.
 *
 * The parameter names of PassportApi do not say what the callers pass; the names below follow
 * the values each position receives (see the callers through the data proxy and the use cases).
 */
public class RemotePassportDataApi implements PassportApi {

    /**
     * Preferences file whose key k holds the short token. It is read anew on each call, so a k
     * stored by one step is seen by the next.
     */
    private static final String SP_USER_INFO = "user_info";

    @Override
    public void loadCountry(final CountryCallback callback) {
        // Only the common parameters are sent. onModel passes model.getData() rather than the
        // envelope, so callers receive the CountryBean alone.
        send(NetHelper.getInstance().doGet(), buildUrl("loadCountry"), commonParams(), new PassCallback<CountryBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CountryBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    @Override
    public void loadGrade(final GradeCallback callback) {
        // Has the same shape as loadCountry, but the data is a GradeBean.
        send(NetHelper.getInstance().doGet(), buildUrl("loadGrade"), commonParams(), new PassCallback<GradeBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<GradeBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 退出登录：服务端作废当前令牌
     */
    @Override
    public void submitResult(final SubmitResultCallback callback) {
        // No parameter names the session being ended. The token to void reaches the server only
        // through the Authorization header that send adds.
        send(NetHelper.getInstance().doPost(), buildUrl("submitResult"), commonParams(), new PassCallback<CommonResultBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CommonResultBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 当前登录用户的详情（换绑手机后刷新）
     */
    @Override
    public void loadUserDetail(final UserInfoCallback callback) {
        // Which user is meant comes only from the bearer header; with no stored token, the request
        // goes out without one.
        send(NetHelper.getInstance().doGet(), buildUrl("loadUserDetail"), commonParams(), new PassCallback<UserDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<UserDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 校验邮箱验证码（忘记密码-邮箱）：code is the code mailed by requestShortToken.
     */
    @Override
    public void queryCommonDetail(String code, final CommonDetailQueryCallback callback) {
        // Sends the stored k plus the code. A null or empty code is dropped by put, so the server
        // then gets no code key at all rather than an empty one.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "code", code);
        send(NetHelper.getInstance().doPost(), buildUrl("queryCommonDetail"), params, new PassCallback<CommonDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CommonDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 首次设置登录密码（login_status 1 之后）
     */
    @Override
    public void fetchCommonDetail(String password, final CommonDetailCallback callback) {
        // Continues a flow that already holds a k, so the new password goes out next to that k.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "password", password);
        send(NetHelper.getInstance().doPost(), buildUrl("fetchCommonDetail"), params, new PassCallback<CommonDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CommonDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 忘记密码-邮箱：服务端向邮箱发送验证码并返回 k
     */
    @Override
    public void requestShortToken(String email, final ShortTokenCallback callback) {
        // Opens the email flow and therefore sends no k. The k in its answer is the one later read
        // back by queryCommonDetail and queryStatus.
        Map<String, String> params = commonParams();
        put(params, "email", email);
        send(NetHelper.getInstance().doPost(), buildUrl("requestShortToken"), params, new PassCallback<ShortTimeTokenBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<ShortTimeTokenBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 设置新密码：k identifies the account that an earlier step verified.
     */
    @Override
    public void queryStatus(String password, final CommonStatusCallback callback) {
        // Sends no account name; the account is the one the stored k points to.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "password", password);
        send(NetHelper.getInstance().doPost(), buildUrl("queryStatus"), params, new PassCallback<CommonStatusBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CommonStatusBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 校验发往当前账号手机的短信验证码（更换/验证手机号），返回 k
     */
    @Override
    public void requestTokenForPhone(String code, final PhoneTokenCallback callback) {
        // No k is sent, because this check is what produces one. The account itself comes from the
        // bearer token.
        Map<String, String> params = commonParams();
        put(params, "code", code);
        send(NetHelper.getInstance().doPost(), buildUrl("requestTokenForPhone"), params, new PassCallback<ShortTimeTokenBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<ShortTimeTokenBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 校验当前账号的旧密码（修改密码），返回 k
     */
    @Override
    public void requestTokenForSms(String oldPassword, final SmsTokenCallback callback) {
        // The old password goes under the key password, the same key queryStatus uses for the new
        // one.
        Map<String, String> params = commonParams();
        put(params, "password", oldPassword);
        send(NetHelper.getInstance().doPost(), buildUrl("requestTokenForSms"), params, new PassCallback<ShortTimeTokenBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<ShortTimeTokenBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 城市列表，取自城市（档案）服务器
     */
    @Override
    public void loadCityList(String code, String jump, final CityListCallback callback) {
        Map<String, String> params = commonParams();
        put(params, "code", code);
        put(params, "jump", jump);
        // The only URL not built by buildUrl. buildUrlWithHost pairs the path with the city host
        // config from the passport network service instead of the passport host.
        String url = baseApi().buildUrlWithHost(PassportServiceTransfer.$().getiNetService().getCityHostConfig(), "loadCityList");
        send(NetHelper.getInstance().doGet(), url, params, new PassCallback<CityListBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CityListBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 更换绑定手机号：新手机号、发往新手机的验证码、国家区号
     */
    @Override
    public void updateTelephone(String phone, String code, String countryCode, final SettingUpdateTelCallback callback) {
        // Carries the flow's stored k with the new phone, its code and the country code. Any of
        // these that is empty is left out.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "phone", phone);
        put(params, "code", code);
        put(params, "country_code", countryCode);
        send(NetHelper.getInstance().doPost(), buildUrl("updateTelephone"), params, new PassCallback<SettingUpdateTelBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<SettingUpdateTelBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 忘记密码-手机：校验短信验证码，返回 k
     */
    @Override
    public void verifyToken(String phone, String code, String countryCode, final LoginTokenCallback callback) {
        // Sends no k, because this check returns the k for the phone branch of forgot-password.
        Map<String, String> params = commonParams();
        put(params, "phone", phone);
        put(params, "code", code);
        put(params, "country_code", countryCode);
        send(NetHelper.getInstance().doPost(), buildUrl("verifyToken"), params, new PassCallback<ShortTimeTokenBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<ShortTimeTokenBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 新账号绑定手机号（login_status 4 之后）：账号、国家区号、手机号、短信验证码
     */
    @Override
    public void login(String account, String countryCode, String phone, String code, final UserDetailCallback callback) {
        // One of the calls that continue a flow: the stored k goes along with the account, country
        // code, phone and code.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "account", account);
        put(params, "country_code", countryCode);
        put(params, "phone", phone);
        put(params, "code", code);
        send(NetHelper.getInstance().doPost(), buildUrl("login"), params, new PassCallback<UserDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<UserDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 登录：type "2" 为手机号+短信验证码，"1" 为账号/邮箱+密码
     */
    @Override
    public void loginByCode(String account, String type, String codeOrPassword, String countryCode, final UserCodeLoginCallback callback) {
        Map<String, String> params = commonParams();
        put(params, "account", account);
        put(params, "type", type);
        // "1".equals(type) is false for null and for any other value, so only type "1" sends the
        // secret as password. For example, type "2" with 123456 sends code=123456, while type "1"
        // with abc sends password=abc.
        put(params, "1".equals(type) ? "password" : "code", codeOrPassword);
        put(params, "country_code", countryCode);
        send(NetHelper.getInstance().doPost(), buildUrl("loginByCode"), params, new PassCallback<UserDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<UserDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 保存孩子信息并完成注册（login_status 1/2 之后）；is_check 为 1 时账号刚设置过密码
     */
    @Override
    public void registerAccount(String studentId, String account, String city, String gradeId, String name, String password, String birthday, boolean isCheck, final UserAccountCallback callback) {
        // Up to seven string values and the flag. Every empty one is dropped, so an edit that
        // leaves, say, birthday blank sends no birthday key.
        Map<String, String> params = withShortToken(commonParams());
        put(params, "student_id", studentId);
        put(params, "account", account);
        put(params, "city", city);
        put(params, "grade_id", gradeId);
        put(params, "name", name);
        put(params, "password", password);
        put(params, "birthday", birthday);
        // The boolean always becomes "1" or "0", so is_check is sent on every call, unlike the
        // string values.
        put(params, "is_check", isCheck ? "1" : "0");
        send(NetHelper.getInstance().doPost(), buildUrl("registerAccount"), params, new PassCallback<UserDetailBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<UserDetailBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * 发送短信验证码：手机号、国家区号，以及图形验证通过后的 ticket/randstr。
     * Without a phone (the revise/verify screens) the code goes to the signed-in account's phone.
     * Code 20001 in the answer asks for the captcha.
     */
    @Override
    public void resetPassword(String phone, String countryCode, String ticket, String randstr, final CommonResultCallback callback) {
        // A null phone is dropped by put, so on the no-phone screens the request carries no phone
        // key. Empty ticket and randstr are dropped the same way.
        Map<String, String> params = commonParams();
        put(params, "phone", phone);
        put(params, "country_code", countryCode);
        put(params, "ticket", ticket);
        put(params, "randstr", randstr);
        send(NetHelper.getInstance().doPost(), buildUrl("resetPassword"), params, new PassCallback<CommonResultBean>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onModel(BaseModel<CommonResultBean> model) {
                callback.onSuccess(model.getData());
            }
        });
    }

    /**
     * The passport's own IBaseApi (registered as "passport_baseApi" by PassportInitializer).
     */
    private IBaseApi baseApi() {
        // Looked up on every call and never cached, so each request uses whatever implementation
        // is registered at that moment.
        return ServiceTransfer.$().getImplClass(ServiceTransfer.SERVICE_IMPL_PASSPORT_BASEAPI);
    }

    private String buildUrl(String path) {
        return baseApi().buildUrl(path);
    }

    /**
     * Copies the common map into a new HashMap, so the puts made for one call never touch the map
     * IBaseApi returned. A null common map just yields an empty start.
     */
    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> common = baseApi().getCommonParamsMap();
        if (common != null) {
            params.putAll(common);
        }
        return params;
    }

    private Map<String, String> withShortToken(Map<String, String> params) {
        // When no k is stored, the empty default is read back and put skips it, so the request
        // carries no k key at all.
        put(params, "k", SPUtils.getInstance(SP_USER_INFO).getString("k", ""));
        return params;
    }

    /**
     * Null or empty values are left out rather than sent as "null".
     */
    private static void put(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so both are skipped.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Fills in the request and queues it, answering on the main thread. A failure while building
     * or queuing reaches the caller's onError, so no screen waits forever.
     */
    private void send(IRequestBuild request, String url, Map<String, String> params, PassCallback<?> passCallback) {
        try {
            request.url(url);
            request.params(params);
            // The token is read per request, so a login or logout between two calls takes effect
            // on the next one. An empty token means no header is sent.
            String token = SettingsStore.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                request.addHeader("Authorization", "Bearer " + token);
            }
            // backOnMain(true) asks for the callback on the main thread. enqueue returns right
            // away, and the answer arrives later through passCallback.
            request.buildEvent().backOnMain(true).enqueue(passCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or queuing reach the same onError as network errors, so
            // callers have a single error path.
            passCallback.onError(e);
        }
    }
}
