/*
 * Adapts a Processor to the Job interface: run hands the input straight to the wrapped processor
 * and returns its output, while the job reports itself as not cancellable and cancel does nothing.
 */
package component.thread.wrapper;

import component.thread.api.Job;
import component.thread.api.Processor;

/**
 * 将一个Processor包装为不可取消的Job
 */
public class DelegateTask<Input, Output> implements Job<Input, Output> {
    private Processor<Input, Output> delegate;

    public DelegateTask(Processor<Input, Output> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Output run(Input input) {
        return this.delegate.run(input);
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void cancel() {

    }
}
