/*
 * Builds the notice chain: a cached proxy repository wrapping a remote repository over the network
 * source. It also hands out a fresh report use case bound to that repository, and the shared use
 * case runner.
 */
package business.video.livingnotice.facade;

import business.video.livingnotice.data.remote.NoticeRemoteSource;
import business.video.livingnotice.data.remote.NoticeRemoteSourceImpl;
import business.video.livingnotice.data.repository.ProxyNoticeRepository;
import business.video.livingnotice.data.repository.remote.RemoteNoticeRepository;
import business.video.livingnotice.usecase.ReportLiveStateUseCase;
import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class NoticeProvider {
    /**
     * Held only weakly, so once no caller keeps the proxy it can be garbage collected and the next
     * request builds a new chain.
     */
    public static WeakReference<ProxyNoticeRepository> repositoryRef;

    public static ProxyNoticeRepository getNoticeRepository() {
        ProxyNoticeRepository repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            NoticeRemoteSource remote = new NoticeRemoteSourceImpl();
            RemoteNoticeRepository remoteRepository = new RemoteNoticeRepository(remote);
            repository = new ProxyNoticeRepository(remoteRepository);
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static ReportLiveStateUseCase getNoticeController() {
        // Each call creates a new use case, but all of them share the cached repository while it
        // is still alive.
        return new ReportLiveStateUseCase(getNoticeRepository());
    }

    public static UseCaseRunner getStructManager() {
        return UseCaseRunner.getInstance();
    }
}
