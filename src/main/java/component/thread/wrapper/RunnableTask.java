/*
 * Adapts a Runnable to the Job interface: run ignores its input, executes the runnable on the
 * calling thread and returns null, and cancellation is not supported.
 */
package component.thread.wrapper;

import component.thread.api.Job;

/**
 * 封装一个普通的Runnable
 */
public class RunnableTask<Input, Output> implements Job<Input, Output> {
    private Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Output run(Input input) {
        runnable.run();
        return null;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void cancel() {

    }
}
