/*
 * Connects a view to the reason use case. loadReason hands the use case a fresh, empty
 * ReasonRequest through the UseCaseRunner. It then unwraps the entity from the ReasonResult for
 * the view's onSuccess, or passes the exception to its onError. If the view is null, both outcomes
 * are discarded.
 */
package zwwl.business.live.reason.presentation.presenter;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

import zwwl.business.live.reason.presentation.view.callback.ReasonViewCallback;
import zwwl.business.live.reason.usecase.ReasonUseCase;

public class ReasonPresenter {
    private UseCaseRunner useCaseExecutor;
    private ReasonUseCase useCase;
    private ReasonViewCallback view;

    public ReasonPresenter(ReasonViewCallback view, UseCaseRunner useCaseExecutor, ReasonUseCase useCase){
        this.view = view;

        this.useCaseExecutor = useCaseExecutor;
        this.useCase = useCase;
    }

    public void loadReason(){
        // Each call builds its own request and callback, so overlapping loads each report
        // separately to the same view.
        useCaseExecutor.execute(useCase, new ReasonUseCase.ReasonRequest(), new UseCase.UseCaseCallback<ReasonUseCase.ReasonResult>(){

            @Override
            public void onSuccess(ReasonUseCase.ReasonResult response) {
                if (null!=view){
                    // The entity is passed on as received, so a null entity reaches the view as
                    // null.
                    view.onSuccess(response.entity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null!=view) view.onError(e);
            }
        });
    }

}
