/*
 * Holds the lesson shown on one course list entry: names, teacher account, a status string,
 * several start and end time strings, a route string and an integer orderByLessonStatus. No
 * accessor derives one field from another. As a result, begin_time and lesson_start_time can
 * disagree, as can end_time, lesson_end_time and over_time, and each must be set on its own.
 */
package zwwl.business.live.living.data.model.mycourse;

import java.io.Serializable;

/**
 * 课程信息
 */

public class LessonInfoEntitiy implements Serializable{

    private String lesson_name;
    private String teacher_name;
    private String teacher_account;
    /**
     * status is free text; nothing in this class validates it or ties it to orderByLessonStatus.
     */
    private String status;
    private String begin_time;     //开始时间
    private String lesson_start_time;     //开始时间
    private String end_time;       //结束时间
    private String lesson_end_time;       //结束时间
    /**
     * over_time is stored apart from both end fields, and each has its own setter.
     */
    private String over_time;      //结束时间
    private String rtc_route;
    /**
     * An int that defaults to 0; it is the only numeric field here, so it is the only one that
     * sorts without parsing.
     */
    private int orderByLessonStatus;

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setTeacher_account(String teacher_account) {
        this.teacher_account = teacher_account;
    }

    public String getTeacher_account() {
        return teacher_account;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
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

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public void setOrderByLessonStatus(int orderByLessonStatus) {
        this.orderByLessonStatus = orderByLessonStatus;
    }

    public int getOrderByLessonStatus() {
        return orderByLessonStatus;
    }

    public void setRtc_route(String rtc_route) {
        this.rtc_route = rtc_route;
    }

    public String getRtc_route() {
        return rtc_route;
    }

    public String getLesson_start_time() {
        return lesson_start_time;
    }

    public void setLesson_start_time(String lesson_start_time) {
        this.lesson_start_time = lesson_start_time;
    }

    public String getLesson_end_time() {
        return lesson_end_time;
    }

    public void setLesson_end_time(String lesson_end_time) {
        this.lesson_end_time = lesson_end_time;
    }
}
