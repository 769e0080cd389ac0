/*
 * Bridges the remote source to the repository interface. Each call is passed to the remote source
 * with an anonymous callback, which turns the remote callback's onSuccess or onError into the same
 * call on the repository callback. Values and exceptions pass through unchanged.
 */
package business.video.replay.data.repository.adapter;

import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;
import business.video.replay.data.remote.ReplayRemoteSource;
import business.video.replay.data.repository.ReplayRepository;

public class ReplayRepositoryAdapter implements ReplayRepository {
    private final ReplayRemoteSource remoteSource;

    public ReplayRepositoryAdapter(ReplayRemoteSource remoteSource){
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchReplayInfo(String courseId, String lessonId, String classId, String studentId, ReplayInfoCallback callback) {
        // A non-null wrapper is always passed down, so the null check happens here instead; with a
        // null caller callback the request still runs and its result is dropped.
        remoteSource.fetchReplayInfo(courseId, lessonId, classId, studentId, new ReplayRemoteSource.ReplayInfoCallback() {
            @Override
            public void onSuccess(RePlayEntity data) {
                if(null != callback)  callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if(null != callback)  callback.onError(e);
            }
        });
    }

    @Override
    public void reportWatch(ReportReqEntity request, ReportCallback callback) {
        remoteSource.reportWatch(request, new ReplayRemoteSource.ReportCallback() {
            @Override
            public void onSuccess(ReportEntity data) {
                if(null != callback)  callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                if(null != callback)  callback.onError(e);
            }

        });
    }
}
