/*
 * Use case that sends a watch report. executeUseCase passes the wrapped ReportReqEntity to the
 * repository proxy. The repository callback then wraps a success in ReportResult for
 * getUseCaseCallback, or forwards the error to it.
 */
package business.video.replay.usecase;

import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;
import business.video.replay.data.repository.ReplayRepository;
import business.video.replay.data.repository.ReplayRepositoryProxy;

import component.struct.usecase.UseCase;

public class ReportReplayUseCase extends UseCase<
        ReportReplayUseCase.ReportRequest,
        ReportReplayUseCase.ReportResult> {
    private final ReplayRepositoryProxy repository;

    public ReportReplayUseCase(ReplayRepositoryProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ReportReplayUseCase.ReportRequest requestValues) {
        reportReplay(requestValues);
    }

    protected void reportReplay(ReportReplayUseCase.ReportRequest request){
        // This depends on the remote source: if reading the reply data fails there, neither branch
        // here runs, so getUseCaseCallback is never notified.
        repository.reportWatch(request.request, new ReplayRepository.ReportCallback() {
            @Override
            public void onSuccess(ReportEntity data) {
                ReportResult urlEntity = new ReportResult(data);
                getUseCaseCallback().onSuccess(urlEntity);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }

        });
    }

    public static final class ReportRequest implements UseCaseRequestValues{
        /**
         * The field is private, but reportReplay reads it directly because the enclosing class may
         * access the private members of its nested class.
         */
        private ReportReqEntity request;

        public ReportRequest(ReportReqEntity request){
            this.request = request;
        }
    }
    public static final class ReportResult implements UseCaseResponseValue {
        public ReportEntity report;
        public ReportResult(ReportEntity report){
            this.report = report;
        }
    }

}
