/*
 * Wraps another CourseRequester and forwards each call with the same arguments in the same order,
 * holding no other state. It adds no checks, so a null delegate makes either call throw
 * NullPointerException.
 */
package zwwl.business.live.living.data.requester;

public class CourseRequesterDelegate implements CourseRequester {

    private CourseRequester delegate;

    public CourseRequesterDelegate(CourseRequester delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getMyCourses(String studentType, String offName, String exclude,String is_running, MyCoursesCallback myCoursesCallback) {
        delegate.getMyCourses(studentType,offName,exclude,is_running,myCoursesCallback);
    }

    @Override
    public void getCourseDetail(String classId,String offName, CourseDetailCallback courseDetailCallback) {
        delegate.getCourseDetail(classId,offName,courseDetailCallback);
    }
}
