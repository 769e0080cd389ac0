/*
 * Adapts the remote source to the repository contract. The report goes straight to the remote
 * source, and its success or error is relayed to the caller's repository callback.
 */
package business.video.livingnotice.data.repository.remote;

import business.video.livingnotice.data.model.ReportLiveStateEntity;
import business.video.livingnotice.data.remote.NoticeRemoteSource;
import business.video.livingnotice.data.repository.NoticeRepository;

/**
 * 远程仓库
 */
public class RemoteNoticeRepository implements NoticeRepository {

    private final NoticeRemoteSource remote;

    public RemoteNoticeRepository(NoticeRemoteSource remote) {
        this.remote = remote;
    }

    @Override
    public void reportLiveState(String roomId, String channelId, String noticeType, String
            userId, String lessonId, final RepositoryCallback callback) {
        remote.reportLiveState(roomId, channelId, noticeType, userId, lessonId, new NoticeRemoteSource.RemoteCallback() {
            @Override
            public void onSuccess(ReportLiveStateEntity data) {
                // A null repository callback is allowed, in which case results are dropped instead
                // of raising a NullPointerException.
                if (callback != null) {
                    callback.onSuccess(data);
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
