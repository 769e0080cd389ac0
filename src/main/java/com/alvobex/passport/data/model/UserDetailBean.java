/*
 * Holds one user's details: login_type, login_status and account_state as ints, a token string,
 * nested student_info and user_info objects, and k. All of them are read and written through
 * getters and setters that store values exactly as given.
 */
package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * 用户详情
 */
public class UserDetailBean extends BaseModel<UserDetailBean> {

    /**
     * These three int fields read as 0 until set, and what each number means is not defined in
     * this class.
     */
    private int login_type;
    private int login_status;
    private int account_state;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * These references stay null until their setters run, so callers must check them before use.
     */
    private StudentsBean student_info;
    private UserInfoBean user_info;
    private String k;

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }


    public int getAccount_state() {
        return account_state;
    }

    public void setAccount_state(int account_state) {
        this.account_state = account_state;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public StudentsBean getStudent_info() {
        return student_info;
    }

    public void setStudent_info(StudentsBean student_info) {
        this.student_info = student_info;
    }

}
