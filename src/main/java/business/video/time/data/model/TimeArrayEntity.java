package business.video.time.data.model;

import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * Answer of POST v1/student/student/batch-check-in-report; nothing is read from it.
 */
public class TimeArrayEntity extends BaseModel<TimeArrayEntity> implements Serializable {

}
