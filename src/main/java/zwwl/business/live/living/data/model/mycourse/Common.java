/*
 * Carries one long timestamp for the course list result, 0 until set; it is a separate type from
 * the coursedetail Common.
 */
package zwwl.business.live.living.data.model.mycourse;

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
