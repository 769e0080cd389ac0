/*
 * Decides which thread runs use-case work through post, and which thread delivers a result through
 * dispatchSuccess or dispatchError to a callback.
 */
package component.struct.usecase;

/**
 * 线程分配器
 */
public interface ThreadDispatcher {

    void post(Runnable runnable);

    <V extends UseCase.UseCaseResponseValue> void dispatchSuccess(V response,
                                                                  UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.UseCaseResponseValue> void dispatchError(Exception exception,
                                                                UseCase.UseCaseCallback<V> useCaseCallback);
}
