/*
 * Answers page requests for stored user data on any BasisView, using the same action table and
 * reflective dispatch as the other bridges. Each action reads the passport service or a
 * shared-preference file and passes the resulting string to onJsCallback. getUserInformation
 * instead merges all four sources into one JSON object.
 */
package com.alvobex.feedback.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.feedback.web.data.model.StudentListEntity;
import com.alvobex.feedback.web.data.model.UserInfoEntity;
import com.alvobex.feedback.web.data.model.VipInfoEntity;

import component.toolkit.utils.SPUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

public class UserInfoBridge {
    public static final String HANDLE_NAME = "UserInfo";
    public static final Method HANDLE_METHOD;

    private final static Map<String, HandlerMethod> action2Method;

    static {
        Method handleMethod;
        try {
            handleMethod = UserInfoBridge.class.getMethod("handle", String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handleMethod = null;
        }
        HANDLE_METHOD = handleMethod;
        action2Method=new HashMap<String, HandlerMethod>(){
            {
                // Each key must match a public static method here that takes a BasisView last, or
                // getMethod in handle throws NoSuchMethodException.
                put("getUserInfo", new HandlerMethod("getUserInfo", null));
                put("getStudentInfo", new HandlerMethod("getStudentInfo", null));
                put("getVIPInfo", new HandlerMethod("getVIPInfo", null));
                put("getUserToken", new HandlerMethod("getUserToken", null));
                put("getUserInformation", new HandlerMethod("getUserInformation", null));
            }
        };
    }
    /**
     * 交互方法
     * @param action        交互标识
     * @param isSynchronous 是否同步
     * @param callbackId    回调id
     * @param callbackFunction 回调方法名
     * @param data          交互数据
     * @param webView       view
     * @throws Exception
     */
    public static String handle(
            String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView)throws Exception{
        HandlerMethod method = action2Method.get(action);
        if (method != null) {
            // The Method is cached behind a SoftReference and resolved again once the garbage
            // collector clears it.
            Method m = method.method == null ? null : method.method.get();
            if (m == null)
                method.method = new SoftReference<>(m = UserInfoBridge.class.getMethod(method.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class));
            // Every action method here returns void, so handle returns null whether or not the
            // action is known.
            return (String) m.invoke(null, action, isSynchronous, callbackId, callbackFunction, data, webView);
        }
        return null;
    }
    /**
     * @function   获取用户信息，在APP中是已把用户信息存储到本地，所以通过方法直接调取就可以获取返回值
     * */
    public static void getUserInfo(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        //用户信息
        String userInfo = ServiceTransfer.$().getPassport().getUserJsonToString();
        // Sends the passport's user JSON string unchanged.
        webView.onJsCallback(callbackId, callbackFunction, userInfo);
    }
    /**
     * @function   获取VIP信息
     * */
    public static void getVIPInfo(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // Missing VIP data is sent as an empty string.
        String mVipInfo=SPUtils.getInstance("answers_sp_user_info").getString("user_vip_json","");
        webView.onJsCallback(callbackId, callbackFunction, mVipInfo);
    }
    /**
     * 获取学生信息
     * */
    public static void getStudentInfo(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // Missing student data is sent as an empty string.
        String mStudentInfo=SPUtils.getInstance("answers_sp_student_info").getString("student_info_json","");
        webView.onJsCallback(callbackId, callbackFunction, mStudentInfo);
    }
    /**
     * 获取用户TOKEN
     * */
    public static void getUserToken(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // Taken from the passport service, not from the preference file that
        // FeedBackServiceActivity reads its token from.
        String token = ServiceTransfer.$().getPassport().getToken();
        webView.onJsCallback(callbackId, callbackFunction, token);
    }
    /**
     * 获取用户所有信息
     * */
    public static void getUserInformation(String action, boolean isSynchronous, String callbackId, String callbackFunction, JSONObject data, BasisView webView){
        // Keys are userinfo, studentinfo, vipinfo and usertoken, each filled from the same source
        // that the single-item actions above use.
        Map<String, Object> mMap = new HashMap<String, Object>();
        //用户信息
        String mUserInfo = ServiceTransfer.$().getPassport().getUserJsonToString();
        //VIP信息
        String mVipInfo = SPUtils.getInstance("answers_sp_user_info").getString("user_vip_json", "");
        //学生列表信息
        String mStudentInfo = SPUtils.getInstance("answers_sp_student_info").getString("student_info_json","");
        //token信息
        String token = ServiceTransfer.$().getPassport().getToken();

        // Each empty source becomes a default entity rather than null. For example, with no stored
        // student list, studentinfo holds a new StudentListEntity.
        UserInfoEntity mEntity= TextUtils.isEmpty(mUserInfo)?new UserInfoEntity():JSON.parseObject(mUserInfo,UserInfoEntity.class);//用户基本信息
        StudentListEntity mStuEntity=TextUtils.isEmpty(mStudentInfo)?new StudentListEntity():JSON.parseObject(mStudentInfo,StudentListEntity.class);//学生基本信息
        VipInfoEntity mVipEntity=TextUtils.isEmpty(mVipInfo)?new VipInfoEntity():JSON.parseObject(mVipInfo,VipInfoEntity.class);//VIP信息
        mMap.put("userinfo", mEntity);
        mMap.put("studentinfo", mStuEntity);
        mMap.put("vipinfo", mVipEntity);
        mMap.put("usertoken",token);

        //map转JSON
        String jsonstr= JSON.toJSONString(mMap);
        // The stored strings are parsed into entity classes and then serialised again, so the
        // output follows those classes' fields rather than the raw stored JSON.
        webView.onJsCallback(callbackId, callbackFunction, jsonstr);
    }
}
