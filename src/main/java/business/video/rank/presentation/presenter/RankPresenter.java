/*
 * Runs the ranking use case through a UseCaseRunner and passes the unwrapped entity, or the error,
 * to a view callback; a null view makes both outcomes silent.
 */
package business.video.rank.presentation.presenter;

import business.video.rank.presentation.view.callback.RankCallback;
import business.video.rank.usecase.RankUseCase;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class RankPresenter {
    private RankUseCase useCase;
    private UseCaseRunner executor;
    private RankCallback view;

    public RankPresenter(RankUseCase useCase, UseCaseRunner executor, RankCallback view) {
        this.useCase = useCase;
        this.executor = executor;
        this.view = view;
    }

    public void loadRank(String dimension, String rankType, String subject, String courseId, String lessonId, String classId) {
        // Arguments go into the request in the constructor's order, so subject sits third, before
        // courseId.
        executor.execute(useCase, new RankUseCase.RankRequest(dimension, rankType, subject, courseId, lessonId, classId), new UseCase.UseCaseCallback<RankUseCase.RankResponse>() {
            @Override
            public void onSuccess(RankUseCase.RankResponse response) {
                if (view != null) {
                    // The view gets the RankEntity unwrapped from the response object.
                    view.onRankLoaded(response.rank);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.onRankFailed(e);
                }
            }
        });
    }
}
