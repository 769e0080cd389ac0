/*
 * Runs use cases through a ThreadDispatcher. execute stores the request values on the use case and
 * wraps the caller's callback in CallbackWrapper before posting run to the dispatcher. When the
 * use case reports a result, the wrapper hands it back to the runner, which forwards it to the
 * dispatcher's success or error delivery, so results arrive on whatever thread the dispatcher
 * picks. The request values and callback are set before posting, so they are in place when run
 * starts.
 */
package component.struct.usecase;

/**
 * 执行用例
 */
public class UseCaseRunner {
    private static UseCaseRunner instance;
    private final ThreadDispatcher executor;

    public UseCaseRunner(ThreadDispatcher executor) {
        this.executor = executor;
    }

    public <T extends UseCase.UseCaseRequestValues, R extends UseCase.UseCaseResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<? extends R> callback) {
        useCase.setRequestValues(values);
        // The unchecked cast lets a callback typed for a subtype of R be wrapped as a callback for
        // R.
        useCase.setUseCaseCallback(new CallbackWrapper<R>((UseCase.UseCaseCallback<R>) callback, this));
        executor.post(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public <V extends UseCase.UseCaseResponseValue> void notifySuccess(final V response,
                                                                       final UseCase.UseCaseCallback<V> useCaseCallback) {
        executor.dispatchSuccess(response, useCaseCallback);
    }

    private <V extends UseCase.UseCaseResponseValue> void notifyError(final Exception exception,
                                                                      final UseCase.UseCaseCallback<V> useCaseCallback) {
        executor.dispatchError(exception, useCaseCallback);
    }

    /**
     * The first call creates a runner backed by DefaultDispatcher; later calls return that same
     * runner.
     */
    public static UseCaseRunner getInstance() {
        if (instance == null) {
            instance = new UseCaseRunner(new DefaultDispatcher());
        }
        return instance;
    }

    private static final class CallbackWrapper<V extends UseCase.UseCaseResponseValue> implements UseCase.UseCaseCallback<V> {

        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseRunner runner;

        public CallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseRunner runner) {
            this.callback = callback;
            this.runner = runner;
        }

        @Override
        public void onSuccess(V response) {
            runner.notifySuccess(response, callback);
        }

        @Override
        public void onError(Exception exception) {
            runner.notifyError(exception, callback);
        }
    }
}
