/*
 * Builds the space data chain, with the network source inside the remote repository inside the
 * caching wrapper, and creates use cases on top of it.
 */
package zwwl.business.mine.magicspace.presentation.provider;

import java.lang.ref.WeakReference;

import zwwl.business.mine.magicspace.usecase2.MagicSpaceUseCase;
import zwwl.business.mine.magicspace.data.remote.NetSpaceRemoteSource;
import zwwl.business.mine.magicspace.data.repository.CachingSpaceRepository;
import zwwl.business.mine.magicspace.data.repository.remote.RemoteSpaceRepository;

public class MagicSpaceProvider {

    public static WeakReference<CachingSpaceRepository> instance;

    public static CachingSpaceRepository getInstance() {
        // The shared repository is held only weakly, so it lives only while a caller keeps a
        // strong reference. Once it has been collected, the next call builds a fresh chain.
        CachingSpaceRepository repository = instance == null ? null : instance.get();
        if (repository == null) {
            repository = new CachingSpaceRepository(new RemoteSpaceRepository(new NetSpaceRemoteSource()));
            instance = new WeakReference<>(repository);
        }
        return repository;
    }


    public static MagicSpaceUseCase provideUseCase() {

        // Each call returns a new use case, but all of them share whichever repository getInstance
        // currently holds.
        return new MagicSpaceUseCase(getInstance());
    }


}
