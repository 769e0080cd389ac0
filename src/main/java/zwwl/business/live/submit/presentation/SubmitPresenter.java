/*
 * Runs a submission through the UseCaseRunner and reports only pass or fail to an optional
 * SubmitListener. On failure it also shows the exception message as a toast, whether or not a
 * listener is set. The listener is read when the result arrives, so setting it right after submit
 * still works as long as that happens before delivery.
 */
package zwwl.business.live.submit.presentation;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

import uniform.custom.utils.ToastUtils2;

import zwwl.business.live.submit.usecase.SubmitUseCase;

public class SubmitPresenter {
    private UseCaseRunner useCaseExecutor;
    private SubmitUseCase useCase;
    private SubmitListener listener;
    /**
     * Replaces any earlier listener; null disables notifications but not the error toast.
     */
    public  void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    private String userId;
    public SubmitPresenter(UseCaseRunner useCaseExecutor, SubmitUseCase useCase, String userId) {
        this.useCaseExecutor = useCaseExecutor;
        this.useCase = useCase;
        this.userId = userId;
    }

    /**
     * Returns this, so a caller can chain further calls off the result.
     */
    public SubmitPresenter submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent){
        UseCase.UseCaseCallback<SubmitUseCase.SubmitUseCaseResponse> callback = new UseCase.UseCaseCallback<SubmitUseCase.SubmitUseCaseResponse>() {
            @Override
            public void onSuccess(SubmitUseCase.SubmitUseCaseResponse response) {
                if (null!=listener) {
                    listener.onSuccess();
                }

            }

            @Override
            public void onError(Exception e) {
                if (null!=listener) {
                    listener.onError();
                }
                // Runs after the listener is notified, on every failure.
                ToastUtils2.show(e.getMessage());

            }
        };
        SubmitUseCase.SubmitUseCaseRequest request = new SubmitUseCase.SubmitUseCaseRequest(studentId, courseId, classId, lessonId, reasonType, reasonContent);
        useCaseExecutor.execute(useCase, request, callback);


        return this;
    }

    public interface SubmitListener{
        void onSuccess();
        void onError();
    }
}
