/*
 * Declares the repository-level ranking fetch with six string filters and a callback separate from
 * the remote one.
 */
package business.video.rank.data.repository;

import business.video.rank.data.model.RankEntity;

public interface RankRepository {

    interface RankCallback {
        void onSuccess(RankEntity rankModel);

        void onError(Exception e);
    }

    void fetchRank(String dimension, String rankType, String subject, String courseId, String lessonId, String classId, RankCallback callback);

}
