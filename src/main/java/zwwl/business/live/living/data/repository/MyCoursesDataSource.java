package zwwl.business.live.living.data.repository;

import zwwl.business.live.living.data.requester.CourseRequester;

/**
 * The use cases' name for {@link CourseRequester}: MyCoursesDataSource.MyCoursesCallback and
 * MyCoursesDataSource.CourseDetailCallback are CourseRequester's callbacks.
 */
public interface MyCoursesDataSource extends CourseRequester {
}
