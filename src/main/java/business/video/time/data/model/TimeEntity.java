package business.video.time.data.model;

import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * Answer of POST v1/student/student/check-in-report; nothing is read from it.
 */
public class TimeEntity extends BaseModel<TimeEntity> implements Serializable {

}
