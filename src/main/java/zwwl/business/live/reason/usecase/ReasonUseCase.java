/*
 * Fetches a ReasonEntity through a ReasonDataSourceProxy and passes it, wrapped in a ReasonResult,
 * to the callback of the UseCase base class. Running the use case calls executeUseCase, which
 * hands off to fetchReasons; ReasonRequest has no fields.
 */
package zwwl.business.live.reason.usecase;

import androidx.annotation.Nullable;

import component.struct.usecase.UseCase;
import zwwl.business.live.reason.data.model.ReasonEntity;
import zwwl.business.live.reason.data.repository2.ReasonLoader;
import zwwl.business.live.reason.data.repository2.ReasonDataSourceProxy;

public class ReasonUseCase extends UseCase<ReasonUseCase.ReasonRequest, ReasonUseCase.ReasonResult> {

    private final ReasonDataSourceProxy repository;

    @Override
    protected void executeUseCase(@Nullable ReasonRequest requestValues) {
        fetchReasons(requestValues);
    }

    public static final class ReasonRequest implements UseCaseRequestValues {

    }

    public static final class ReasonResult implements UseCaseResponseValue {

       public ReasonEntity entity;

        public ReasonResult(ReasonEntity entity) {
            this.entity = entity;
        }
    }

    public ReasonUseCase(ReasonDataSourceProxy repository) {
        this.repository = repository;
    }

    /**
     * requestValues is never read, so a null request and an empty one behave the same; success and
     * error both go to whatever getUseCaseCallback() returns when the proxy answers.
     */
    protected void fetchReasons(@Nullable ReasonRequest requestValues){
        repository.fetchReason(new ReasonLoader.ReasonCallback() {
            @Override
            public void onSuccess(ReasonEntity category) {
                ReasonResult result = new ReasonResult(category);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
               getUseCaseCallback().onError(e);
            }
        });
    }

}
