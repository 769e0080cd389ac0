/*
 * Turns a SubmitUseCaseRequest into a call on the submit proxy and wraps the returned SubmitEntity
 * in a SubmitUseCaseResponse. The runner invokes executeUseCase, which casts the request and hands
 * it to doSubmit. Results go to whatever callback getUseCaseCallback returns at the moment they
 * arrive. The class keeps no per-request state beyond that callback lookup.
 */
package zwwl.business.live.submit.usecase;

import component.struct.usecase.UseCase;

import zwwl.business.live.submit.data.model.SubmitEntity;
import zwwl.business.live.submit.data.repository.SubmitDataSource;
import zwwl.business.live.submit.data.repository.SubmitDataSourceProxy;

/**
 * 描述：递交请求
 */

public class SubmitUseCase extends UseCase {
    /**
     * Typed as the proxy rather than the SubmitDataSource interface, so only a
     * SubmitDataSourceProxy can be supplied.
     */
    private final SubmitDataSourceProxy repository;

    public static final class SubmitUseCaseResponse implements UseCaseResponseValue{
        public SubmitEntity entity;

        public SubmitUseCaseResponse(SubmitEntity entity) {
            this.entity = entity;
        }
    }
    public static final class SubmitUseCaseRequest implements UseCaseRequestValues{
        /**
         * Package-private and set only in the constructor; doSubmit reads these fields directly.
         */
        String studentId;
        String courseId;
        String classId;
        String lessonId;
        String reasonType;
        String reasonContent;

        public SubmitUseCaseRequest(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent) {
            this.studentId = studentId;
            this.courseId = courseId;
            this.classId = classId;
            this.lessonId = lessonId;
            this.reasonType = reasonType;
            this.reasonContent = reasonContent;
        }
    }

    @Override
    protected void executeUseCase(UseCaseRequestValues request) {
        // Any request that is not a SubmitUseCaseRequest fails here with ClassCastException.
        doSubmit((SubmitUseCaseRequest) request);
    }

    public SubmitUseCase(SubmitDataSourceProxy repository) {
        this.repository = repository;
    }

    protected void doSubmit(SubmitUseCaseRequest request){
        repository.submit(request.studentId, request.courseId, request.classId, request.lessonId, request.reasonType, request.reasonContent, new SubmitDataSource.SubmitDataSourceCallback() {
            @Override
            public void onSuccess(SubmitEntity submitEntity) {
                SubmitUseCaseResponse response = new SubmitUseCaseResponse(submitEntity);
                // The callback is fetched when the result arrives, not when the submission
                // started.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                // The exception from the data source is passed through unchanged.
                getUseCaseCallback().onError(e);
            }
        });
    }
}
