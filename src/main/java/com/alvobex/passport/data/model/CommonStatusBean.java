package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * 通用状态结果（设置新密码）
 * Only success or failure matters to the callers; a failure arrives as a PassException.
 */
public class CommonStatusBean extends BaseModel<CommonStatusBean> {
}
