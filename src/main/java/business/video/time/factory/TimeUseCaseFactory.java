/*
 * Builds the time-reporting chain of remote source, repository and proxy, and creates use cases on
 * top of it. The proxy is cached behind a weak reference: while any use case still holds it, later
 * calls reuse the same chain, and once it is collected, getRepository builds a new one.
 */
package business.video.time.factory;

import business.video.time.data.remote.TimeRemoteDataImpl;
import business.video.time.data.source.TimeDataProxy;
import business.video.time.data.impl.TimeRepositoryImpl;
import business.video.time.usecase.TimeArrayUseCase;
import business.video.time.usecase.TimeUseCase;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class TimeUseCaseFactory {

    public static WeakReference<TimeDataProxy> instance;

    public static TimeDataProxy getRepository() {
        // A null reference and a cleared reference both lead to a rebuild.
        TimeDataProxy proxy = instance == null ? null : instance.get();
        if (proxy == null) {
            TimeRemoteDataImpl remote = new TimeRemoteDataImpl();
            TimeRepositoryImpl repository = new TimeRepositoryImpl(remote);
            proxy = new TimeDataProxy(repository);
            instance = new WeakReference<TimeDataProxy>(proxy);
        }
        return proxy;
    }

    public static TimeUseCase createTimeUseCase(){

        return new TimeUseCase(getRepository());
    }

    public static UseCaseRunner getUseCaseHandler(){
        return UseCaseRunner.getInstance();
    }

    public static TimeArrayUseCase createTimeArrayUseCase() {
        return new TimeArrayUseCase(getRepository());
    }
}
