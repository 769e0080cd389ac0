/*
 * Describes one lesson in a course detail result: identifiers, names, dates and times, room and
 * route strings, and two boolean flags. Every timestamp, including begin, end and over, is kept as
 * a String, so comparing them needs parsing first. The field pop_replay_apply has two readers,
 * isPop_replay_apply and getPop_replay_apply, and both return the same field. Standard Java
 * serialization works here because every field is a String or a boolean.
 */
package zwwl.business.live.living.data.model.coursedetail;

import java.io.Serializable;

public class LessonInfoEntity implements Serializable{
    /**
     * lesson_num is a String, not a number, so ordering lessons by it compares text: "10" sorts
     * before "9".
     */
    private String lesson_num;
    private String course_id;
    private String lesson_id;
    private String lesson_name;
    private String teacher_name;
    private String lesson_date;
    private String lesson_start_time;
    private String lesson_end_time;
    /**
     * Each of the three timestamp strings has its own setter, so setting lesson_end_timestamp
     * never changes lesson_over_timestamp, or the reverse.
     */
    private String lesson_begin_timestamp;
    private String lesson_end_timestamp;
    private String lesson_over_timestamp;
    private String assistant_name;
    /**
     * Both boolean flags default to false until their setters run.
     */
    private boolean pop_replay_apply;
    /**
     * room_id, replay_route and rtc_route are plain strings with no format check and stay null
     * unless set.
     */
    private String room_id;
    private String replay_route;
    private String rtc_route;
    private boolean replay_expire;

    /**
     * Returns the same field as getPop_replay_apply; either reader may be used.
     */
    public boolean isPop_replay_apply() {
        return pop_replay_apply;
    }

    /**
     * Returns false until setReplay_expire(true) is called.
     */
    public boolean isReplay_expire() {
        return replay_expire;
    }

    public void setReplay_expire(boolean replay_expire) {
        this.replay_expire = replay_expire;
    }

    public void setLesson_num(String lesson_num) {
        this.lesson_num = lesson_num;
    }

    public String getLesson_num() {
        return lesson_num;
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

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public String getLesson_date() {
        return lesson_date;
    }

    public void setLesson_start_time(String lesson_start_time) {
        this.lesson_start_time = lesson_start_time;
    }

    public String getLesson_start_time() {
        return lesson_start_time;
    }

    public void setLesson_end_time(String lesson_end_time) {
        this.lesson_end_time = lesson_end_time;
    }

    public String getLesson_end_time() {
        return lesson_end_time;
    }

    public void setLesson_begin_timestamp(String lesson_begin_timestamp) {
        this.lesson_begin_timestamp = lesson_begin_timestamp;
    }

    public String getLesson_begin_timestamp() {
        return lesson_begin_timestamp;
    }

    public void setLesson_end_timestamp(String lesson_end_timestamp) {
        this.lesson_end_timestamp = lesson_end_timestamp;
    }

    public String getLesson_end_timestamp() {
        return lesson_end_timestamp;
    }

    public void setLesson_over_timestamp(String lesson_over_timestamp) {
        this.lesson_over_timestamp = lesson_over_timestamp;
    }

    public String getLesson_over_timestamp() {
        return lesson_over_timestamp;
    }

    public void setAssistant_name(String assistant_name) {
        this.assistant_name = assistant_name;
    }

    public String getAssistant_name() {
        return assistant_name;
    }

    public void setPop_replay_apply(boolean pop_replay_apply) {
        this.pop_replay_apply = pop_replay_apply;
    }

    /**
     * Second reader of pop_replay_apply; changing it without also changing isPop_replay_apply
     * would make the two readers disagree.
     */
    public boolean getPop_replay_apply() {
        return pop_replay_apply;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setReplay_route(String replay_route) {
        this.replay_route = replay_route;
    }

    public String getReplay_route() {
        return replay_route;
    }

    public void setRtc_route(String rtc_route) {
        this.rtc_route = rtc_route;
    }

    public String getRtc_route() {
        return rtc_route;
    }
}
