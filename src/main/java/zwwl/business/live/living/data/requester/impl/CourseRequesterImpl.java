/*
 * Implements CourseRequester on top of a CourseDataSource. Each query is passed to the data source
 * together with an adapter callback that relays success or error to the caller's callback. The
 * adapter skips relaying when the caller passed null, so a request with no callback does not throw
 * inside the data source's callback.
 */
package zwwl.business.live.living.data.requester.impl;

import zwwl.business.live.living.data.datasource.CourseDataSource;
import zwwl.business.live.living.data.model.CourseDetailEntity;
import zwwl.business.live.living.data.model.MyCoursesEntity;
import zwwl.business.live.living.data.requester.CourseRequester;

public class CourseRequesterImpl implements CourseRequester {

    private final CourseDataSource api;

    public CourseRequesterImpl(CourseDataSource api) {
        this.api = api;
    }

    @Override
    public void getMyCourses(final String studentType, final String offName, final String exclude, final String is_running, final MyCoursesCallback myCoursesCallback) {
        // The caller's arguments go through unchanged; the anonymous class turns the data source
        // callback type into the requester callback type.
        api.getMyCourses(studentType, offName, exclude,is_running, new CourseDataSource.MyCoursesCallback() {
            @Override
            public void onSuccess(MyCoursesEntity classes) {
                if (myCoursesCallback != null) {
                    myCoursesCallback.onSuccess(classes);
                }
            }

            @Override
            public void onError(Exception error) {
                if (myCoursesCallback != null) {
                    myCoursesCallback.onError(error);
                }
            }
        });
    }

    @Override
    public void getCourseDetail(String classId,String lessonID, final CourseDetailCallback courseDetailCallback) {
        api.getCourseDetail(classId,lessonID, new CourseDataSource.CourseDetailCallback() {
            @Override
            public void onSuccess(CourseDetailEntity classes) {
                if (courseDetailCallback != null) {
                    courseDetailCallback.onSuccess(classes);
                }
            }

            @Override
            public void onError(Exception error) {
                if (courseDetailCallback != null) {
                    courseDetailCallback.onError(error);
                }
            }
        });
    }
}
