/*
 * Supplies the ranking feature's collaborators: a repository proxy stacked over an adapter and the
 * remote source, a fresh use case wrapping that proxy, and the runner from
 * UseCaseRunner.getInstance(). The proxy is shared through a weak reference.
 */
package business.video.rank.presentation.view;

import business.video.rank.data.repository.RankRepositoryProxy;
import business.video.rank.data.repository.adapter.RankRepositoryAdapter;
import business.video.rank.data.remote.RankRemoteSourceImpl;
import business.video.rank.usecase.RankUseCase;
import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class RankProvider
{
    public static WeakReference<RankRepositoryProxy> presenterCache;
    
    public static RankRepositoryProxy getPresenter()
    {
        // The proxy survives only while something else holds it strongly; once it is collected, a
        // new chain is built and cached again.
        RankRepositoryProxy presenter = (presenterCache == null) ? null : presenterCache.get();
        if (presenter == null)
        {
            presenter = new RankRepositoryProxy(
                    new RankRepositoryAdapter(new RankRemoteSourceImpl())
                                                                                                  );
            presenterCache = new WeakReference<RankRepositoryProxy>(presenter);
        }
        return presenter;
    }
    
    public static RankUseCase getUseCase()
    {
        return new RankUseCase(getPresenter());
    }
    
    public static UseCaseRunner getStructManager()
    {
        return UseCaseRunner.getInstance();
    }
}
