package zwwl.business.message.messagecenter.data.model;

import service.net.model.BaseModel;

/**
 * 作用：消息事件中心数据模型
 */
public class MessageModel extends BaseModel<MessageModel>{
}
