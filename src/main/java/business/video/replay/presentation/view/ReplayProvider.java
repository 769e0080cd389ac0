/*
 * Builds the replay object graph: a remote source wrapped by an adapter, which is wrapped by a
 * proxy and shared through a weakly held static reference. It also provides factories for the two
 * use cases and the shared runner.
 */
package business.video.replay.presentation.view;

import business.video.replay.data.remote.ReplayRemoteSourceImpl;
import business.video.replay.data.repository.ReplayRepositoryProxy;
import business.video.replay.data.repository.adapter.ReplayRepositoryAdapter;
import business.video.replay.usecase.GetReplayUseCase;
import business.video.replay.usecase.ReportReplayUseCase;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class ReplayProvider {
    public static WeakReference<ReplayRepositoryProxy> instance;

    public static ReplayRepositoryProxy getRepository(){
        // The cached proxy survives only while something, such as a use case's repository field,
        // holds it strongly; once it is collected, the next call builds a fresh chain.
        ReplayRepositoryProxy repository = instance == null ? null : instance.get();
        if(repository == null){
            repository = new ReplayRepositoryProxy(
                            new ReplayRepositoryAdapter(
                                    new ReplayRemoteSourceImpl()
                            )
                    );
            instance = new WeakReference<>(repository);
        }
        return repository;
    }

    public static GetReplayUseCase createReplayUseCase() {
        return new GetReplayUseCase(getRepository());
    }

    public static ReportReplayUseCase createReportUseCase() {
        return new ReportReplayUseCase(getRepository());
    }


    public static UseCaseRunner getExecutor() {
        return UseCaseRunner.getInstance();
    }

}
