/*
 * Forwards both repository calls unchanged to the wrapped repository; ReplayProvider builds it
 * around an adapter, and the use cases take this concrete type.
 */
package business.video.replay.data.repository;

import business.video.replay.data.model.ReportReqEntity;

public class ReplayRepositoryProxy implements ReplayRepository {

    private ReplayRepository source;

    public ReplayRepositoryProxy(ReplayRepository source) {
        // There is no null check here, so a null source makes every call throw
        // NullPointerException.
        this.source = source;
    }

    @Override
    public void fetchReplayInfo(String courseId, String lessonId, String classId, String studentId, ReplayInfoCallback callback) {
        source.fetchReplayInfo(courseId, lessonId, classId, studentId, callback);
    }

    @Override
    public void reportWatch(ReportReqEntity request, ReportCallback callback) {
        source.reportWatch(request, callback);
    }
}
