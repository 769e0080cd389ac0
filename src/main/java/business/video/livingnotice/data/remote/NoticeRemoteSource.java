/*
 * Declares the asynchronous report of a live-room notice state, answered through a callback with
 * either the response entity or an exception.
 */
package business.video.livingnotice.data.remote;

import business.video.livingnotice.data.model.ReportLiveStateEntity;

/**
 * 互动提示远程数据源
 */
public interface NoticeRemoteSource {
    void reportLiveState(String roomId, String channelId, String noticeType,
                         String userId, String lessonId, RemoteCallback callback);

    interface RemoteCallback {
        void onSuccess(ReportLiveStateEntity data);

        void onError(Exception e);
    }
}
