/*
 * Use case that loads one class's course detail through the requester delegate and wraps the
 * result for the UseCase callback. Execution casts the request values and calls the repository; on
 * success it packs the entity into a CourseDetailResponse, while errors pass through unchanged.
 */
package zwwl.business.live.living.usecase;

import component.struct.usecase.UseCase;

import zwwl.business.live.living.data.model.CourseDetailEntity;
import zwwl.business.live.living.data.requester.CourseRequesterDelegate;
import zwwl.business.live.living.data.repository.MyCoursesDataSource;

public class CourseDetailUseCase extends UseCase {
    private final CourseRequesterDelegate repository;

    public CourseDetailUseCase(CourseRequesterDelegate repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        // Request values of any other type throw ClassCastException here, before the repository is
        // called.
        loadCourseDetail((CourseDetailRequest) requestValues);
    }

    protected void loadCourseDetail(CourseDetailRequest request){
        // getUseCaseCallback() is evaluated when the result arrives, so whichever callback the
        // UseCase holds at that moment receives it.
        repository.getCourseDetail(request.courseId,request.classId,new MyCoursesDataSource.CourseDetailCallback() {
            @Override
            public void onSuccess(CourseDetailEntity courseDetail) {
                CourseDetailResponse response = new CourseDetailResponse(courseDetail);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Public mutable fields; courseId is passed as the first argument of the repository call.
     */
    public static final class CourseDetailRequest implements UseCaseRequestValues{
        public String courseId;
        public String classId;

        public CourseDetailRequest(String courseId, String classId) {
            this.courseId = courseId;
            this.classId = classId;
        }
    }
    public static final class CourseDetailResponse implements UseCaseResponseValue{
        public CourseDetailEntity courseDetail;
        public CourseDetailResponse(CourseDetailEntity courseDetail){
            this.courseDetail=courseDetail;
        }
    }
}
