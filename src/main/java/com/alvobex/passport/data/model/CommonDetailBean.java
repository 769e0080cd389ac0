package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * 通用详情结果（邮箱验证码校验、首次设置密码）
 * The screens only need to know that the call succeeded, so the data carries no fields they read.
 */
public class CommonDetailBean extends BaseModel<CommonDetailBean> {
}
