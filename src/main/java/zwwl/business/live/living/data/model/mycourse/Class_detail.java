/*
 * Holds the identifying strings for one class entry: course, lesson and class ids, class name and
 * class type. Each setter stores its argument as given, and each getter returns it or null until
 * set. class_type is a string, so any comparison against it is textual.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 课程详情
 */
public class Class_detail implements Serializable{

    private String course_id;
    private String lesson_id;
    private String class_id;
    private String class_name;
    private String class_type;

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getClass_type() {
        return class_type;
    }
}
