/*
 * Repository-level contract that mirrors the remote source: it fetches replay info for four ids or
 * reports a watch request. Each call answers through a callback of this interface rather than the
 * remote ones, so use cases do not depend on the network types.
 */
package business.video.replay.data.repository;

import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;

public interface ReplayRepository {

    void fetchReplayInfo(String courseId, String lessonId, String classId, String studentId,
                         ReplayRepository.ReplayInfoCallback callback);

    void reportWatch(ReportReqEntity request,ReportCallback callback); // 上报观看行为

    interface ReplayInfoCallback {
        void onSuccess(RePlayEntity data);
        void onError(Exception e);

    }

    interface ReportCallback {
        void onSuccess(ReportEntity data);
        void onError(Exception e);

    }
}
