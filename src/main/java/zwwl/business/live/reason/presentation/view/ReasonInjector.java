/*
 * Wires the reason feature's objects. getDataSource builds the chain proxy, then
 * ReasonRepositoryImpl, then ReasonRepository, and holds the proxy only through a weak reference.
 * The proxy is therefore reused while something else still references it and rebuilt after it has
 * been collected. createUseCase wraps that shared source in a new ReasonUseCase.
 */
package zwwl.business.live.reason.presentation.view;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;

import zwwl.business.live.reason.data.repository.ReasonRepository;
import zwwl.business.live.reason.data.repository2.ReasonDataSourceProxy;
import zwwl.business.live.reason.data.repository.impl.ReasonRepositoryImpl;
import zwwl.business.live.reason.usecase.ReasonUseCase;

/**
 * 描述：回放原因注入类
 */

public class ReasonInjector {
    public static WeakReference<ReasonDataSourceProxy> instance;

    public static ReasonDataSourceProxy getDataSource(){
        // get() is read once into a local, so the proxy cannot be collected between the null check
        // and the return.
        ReasonDataSourceProxy proxy = null==instance ? null : instance.get();
        if (null==proxy){
            proxy = new ReasonDataSourceProxy(new ReasonRepositoryImpl(new ReasonRepository()));
            // The chain is rebuilt only when no instance exists or the previous one was collected.
            instance = new WeakReference<>(proxy);
        }

        return proxy;
    }
    public static ReasonUseCase createUseCase(){
        return new ReasonUseCase(getDataSource());
    }
    public static UseCaseRunner getUseCaseExecutor() {
        return UseCaseRunner.getInstance();
    }
}
