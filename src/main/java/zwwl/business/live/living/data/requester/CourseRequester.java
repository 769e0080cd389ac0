/*
 * Declares two callback-style queries, one for the course list and one for a single class's
 * detail. Each query reports its result through its own callback interface, which has one success
 * method and one error method.
 */
package zwwl.business.live.living.data.requester;

import zwwl.business.live.living.data.model.CourseDetailEntity;
import zwwl.business.live.living.data.model.MyCoursesEntity;

public interface CourseRequester {
    /**
     * 获取我的课程
     *
     * @param callback             回调借口
     */
    void getMyCourses(String studentType, String offName, String exclude,String is_running,
                      MyCoursesCallback callback);

    /**
     * 获取课程详情
     *
     * @param callback 回调借口
     */
    void getCourseDetail(String classId,String offName, CourseDetailCallback callback);

    /**
     * Nested interfaces are implicitly public and static, so implementers name them as
     * CourseRequester.MyCoursesCallback and CourseRequester.CourseDetailCallback.
     */
    interface MyCoursesCallback {
        void onSuccess(MyCoursesEntity classes);

        void onError(Exception error);
    }

    interface CourseDetailCallback {
        void onSuccess(CourseDetailEntity classes);

        void onError(Exception error);
    }
}
