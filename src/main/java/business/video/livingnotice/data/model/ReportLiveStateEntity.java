package business.video.livingnotice.data.model;

import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * Answer of POST lesson/lesson/notice (the RTC state report); the page reads nothing from it.
 */
public class ReportLiveStateEntity extends BaseModel<ReportLiveStateEntity> implements Serializable {

}
