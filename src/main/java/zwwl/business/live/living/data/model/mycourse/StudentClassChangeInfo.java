/*
 * Holds the same single status as the course detail version; when unset it reads 0, which matches
 * none of the listed codes.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 学员调班信息。class_status: 2 调班成功, 3 调出, 4 退班.
 */
public class StudentClassChangeInfo implements Serializable {
    private int class_status;

    public int getClass_status() {
        return class_status;
    }

    public void setClass_status(int class_status) {
        this.class_status = class_status;
    }
}
