/*
 * Holds the ids and time strings that link one course list entry to its room: course, lesson, room
 * and class ids, plus begin and end times. Each value is stored and returned as given and is null
 * until set. Several ids repeat those in Class_detail, and nothing here keeps the two copies in
 * step.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 课程状态信息
 */
public class Room_info implements Serializable{
    private String course_id;
    private String lesson_id;
    private String room_id;
    private String class_id;
    private String begin_time;
    private String end_time;

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }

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

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
