/*
 * Static helpers that keep login data in the "user_info" SharedPreferences store, route the screen
 * after a login response, read a saved phone list, and set button colours and password visibility.
 * handleLoginResult is the main path: on the success status it calls saveUserInfo and then
 * saveUserInfoJson, stores the token, posts an event and calls ActivityStack.finishAll(); every
 * other status only navigates and leaves the stored profile as it was. clearUserInfo resets the
 * keys those writers fill, plus "token". It leaves "k" and "phone_num" untouched. The methods keep
 * no fields, so the preference store is the only state they share.
 */
package com.alvobex.passport.helper;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserInfoBean;
import com.alvobex.passport.presentation.view.activity.StudentInformationActivity;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.stack.ActivityStack;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.widget.button.CommonButton;

/**
 * 用户会话辅助工具
 * 封装了用户登录状态保存、密码可见性切换、按钮颜色更新等常用操作
 */
public class SessionHelper {

    /**
     * 保存用户信息
     * 将用户基本信息保存到SharedPreferences中
     * @param data 用户详情数据对象
     */
    public static void saveUserInfo(UserDetailBean data) {
        // A null bean is ignored. Inside it, the student part and the user part are checked
        // separately, so one can be saved while the other is skipped.
        if (data != null) {
            // 保存学生信息
            StudentsBean studentInfo = data.getStudent_info();
            if (studentInfo != null) {
                // Only the student's id is kept from the student part. clearUserInfo sets it back
                // to an empty string rather than removing the key.
                SPUtils.getInstance("user_info").putStringRes("id", studentInfo.getId());
            }

            // 保存用户信息
            UserInfoBean userInfo = data.getUser_info();
            // uid is stored as a long and the other values as strings. clearUserInfo resets uid to
            // 0L, so a cleared store reads 0 here, not a missing value.
            if (userInfo != null) {
                // 保存用户ID
                SPUtils.getInstance("user_info").putLong("uid", userInfo.getUid());
                // 保存手机号
                SPUtils.getInstance("user_info").putStringRes("tel", userInfo.getTel());
                // 保存家长关系名称
                SPUtils.getInstance("user_info").putStringRes("parent_rel_name", userInfo.getRelName());
                // 保存家长头像
                SPUtils.getInstance("user_info").putStringRes("parent_pic", userInfo.getPic());
                // 保存家长姓名
                SPUtils.getInstance("user_info").putStringRes("parent_name", userInfo.getName());
                // 保存用户账号
                SPUtils.getInstance("user_info").putStringRes("user_account", userInfo.getUserAccount());
            }
        }
    }

    /**
     * 保存用户信息JSON字符串
     * 将用户信息以JSON格式保存到SharedPreferences中
     * @param data 用户详情数据对象
     */
    public static void saveUserInfoJson(UserDetailBean data) {
        if (data != null) {
            // Only the user part is serialized with fastjson, so the student data is not part of
            // "user_info_json".
            String s = JSON.toJSONString(data.getUser_info());
            // The whole JSON string is stored under one key, next to the separate per-field keys
            // written by saveUserInfo.
            SPUtils.getInstance("user_info").putStringRes("user_info_json", s);
        }
    }

    /**
     * 清除用户信息
     * 清空SharedPreferences中保存的所有用户信息
     */
    public static void clearUserInfo() {
        // 清空学生ID
        SPUtils.getInstance("user_info").putStringRes("id", "");
        // 清空用户ID
        SPUtils.getInstance("user_info").putLong("uid", 0L);
        // 清空手机号
        SPUtils.getInstance("user_info").putStringRes("tel", "");
        // 清空家长关系名称
        SPUtils.getInstance("user_info").putStringRes("parent_rel_name", "");
        // 清空家长头像
        SPUtils.getInstance("user_info").putStringRes("parent_pic", "");
        // 清空家长姓名
        SPUtils.getInstance("user_info").putStringRes("parent_name", "");
        // 清空令牌
        SPUtils.getInstance("user_info").putStringRes("token", "");
        // 清空用户账号
        SPUtils.getInstance("user_info").putStringRes("user_account", "");
        // 清空用户信息JSON
        SPUtils.getInstance("user_info").putStringRes("user_info_json", "");
    }

