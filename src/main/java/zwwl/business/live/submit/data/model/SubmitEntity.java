package zwwl.business.live.submit.data.model;

import service.net.model.BaseModel;

/**
 * 描述：回放申请提交结果，无业务字段
 */
public class SubmitEntity extends BaseModel<SubmitEntity> {

}
