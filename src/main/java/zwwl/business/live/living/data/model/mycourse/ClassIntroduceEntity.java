/*
 * Describes a class for both the course list and the course detail results. It holds the class
 * name, a list of teacher entries from the coursedetail package, assistant id, name and picture,
 * and the earliest and latest lesson dates. All values are stored and returned as given. Both date
 * bounds are strings, so checking that the minimum is not after the maximum requires parsing them
 * first.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;
import java.util.List;

import zwwl.business.live.living.data.model.coursedetail.TeacherinfoEntity;

/**
 * 课程介绍信息
 */
public class ClassIntroduceEntity implements Serializable{
    private String class_name;
    private List<TeacherinfoEntity> teacher_info;//教师信息
    private String assistant_id;
    private String assistant_name;
    private String assistant_pic;
    private String class_lesson_min_date;
    private String class_lesson_max_date;

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name() {
        return class_name;
    }

    /**
     * The list reference is kept, not copied, so later changes to the caller's list show through
     * here; the field is null until this runs.
     */
    public void setTeacher_info(List<TeacherinfoEntity> teacher_info) {
        this.teacher_info = teacher_info;
    }

    public List<TeacherinfoEntity> getTeacher_info() {
        return teacher_info;
    }

    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_name(String assistant_name) {
        this.assistant_name = assistant_name;
    }

    public String getAssistant_name() {
        return assistant_name;
    }

    public void setAssistant_pic(String assistant_pic) {
        this.assistant_pic = assistant_pic;
    }

    public String getAssistant_pic() {
        return assistant_pic;
    }

    public void setClass_lesson_min_date(String class_lesson_min_date) {
        this.class_lesson_min_date = class_lesson_min_date;
    }

    public String getClass_lesson_min_date() {
        return class_lesson_min_date;
    }

    public void setClass_lesson_max_date(String class_lesson_max_date) {
        this.class_lesson_max_date = class_lesson_max_date;
    }

    public String getClass_lesson_max_date() {
        return class_lesson_max_date;
    }
}
