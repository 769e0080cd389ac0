package business.video.replay.data.model;

import java.io.Serializable;
import service.net.model.BaseModel;

/**
 * Answer of POST v1/replay/replacereplaywatchdetail; the page reads nothing from it.
 */
public class ReportEntity extends BaseModel<ReportEntity> implements Serializable {

}
