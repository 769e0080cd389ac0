/*
 * Holds the data for one course detail result: a class introduction, a list of lessons,
 * mounted-lesson info, class-change info, timing settings and a shared block with a timestamp. It
 * extends BaseModel parameterized with its own type, and every member is a plain getter or setter
 * that stores or returns the reference as given, with no checks or copies. Its
 * ClassIntroduceEntity comes from the mycourse package, while the lesson, timing and common types
 * come from coursedetail. The same-named types in the two packages are therefore not
 * interchangeable.
 */
package zwwl.business.live.living.data.model;

import java.util.List;

import service.net.model.BaseModel;

import zwwl.business.live.living.data.model.coursedetail.Common;
import zwwl.business.live.living.data.model.coursedetail.LessonInfoEntity;
import zwwl.business.live.living.data.model.coursedetail.MountLessonInfoEntity;
import zwwl.business.live.living.data.model.coursedetail.StudentClassChangeInfo;
import zwwl.business.live.living.data.model.coursedetail.TimeConfigEntity;
import zwwl.business.live.living.data.model.mycourse.ClassIntroduceEntity;

/**
 * 课程详情Model
 */
public class CourseDetailEntity extends BaseModel<CourseDetailEntity> {
    private ClassIntroduceEntity class_introduce;
    /**
     * Stays null until setLesson_info is called, so callers must handle null as well as an empty
     * list.
     */
    private List<LessonInfoEntity> lesson_info;
    private MountLessonInfoEntity mount_lesson_info;
    private StudentClassChangeInfo student_class_change_info;
    private TimeConfigEntity time_config;
    private Common common;

    public void setClass_introduce(ClassIntroduceEntity class_introduce) {
        this.class_introduce = class_introduce;
    }

    public ClassIntroduceEntity getClass_introduce() {
        return class_introduce;
    }

    public void setLesson_info(List<LessonInfoEntity> lesson_info) {
        this.lesson_info = lesson_info;
    }

    public List<LessonInfoEntity> getLesson_info() {
        return lesson_info;
    }

    public void setMount_lesson_info(MountLessonInfoEntity mount_lesson_info) {
        this.mount_lesson_info = mount_lesson_info;
    }

    public MountLessonInfoEntity getMount_lesson_info() {
        return mount_lesson_info;
    }

    public StudentClassChangeInfo getStudent_class_change_info() {
        return student_class_change_info;
    }

    public void setStudent_class_change_info(StudentClassChangeInfo student_class_change_info) {
        this.student_class_change_info = student_class_change_info;
    }

    public void setTime_config(TimeConfigEntity time_config) {
        this.time_config = time_config;
    }

    public TimeConfigEntity getTime_config() {
        return time_config;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public Common getCommon() {
        return common;
    }
}
