package component.struct.usecase;

/**
 * One unit of business logic. UseCaseRunner sets the request values and callback, then calls run
 * on a worker; the subclass reports its outcome through getUseCaseCallback().
 *
 * @param <Q> the request values the use case takes
 * @param <P> the response value it reports
 */
public abstract class UseCase<Q extends UseCase.UseCaseRequestValues, P extends UseCase.UseCaseResponseValue> {

    private Q mRequestValues;

    private UseCaseCallback<P> mUseCaseCallback;

    public UseCase() {
    }

    public void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }

    /**
     * Runs the body with the values set last.
     */
    public void run() {
        executeUseCase(mRequestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /**
     * Data passed to a request.
     */
    public interface UseCaseRequestValues {
    }

    /**
     * Data received from a request.
     */
    public interface UseCaseResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Exception exception);
    }
}
