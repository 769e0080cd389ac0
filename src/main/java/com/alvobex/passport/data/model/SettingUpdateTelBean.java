package com.alvobex.passport.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import pass.service.net.model.BaseModel;

/**
 * 更换绑定手机号结果
 * The message sits under "msg" in the data; the field is called msgX so that it cannot be confused
 * with the envelope's own message.
 */
public class SettingUpdateTelBean extends BaseModel<SettingUpdateTelBean> {

    private String msgX;

    @JSONField(name = "msg")
    public String getMsgX() {
        return msgX;
    }

    @JSONField(name = "msg")
    public void setMsgX(String msgX) {
        this.msgX = msgX;
    }
}
