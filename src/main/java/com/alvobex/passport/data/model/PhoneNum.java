/*
 * Unlike the answer beans, this has no BaseModel envelope; fastjson fills its single list through
 * setPhone.
 */
package com.alvobex.passport.data.model;

import java.util.List;

/**
 * 客服电话列表，以 {"phone":[..]} 的形式存入 user_info/phone_num
 */
public class PhoneNum {

    private List<String> phone;

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }
}
