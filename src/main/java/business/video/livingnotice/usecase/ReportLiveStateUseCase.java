/*
 * Runs the report-live-state request through a ProxyNoticeRepository and converts the result for
 * the UseCase callback. executeUseCase casts the generic request to ReportLiveStateRequest, and
 * reportLiveState passes that request's five fields to the repository. On success the entity is
 * wrapped in ReportLiveStateResponse, while an error passes through unchanged.
 */
package business.video.livingnotice.usecase;

import business.video.livingnotice.data.model.ReportLiveStateEntity;
import business.video.livingnotice.data.repository.NoticeRepository;
import business.video.livingnotice.data.repository.ProxyNoticeRepository;
import component.struct.usecase.UseCase;

public class ReportLiveStateUseCase extends UseCase {

    ProxyNoticeRepository repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValue) {
        reportLiveState((ReportLiveStateRequest)requestValue);
    }

    public ReportLiveStateUseCase(ProxyNoticeRepository repository){
        this.repository = repository;
    }

    protected void reportLiveState(ReportLiveStateRequest request) {
        // The five strings go in by position, and because they share a type, swapping two still
        // compiles but sends the wrong values.
        repository.reportLiveState(request.liveId, request.courseId, request.userId, request.token, request.source, new NoticeRepository.RepositoryCallback() {
            @Override
            public void onSuccess(ReportLiveStateEntity response) {
                // The entity is wrapped, not copied, so the response's state field refers to the
                // same object the repository returned.
                ReportLiveStateResponse result = new ReportLiveStateResponse(response);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ReportLiveStateResponse implements UseCaseResponseValue {

        public ReportLiveStateEntity state;

        public ReportLiveStateResponse(ReportLiveStateEntity state){

            this.state = state;
        }
    }

    public static final class ReportLiveStateRequest implements UseCaseRequestValues{

        public String liveId;

        public String courseId;

        public String userId;

        public String token;

        public String source;

        public ReportLiveStateRequest(String liveId,String courseId,String userId, String token, String source){

            this.liveId = liveId;
            this.courseId = courseId;
            this.userId = userId;
            this.token = token;
            this.source = source;
        }
    }
}
