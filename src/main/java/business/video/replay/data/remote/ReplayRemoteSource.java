/*
 * Contract for the network layer: one call fetches replay info for a course, lesson, class and
 * student, the other posts a watch report. Both answer asynchronously through their own callback
 * interface, whose onSuccess carries the parsed entity and whose onError carries the failure.
 */
package business.video.replay.data.remote;

import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;

public interface ReplayRemoteSource {
    void fetchReplayInfo(String courseId, String lessonId, String classId, String studentId,
                         ReplayInfoCallback callback);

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
