/*
 * Adapts the ranking remote source to the repository interface by wrapping the caller's callback
 * in a remote one. Results and errors pass through unchanged, and a null caller callback simply
 * drops them.
 */
package business.video.rank.data.repository.adapter;

import business.video.rank.data.model.RankEntity;
import business.video.rank.data.remote.RankRemoteSource;
import business.video.rank.data.remote.RankRemoteSource.RankRemoteCallback;
import business.video.rank.data.repository.RankRepository;

public class RankRepositoryAdapter implements RankRepository {

    private final RankRemoteSource remoteSource;

    public RankRepositoryAdapter(RankRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchRank(String dimension, String rankType, String subject, String courseId, String lessonId, String classId, RankCallback callback) {
        // Because this wrapper is never null, the remote source can call it without checking.
        remoteSource.fetchRank(dimension, rankType, subject, courseId, lessonId, classId, new RankRemoteCallback() {
            @Override
            public void onSuccess(RankEntity entity) {
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
