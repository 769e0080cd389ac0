/*
 * Repository contract for reporting a live notice state, taking the remote source's parameters and
 * answering asynchronously with the entity or an exception.
 */
package business.video.livingnotice.data.repository;

import business.video.livingnotice.data.model.ReportLiveStateEntity;

public interface NoticeRepository {
    void reportLiveState(String roomId, String channelId, String noticeType, String userId, String lessonId, RepositoryCallback callback);

    interface RepositoryCallback {
        void onSuccess(ReportLiveStateEntity data);

        void onError(Exception e);
    }
}
