/*
 * Parent account from the login answer: a numeric uid, phone, name, relation to the child, avatar
 * and login account. Most accessors match their JSON keys by name. The relation and account fields
 * use camel-case accessors that @JSONField maps back to the snake_case keys.
 */
package com.alvobex.passport.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 家长（账号）信息，登录结果中的 user_info
 */
public class UserInfoBean implements Serializable {

    /**
     * A long; when the key is missing, it stays 0.
     */
    private long uid;
    private String tel;
    private String name;
    private String rel_name;
    private String pic;
    private String user_account;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 与孩子的关系称呼，JSON 中为 rel_name
     */
    @JSONField(name = "rel_name")
    public String getRelName() {
        return rel_name;
    }

    /**
     * The name is declared on both the getter and the setter, so parsing and serializing both use
     * rel_name rather than relName, the name the accessors would otherwise give.
     */
    @JSONField(name = "rel_name")
    public void setRelName(String relName) {
        this.rel_name = relName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * 登录账号，JSON 中为 user_account
     */
    @JSONField(name = "user_account")
    public String getUserAccount() {
        return user_account;
    }

    /**
     * As with rel_name, both accessors carry the key so that reading and writing agree on
     * user_account.
     */
    @JSONField(name = "user_account")
    public void setUserAccount(String userAccount) {
        this.user_account = userAccount;
    }
}
