/*
 * Contract for fetching a student's course list and a single class's course detail asynchronously;
 * each call reports either a parsed entity through onSuccess or a failure through onError on its
 * nested callback type.
 */
package zwwl.business.live.living.data.datasource;

import zwwl.business.live.living.data.model.CourseDetailEntity;
import zwwl.business.live.living.data.model.MyCoursesEntity;

/**
 * 课程数据源
 *
 */
public interface CourseDataSource {
    void getMyCourses(String studentId,String page, String pageSize,String status, MyCoursesCallback callback);
    void getCourseDetail(String studentId, String classId,CourseDetailCallback callback);
    public interface MyCoursesCallback {
        void onSuccess(MyCoursesEntity myCourses);
        void onError(Exception e);
    };
    public interface CourseDetailCallback {
        void onSuccess(CourseDetailEntity courseDetail);
        void onError(Exception e);
    };
}
