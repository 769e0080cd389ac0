/*
 * Serializable holder of a teacher's id, name and picture as three strings, each read and set
 * through its own getter and setter without any checks.
 */
package zwwl.business.live.living.data.model.coursedetail;

import java.io.Serializable;

/**
 * 教师信息。An entry without teacher_id is shown as the assistant (辅导老师).
 */
public class TeacherinfoEntity implements Serializable {
    /**
     * A null id is what marks the entry as the assistant, so it must not be defaulted to an empty
     * string.
     */
    private String teacher_id;
    private String teacher_name;
    private String teacher_pic;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }
}
