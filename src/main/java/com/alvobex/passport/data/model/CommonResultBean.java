package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * 通用提交结果（发送短信验证码、退出登录）
 * Only success or failure matters to the callers; a failure arrives as a PassException.
 */
public class CommonResultBean extends BaseModel<CommonResultBean> {
}
