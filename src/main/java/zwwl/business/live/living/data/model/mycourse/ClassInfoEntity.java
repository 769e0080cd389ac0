/*
 * Represents one entry in the course list, grouping a route holder, one lesson's info, the class
 * introduction, room info, class-change info, class detail and an integer exchange type. All
 * accessors store or return references unchanged, so the entry shares its nested objects with
 * whoever set them. The nested ClassInfo class holds only a route string and is a different type
 * from the outer ClassInfoEntity.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 我的课程列表  课程信息Model
 */
public class ClassInfoEntity implements Serializable {
    private ClassInfo class_info;
    /**
     * Holds a single LessonInfoEntitiy, unlike the course detail model, which keeps a list of
     * lessons.
     */
    private LessonInfoEntitiy lesson_info;
    private ClassIntroduceEntity class_introduce;
    private Room_info room_info;
    private StudentClassChangeInfo student_class_change_info;
    private Class_detail class_detail;
    /**
     * Defaults to 0 until set; nothing in this class gives particular values a meaning.
     */
    private int exchange_course_type;

    public void setClass_info(ClassInfo class_info) {
        this.class_info = class_info;
    }

    public ClassInfo getClass_info() {
        return class_info;
    }

    public void setLesson_info(LessonInfoEntitiy lesson_info) {
        this.lesson_info = lesson_info;
    }

    public LessonInfoEntitiy getLesson_info() {
        return lesson_info;
    }

    public void setClass_introduce(ClassIntroduceEntity class_introduce) {
        this.class_introduce = class_introduce;
    }

    public ClassIntroduceEntity getClass_introduce() {
        return class_introduce;
    }

    public void setRoom_info(Room_info room_info) {
        this.room_info = room_info;
    }

    public Room_info getRoom_info() {
        return room_info;
    }

    public StudentClassChangeInfo getStudent_class_change_info() {
        return student_class_change_info;
    }

    public void setStudent_class_change_info(StudentClassChangeInfo student_class_change_info) {
        this.student_class_change_info = student_class_change_info;
    }

    public void setClass_detail(Class_detail class_detail) {
        this.class_detail = class_detail;
    }

    public Class_detail getClass_detail() {
        return class_detail;
    }

    public int getExchange_course_type() {
        return exchange_course_type;
    }

    public void setExchange_course_type(int exchange_course_type) {
        this.exchange_course_type = exchange_course_type;
    }

    /**
     * Being static, it can be built without an outer instance; its only state is the route string.
     */
    public static class ClassInfo implements Serializable {
        private String route;

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }
    }
}
