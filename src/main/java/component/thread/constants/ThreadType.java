package component.thread.constants;

/**
 * Where a stage runs: CPU, IO and newThread on the worker pool (each with its own policy limit),
 * MainThread on the main looper.
 */
public enum ThreadType {
    CPU,
    IO,
    newThread,
    MainThread
}
