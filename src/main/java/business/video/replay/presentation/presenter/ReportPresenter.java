/*
 * Presenter that sends a watch report through the report use case on the runner and passes the
 * resulting report entity or error to the view.
 */
package business.video.replay.presentation.presenter;

import business.video.replay.data.model.ReportReqEntity;
import business.video.replay.presentation.view.callback.ReportView;
import business.video.replay.usecase.ReportReplayUseCase;

import com.component.XlogManager;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class ReportPresenter {
    private ReportView view;

    private UseCaseRunner executor;
    private ReportReplayUseCase reportUseCase;

    public ReportPresenter(ReportView view, UseCaseRunner executor, ReportReplayUseCase reportUseCase){
        this.view = view;
        this.executor = executor;
        this.reportUseCase = reportUseCase;

    }

    public void reportWatch(ReportReqEntity request){
        // A null request is only logged before returning: no use case runs, and the view gets
        // neither onReportSuccess nor onReportError.
        if(request == null){
            XlogManager.INSTANCE.debug(getClass().getSimpleName(), "ReportReqEntity 为空"); // replay 上报回看行为-为空
            return;
        }
        executor.execute(reportUseCase,
                new ReportReplayUseCase.ReportRequest(request),
                new UseCase.UseCaseCallback<ReportReplayUseCase.ReportResult>() {
                    @Override
                    public void onSuccess(ReportReplayUseCase.ReportResult response) {
                        // response.report is the entity passed through unchanged from the remote
                        // source's getData.
                        if(view != null) view.onReportSuccess(response.report);
                    }

                    @Override
                    public void onError(Exception e) {
                        if(view != null) view.onReportError(e);
                    }
                });
    }
}
