/*
 * Loads the live status for one live id and platform id through the repository and hands it to the
 * UseCase framework's callback. executeUseCase casts the request to LivingStateRequest,
 * loadLivingState makes the repository call, and a success is wrapped in a LivingStateResponse
 * while an error is passed on unchanged.
 */
package business.video.livingstate.usecase;

import business.video.livingstate.data.model.LivingStateEntity;
import business.video.livingstate.data.repository.LivingStateRepository;
import business.video.livingstate.data.repository.LivingStateRepositoryProxy;

import component.struct.usecase.UseCase;

public class LivingStateUseCase extends UseCase {

    private final LivingStateRepositoryProxy repository;

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues requestValues) {
        // Any other request type throws ClassCastException here.
        loadLivingState((LivingStateRequest) requestValues);
    }

    public LivingStateUseCase(LivingStateRepositoryProxy repository) {
        this.repository = repository;
    }

    protected void loadLivingState(final LivingStateRequest requestValues) {
        repository.fetchLivingState(requestValues.liveId, requestValues.platformId, new LivingStateRepository.LivingStateCallback() {
            @Override
            public void onSuccess(LivingStateEntity livingState) {
                // A null entity is wrapped as is; the caller must check response.livingState.
                LivingStateResponse response = new LivingStateResponse(livingState);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }


    /**
     * platformId may still be null when polling starts before any stream info was stored.
     */
    public static final class LivingStateRequest implements UseCase.UseCaseRequestValues {

        public String liveId;
        public String platformId;

        public LivingStateRequest(String liveId, String platformId) {
            this.liveId = liveId;
            this.platformId = platformId;
        }
    }
    public static final class LivingStateResponse implements UseCase.UseCaseResponseValue {
        public LivingStateEntity livingState;
        public LivingStateResponse(LivingStateEntity livingState) {
            this.livingState = livingState;
        }
    }
}
