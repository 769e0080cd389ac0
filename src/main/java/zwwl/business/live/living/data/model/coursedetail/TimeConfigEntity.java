/*
 * Holds three long timing settings, lesson_coach, lesson_delay and lesson_prepare, for a course
 * detail result. Each is stored and returned unchanged and is 0 until set. A same-named class with
 * identical fields exists in the mycourse package, and the two are separate types.
 */
package zwwl.business.live.living.data.model.coursedetail;

import java.io.Serializable;

/**
 * 共同时间
 */
public class TimeConfigEntity implements Serializable {
    private long lesson_coach;
    private long lesson_delay;
    private long lesson_prepare;

    public void setLesson_coach(long lesson_coach) {
        this.lesson_coach = lesson_coach;
    }

    public long getLesson_coach() {
        return lesson_coach;
    }

    public void setLesson_delay(long lesson_delay) {
        this.lesson_delay = lesson_delay;
    }

    public long getLesson_delay() {
        return lesson_delay;
    }

    public void setLesson_prepare(long lesson_prepare) {
        this.lesson_prepare = lesson_prepare;
    }

    public long getLesson_prepare() {
        return lesson_prepare;
    }
}
