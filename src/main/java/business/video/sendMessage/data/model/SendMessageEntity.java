package business.video.sendMessage.data.model;

import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * Answer of GET course/msg/send; the page reads nothing from it.
 */
public class SendMessageEntity extends BaseModel<SendMessageEntity> implements Serializable {

}
