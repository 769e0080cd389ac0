/*
 * Wires the lesson status chain, remote source inside adapter inside proxy, and caches the proxy
 * behind a weak reference. Use cases made here share that proxy while something else still holds
 * it; once it is collected, the next call builds a fresh chain.
 */
package business.video.livingstate.factory;

import business.video.livingstate.data.remote.LivingStateRemoteSource;
import business.video.livingstate.data.remote.LivingStateRemoteSourceImpl;
import business.video.livingstate.data.repository.LivingStateRepositoryProxy;
import business.video.livingstate.data.repository.adapter.LivingStateRepositoryAdapter;
import business.video.livingstate.usecase.LivingStateUseCase;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;

public class LivingStateFactory {

    public static WeakReference<LivingStateRepositoryProxy> instance;

    public static LivingStateRepositoryProxy getRepository() {
        // A null reference and a cleared one both lead to rebuilding.
        LivingStateRepositoryProxy repository = instance == null ? null : instance.get();
        if (repository == null) {
            LivingStateRemoteSource remoteSource = new LivingStateRemoteSourceImpl();
            LivingStateRepositoryAdapter adapter = new LivingStateRepositoryAdapter(remoteSource);
            repository = new LivingStateRepositoryProxy(adapter);
            instance = new WeakReference<>(repository);
        }
        return repository;
    }

    public static LivingStateUseCase createUseCase() {
        return new LivingStateUseCase(getRepository());
    }

    /**
     * Returns the runner singleton rather than a new instance.
     */
    public static UseCaseRunner getExecutor() {
        return UseCaseRunner.getInstance();
    }

}
