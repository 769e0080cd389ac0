/*
 * Turns a RankRequest into a repository ranking fetch and wraps the returned entity in a
 * RankResponse for the use-case callback supplied by the UseCase base. Errors are passed on
 * untouched. The request and response types are plain public-field holders, built by the presenter
 * and read back by it.
 */
package business.video.rank.usecase;

import business.video.rank.data.model.RankEntity;
import business.video.rank.data.repository.RankRepository;
import business.video.rank.data.repository.RankRepositoryProxy;

import component.struct.usecase.UseCase;

public class RankUseCase extends UseCase {
    RankRepositoryProxy repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        // Any other request type fails here with a ClassCastException.
        RankRequest request = (RankRequest) requestValues;
        fetchRank(request);
    }

    public RankUseCase(RankRepositoryProxy repository) {
        this.repository = repository;
    }

    protected void fetchRank(RankRequest request) {
        // Results go to whatever callback the base class holds at the moment the fetch completes.
        repository.fetchRank(request.dimension, request.rankType, request.subject, request.courseId, request.lessonId, request.classId, new RankRepository.RankCallback() {
            @Override
            public void onSuccess(RankEntity entity) {
                RankResponse response = new RankResponse(entity);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class RankRequest implements UseCaseRequestValues {
        public String dimension;
        public String rankType;
        public String courseId;
        public String subject;
        public String lessonId;
        public String classId;


        /**
         * The parameter order differs from the field order, so callers must follow this signature
         * rather than the fields.
         */
        public RankRequest(String dimension, String rankType, String subject, String courseId, String lessonId, String classId) {
            this.dimension = dimension;
            this.rankType = rankType;
            this.subject = subject;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.classId = classId;
        }

    }

    public static final class RankResponse implements UseCaseResponseValue {

        public RankEntity rank;

        public RankResponse(RankEntity rank) {
            this.rank = rank;
        }
    }
}
