package component.thread.api;

/**
 * Represents a cancellable callable task that accepts an input and produces
 * an output.
 *
 * @param <Input>  the type of value passed into the job
 * @param <Output> the type of result returned by the job
 */
public interface Job<Input, Output> extends Cancellable,Processor<Input, Output> {

}
