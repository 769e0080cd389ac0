package component.thread.api;

/**
 * A stage body without cancellation; TaskBuilder wraps it in DelegateTask to join a chain.
 */
public interface Processor<Input, Output> {
    /**
     * Runs the job body.
     *
     * @param input the value received from the previous stage in the pipeline
     * @return the value produced by this stage, passed to the next stage
     */
    Output run(Input input);
}
