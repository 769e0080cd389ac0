package zwwl.business.mine.magicspace.presentation.provider;

import java.lang.ref.WeakReference;

import zwwl.business.mine.magicspace.usecase2.MagicSpaceUseCase;
import zwwl.business.mine.magicspace.data.remote.NetSpaceRemoteSource;
import zwwl.business.mine.magicspace.data.repository.CachingSpaceRepository;
import zwwl.business.mine.magicspace.data.repository.remote.RemoteSpaceRepository;

public class MagicSpaceProvider {

    public static WeakReference<CachingSpaceRepository> instance;

    public static CachingSpaceRepository getInstance() {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<>(new CachingSpaceRepository(new RemoteSpaceRepository(new NetSpaceRemoteSource())));
        }
        return instance.get();
    }


    public static MagicSpaceUseCase provideUseCase() {

        return new MagicSpaceUseCase(getInstance());
    }


}
