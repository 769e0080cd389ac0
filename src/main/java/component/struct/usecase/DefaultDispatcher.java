/*
 * Sends use-case work to ThreadManager's IO threads and delivers success or error callbacks on the
 * main thread. Every method calls ThreadManager.getInstance, which throws unless ThreadManager was
 * initialized first. Each call builds a new task and submits it at once, so each method returns
 * without waiting for the callback to run.
 */
package component.struct.usecase;

import component.thread.ThreadManager;

public class DefaultDispatcher implements ThreadDispatcher {
    @Override
    public void post(Runnable runnable) {
        ThreadManager.getInstance().submit(runnable).onIo().submit();
    }

    @Override
    public <V extends UseCase.UseCaseResponseValue> void dispatchSuccess(final V response,
                                                                         final UseCase.UseCaseCallback<V> callback) {
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        }).onMainThread().submit();
    }

    @Override
    public <V extends UseCase.UseCaseResponseValue> void dispatchError(final Exception exception,
                                                                       final UseCase.UseCaseCallback<V> callback) {
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                callback.onError(exception);
            }
        }).onMainThread().submit();
    }
}
