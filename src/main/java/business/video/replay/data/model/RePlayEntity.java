package business.video.replay.data.model;

import java.io.Serializable;
import java.util.List;
import service.net.model.BaseModel;

/**
 * Answer of GET course/replay/info: status 0 = still transcoding; the replay's segments in play
 * order; where the student stopped last time (watch_detail, may be missing).
 */
public class RePlayEntity extends BaseModel<RePlayEntity> implements Serializable {

    private int status;
    private List<RePlayDetailEntity> list;
    private WatchDetailEntity watch_detail;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RePlayDetailEntity> getList() {
        return list;
    }

    public void setList(List<RePlayDetailEntity> list) {
        this.list = list;
    }

    public WatchDetailEntity getWatch_detail() {
        return watch_detail;
    }

    public void setWatch_detail(WatchDetailEntity watch_detail) {
        this.watch_detail = watch_detail;
    }
}
