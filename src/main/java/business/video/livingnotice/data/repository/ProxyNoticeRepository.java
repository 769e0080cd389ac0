/*
 * Passes every report call unchanged to the repository given at construction, so NoticeProvider
 * can hand out this one type with the remote repository behind it.
 */
package business.video.livingnotice.data.repository;

/**
 * 互动仓库代理类
 */
public class ProxyNoticeRepository implements NoticeRepository {

    NoticeRepository delegate;

    public ProxyNoticeRepository(NoticeRepository repository) {
        delegate = repository;
    }

    @Override
    public void reportLiveState(String roomId, String channelId, String noticeType,
                                String userId, String lessonId, RepositoryCallback callback) {
        delegate.reportLiveState(roomId, channelId, noticeType, userId, lessonId, callback);
    }
}
