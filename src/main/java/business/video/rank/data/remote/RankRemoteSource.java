/*
 * Declares the ranking fetch with six string filters, reporting the parsed entity or an exception
 * through a two-method callback.
 */
package business.video.rank.data.remote;

import business.video.rank.data.model.RankEntity;

public interface RankRemoteSource {

    interface RankRemoteCallback {

        void onSuccess(RankEntity entity);

        void onError(Exception e);
    }

    void fetchRank(String dimension, String rankType, String subject, String courseId, String lesson_id, String classId, RankRemoteCallback callback);

}
