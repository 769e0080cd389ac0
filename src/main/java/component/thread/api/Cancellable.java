package component.thread.api;

/**
 * Implemented by jobs and by the ThreadItem stages that wrap them.
 */
public interface Cancellable {
    /** When true, a dispatched item is removed instead of being run. */
    boolean isCancellable();

    /** Requests cancellation. Only effective before the task starts running. */
    void cancel();
}
