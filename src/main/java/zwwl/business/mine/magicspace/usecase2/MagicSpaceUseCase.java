/*
 * Use case that loads one student's space info. executeUseCase takes a SpaceRequest and asks the
 * repository for that student id, and the entity that comes back is wrapped in a SpaceResponse for
 * the use-case callback. Repository errors go to the same callback's onError. SpaceRequest and
 * SpaceResponse implement the UseCase value interfaces so the base class can carry them.
 */
package zwwl.business.mine.magicspace.usecase2;

import component.struct.usecase.UseCase;

import zwwl.business.mine.magicspace.data.repository.CachingSpaceRepository;
import zwwl.business.mine.magicspace.data.repository.SpaceRepository;
import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public class MagicSpaceUseCase extends UseCase<MagicSpaceUseCase.SpaceRequest, MagicSpaceUseCase.SpaceResponse> {


    private final CachingSpaceRepository repository;

    public MagicSpaceUseCase(CachingSpaceRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(SpaceRequest requestValues) {

        SpaceRequest spaceRequest = (SpaceRequest) requestValues;
        fetchSpaceInfo(spaceRequest);
    }

    protected void fetchSpaceInfo(SpaceRequest spaceRequest) {
        repository.fetchSpace(spaceRequest.studentId, new SpaceRepository.RepositoryCallback() {

            @Override
            public void onSuccess(MagicSpaceEntity space) {
                SpaceResponse spaceResponse = new SpaceResponse(space);
                // The use-case callback is looked up when the result arrives, not when the request
                // starts, so whichever callback is set at that moment receives the response.
                getUseCaseCallback().onSuccess(spaceResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });


    }

    public static final class SpaceResponse
            implements UseCaseResponseValue {


        public MagicSpaceEntity space;

        public SpaceResponse(MagicSpaceEntity space) {
            this.space = space;
        }
    }


    public static final class SpaceRequest
            implements UseCaseRequestValues {


        /**
         * A null id is passed on unchanged and ends up as the student_id request parameter.
         */
        public String studentId;

        public SpaceRequest(String studentId) {
            this.studentId = studentId;
        }
    }

}