    /**
     * 处理登录结果
     * 根据登录返回的用户数据处理登录结果
     * @param activity 当前Activity
     * @param data 用户详情数据对象
     * @param userAccount 用户账号
     */
    public static void handleLoginResult(Activity activity, UserDetailBean data, String userAccount) {
        // A null response does nothing: no toast, no navigation and no stored values.
        if (data != null) {
            // 保存k值
            if (data.getK() != null && !"".equals(data.getK())) {
                // This is stored before the status check, so it is kept for every status, but only
                // when it is neither null nor empty. An empty value leaves any earlier stored one
                // in place.
                SPUtils.getInstance("user_info").putStringRes("k", data.getK());
            }
            // 根据登录状态处理
            if (data.getLogin_status() == 200) {
                // 登录成功，保存用户信息
                saveUserInfo(data);
                // The profile and the JSON copy are written before the token and the event, so the
                // stored values are already in place when the event goes out.
                saveUserInfoJson(data);
                ToastUtils.t("登录成功");
                // The token is stored only on this branch. Every other status keeps whatever token
                // was stored before.
                SPUtils.getInstance("user_info").putStringRes("token", data.getToken());
                // Posts event code 1118481 with an empty payload. Subscribers are matched by this
                // exact number.
                EventDispatcher.getInstance().post(new Event(1118481, ""));
                // Runs after the toast and the event, so the event is posted while the activities
                // are still open.
                ActivityStack.getInstance().finishAll();
            } else if (data.getLogin_status() == 1) {
                // 状态1，携带学生信息跳转到发送邮件页面
                StudentsBean student_info = data.getStudent_info();
                // Sends the typed account, type_set_pwd 0 and the student part as an object extra.
                // The fallback branch below uses the same route and the same first two extras, but
                // it sends no student object.
                ARouter.getInstance().build("/login/send/email").withInt("type_set_pwd", 0).withString("user_num", userAccount).withObject("user_data", student_info).navigation(activity);
            } else if (data.getLogin_status() == 2) {
                // 状态2，跳转到学生信息页面
                StudentInformationActivity.launch(activity, userAccount, "", 2, data.getStudent_info());
            } else if (data.getLogin_status() == 4) {
                // 需要绑定账号，跳转到绑定账号页面
                ARouter.getInstance().build("/register/for/bind/account").withString("user_num", userAccount).navigation(activity);
            } else {
                // 其他状态，跳转到发送邮件页面
                ARouter.getInstance().build("/login/send/email").withInt("type_set_pwd", 0).withString("user_num", userAccount).navigation(activity);
            }
        }
    }

    /**
     * 获取手机号列表
     * 从SharedPreferences中获取保存的手机号列表
     * @return 手机号列表，如果没有保存则返回null
     */
    public static List<String> getPhoneNumbers() {
        // Reads "phone_num", a key that no other method in this class writes or clears. A missing
        // key falls back to "".
        String phones = SPUtils.getInstance("user_info").getString("phone_num", "");
        // An empty or missing value returns null, not an empty list, so callers have to check for
        // null.
        if (TextUtils.equals("", phones)) {
            return null;
        }
        // The stored text must be a JSON object whose "phone" field is an array. For example,
        // {"phone":["a","b"]} gives a list of two strings.
        JSONObject jsonObject = JSON.parseObject(phones);
        JSONArray jsonArray = (JSONArray) jsonObject.get("phone");
        // The array is serialized again and parsed as String elements to get a typed List<String>.
        return JSONArray.parseArray(jsonArray.toJSONString(), String.class);
    }

    /**
     * 更新按钮颜色
     * 根据按钮状态更新按钮的背景颜色
     * @param commonButton 通用按钮
     * @param isClickable 是否可点击
     */
    public static void updateButtonColors(CommonButton commonButton, boolean isClickable) {
        // Both colours are read from SettingsStore on each call, so a theme change shows up the
        // next time a button is updated.
        int color = SettingsStore.getInstance().getThemeColor();
        int pressColor = SettingsStore.getInstance().getPressColor();
        // When the button is not clickable, both the normal and the pressed colour are light grey,
        // so pressing it gives no visible change.
        commonButton.setBgColor(isClickable ? color : Color.LTGRAY, isClickable ? pressColor : Color.LTGRAY);
    }

    /**
     * 切换密码可见性
     * 切换密码输入框的可见性，并更新切换图标的选中状态
     * @param visibilityToggle 密码可见性切换图标
     * @param passwordField 密码输入框
     */
    public static void togglePasswordVisibility(AppCompatImageView visibilityToggle, AppCompatEditText passwordField) {
        // The toggle's selected state is the only record of visibility. Selected means the text is
        // shown, and each call flips it.
        if (visibilityToggle.isSelected()) {
            visibilityToggle.setSelected(false);
            // Going back to PasswordTransformationMethod masks the characters again.
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            visibilityToggle.setSelected(true);
            // HideReturnsTransformationMethod shows the characters as typed, so the password
            // becomes readable.
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after switching, so typing continues after the
        // last character.
        passwordField.setSelection(passwordField.getText().length());
    }
}
