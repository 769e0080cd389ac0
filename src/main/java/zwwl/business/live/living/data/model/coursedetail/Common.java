/*
 * Carries a single long timestamp for the course detail result, stored and returned unchanged and
 * 0 until set.
 */
package zwwl.business.live.living.data.model.coursedetail;

import java.io.Serializable;

/**
 * 共同信息
 */
public class Common implements Serializable{
    private long current_timestamp;

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public long getCurrent_timestamp() {
        return current_timestamp;
    }
}
