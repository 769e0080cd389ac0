package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * 短时令牌
 * The server hands out k after a code or password check; the screens keep it under user_info/k and
 * the next call of the same flow sends it back.
 */
public class ShortTimeTokenBean extends BaseModel<ShortTimeTokenBean> {

    private String k;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }
}
