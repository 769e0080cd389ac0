/*
 * Wires the submit feature. getDataSource builds the chain proxy, then SubmitDataSourceImpl, then
 * SubmitRemoteDataSourceImpl, and keeps the proxy only through a weak reference. It is reused
 * while still referenced elsewhere and rebuilt once collected. createUseCase returns a new
 * SubmitUseCase over that shared source.
 */
package zwwl.business.live.submit.injection;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;

import zwwl.business.live.submit.data.remote.SubmitRemoteDataSourceImpl;
import zwwl.business.live.submit.data.repository.SubmitDataSourceProxy;
import zwwl.business.live.submit.data.repository.impl.SubmitDataSourceImpl;
import zwwl.business.live.submit.usecase.SubmitUseCase;

public class SubmitInjector {
    public static WeakReference<SubmitDataSourceProxy> instance;
    public static SubmitDataSourceProxy getDataSource(){
        // get() is read once into a local, so a collection between the check and the return cannot
        // yield null.
        SubmitDataSourceProxy proxy = null==instance ? null : instance.get();
        if (null==proxy){
            proxy = new SubmitDataSourceProxy(new SubmitDataSourceImpl(new SubmitRemoteDataSourceImpl()));
            instance = new WeakReference<>(proxy);
        }

        return proxy;
    }

    public static SubmitUseCase createUseCase(){

        return new SubmitUseCase(getDataSource());
    }

    public static UseCaseRunner getUseCaseExecutor() {
        // Every caller receives the same runner instance.
        return UseCaseRunner.getInstance();
    }
}
