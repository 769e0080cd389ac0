/*
 * Use case that fetches replay info. executeUseCase hands the request's four ids to the repository
 * proxy. The repository callback then wraps a success in ReplayResult for getUseCaseCallback, or
 * forwards the exception to it. The request and result are plain value holders for that hop.
 */
package business.video.replay.usecase;

import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.repository.ReplayRepository;
import business.video.replay.data.repository.ReplayRepositoryProxy;

import component.struct.usecase.UseCase;

public class GetReplayUseCase extends UseCase<
        GetReplayUseCase.ReplayRequest,
        GetReplayUseCase.ReplayResult> {
    private final ReplayRepositoryProxy repository;

    public GetReplayUseCase(ReplayRepositoryProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ReplayRequest requestValues) {
        fetchReplay(requestValues);
    }

    protected void fetchReplay(ReplayRequest request){
        repository.fetchReplayInfo(request.courseId, request.lessonId, request.classId, request.studentId, new ReplayRepository.ReplayInfoCallback() {
            @Override
            public void onSuccess(RePlayEntity data) {
                ReplayResult result = new ReplayResult(data);
                // getUseCaseCallback is read when the reply arrives, so the callback set at that
                // moment is the one notified.
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ReplayRequest implements UseCaseRequestValues{
        /**
         * classId and studentId are private, yet fetchReplay reads them because Java lets an
         * enclosing class reach the private fields of its nested class.
         */
        private String classId;
        private String studentId;
        public String courseId;
        public String lessonId;

        public ReplayRequest(String courseId,String lessonId,String classId,String studentId){
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.classId = classId;
            this.studentId = studentId;
        }
    }
    public static final class ReplayResult implements UseCaseResponseValue {

        public RePlayEntity replay;

        public ReplayResult(RePlayEntity replay){
            this.replay = replay;
        }
    }

}
