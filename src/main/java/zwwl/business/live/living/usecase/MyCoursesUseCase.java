/*
 * Use case that loads a page of the student's course list through the requester delegate.
 * executeUseCase casts the request to MyCoursesRequest and forwards its fields to the repository.
 * On success the entity is wrapped in a MyCoursesResponse for the UseCase callback, while errors
 * are passed on unchanged.
 */
package zwwl.business.live.living.usecase;

import component.struct.usecase.UseCase;

import zwwl.business.live.living.data.model.MyCoursesEntity;
import zwwl.business.live.living.data.requester.CourseRequesterDelegate;
import zwwl.business.live.living.data.repository.MyCoursesDataSource;

/**
 *  获取我的课程
 *
 */
public class MyCoursesUseCase extends UseCase {

    private final CourseRequesterDelegate repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        // Any other request type throws ClassCastException before any network call.
        loadMyCourses((MyCoursesRequest) requestValues);
    }

    public MyCoursesUseCase(CourseRequesterDelegate repository){
        this.repository = repository;
    }

    protected void loadMyCourses(MyCoursesRequest request){
        // Arguments go in the order page, pageSize, status, matching the request constructor
        // rather than the field declaration order.
        repository.getMyCourses(request.studentId,request.page,request.pageSize,request.status,new MyCoursesDataSource.MyCoursesCallback() {
            @Override
            public void onSuccess(MyCoursesEntity myCourses) {
                MyCoursesResponse response = new MyCoursesResponse(myCourses);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * page and pageSize are strings; CourseRemoteDataSource sends them only when status is "1".
     */
    public static final class MyCoursesRequest implements UseCaseRequestValues{
         public String studentId;
         public String page;
         public String status;
         public String pageSize;

        public MyCoursesRequest(String studentId, String page, String pageSize,String status) {
            this.studentId = studentId;
            this.page = page;
            this.pageSize = pageSize;
            this.status = status;
        }
    }
    public static final class MyCoursesResponse implements UseCaseResponseValue{
        public MyCoursesEntity myCourses;
        public MyCoursesResponse(MyCoursesEntity myCourses){
            this.myCourses=myCourses;
        }
    }
}
