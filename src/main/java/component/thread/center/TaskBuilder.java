package component.thread.center;

import component.thread.api.Job;
import component.thread.api.Processor;
import component.thread.constants.TaskState;
import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;
import component.thread.wrapper.DelegateTask;

/**
 * Fluent builder for composing and submitting a chain of {@link Job} stages.
 */
public class TaskBuilder {
    /**
     * Created by the first chainItem and shared by every stage. Its item starts as the chain head
     * and is advanced by ThreadItem.run.
     */
    private TaskState task;
    private Job job;
    private ThreadType threadType;
    private ThreadItem lastItem;
    private boolean hasStarted=false;
    private boolean isFinished=false;


    private ThreadCenter center;

    public TaskBuilder(ThreadCenter center) {
        this.center = center;
    }

    /**
     * Resets the type to newThread, so onIo or onMainThread must come after withJob.
     */
    public TaskBuilder withJob(Job job){
        this.job=job;
        this.threadType=ThreadType.newThread;
        return this;
    }

    public TaskBuilder onMainThread() {
        threadType=ThreadType.MainThread;
        return this;
    }

    public TaskBuilder onIo(){
        threadType=ThreadType.IO;
        return this;
    }

    public TaskBuilder onNewThread(){
        threadType=ThreadType.newThread;
        return this;
    }

    /* Other names the callers use for the same steps. */
    public TaskBuilder onMain() { return onMainThread(); }
    public TaskBuilder onIoThread() { return onIo(); }
    public TaskBuilder onIO() { return onIo(); }
    public TaskBuilder onBackground() { return onNewThread(); }
    public TaskBuilder onBackgroundThread() { return onNewThread(); }
    public TaskBuilder inBackground() { return onNewThread(); }
    public TaskBuilder build() { return this; }
    public TaskBuilder next(Processor processor) { return withProcessor(processor); }
    public TaskState execute() { return submit(); }
    public TaskState execute(long delay) { return submitAfter(delay); }
    public TaskState executeDelayed(long delay) { return submitAfter(delay); }
    public TaskState executeDelay(long delay) { return submitAfter(delay); }
    public TaskState schedule(long delay) { return submitAfter(delay); }
    public TaskState delay(long delay) { return submitAfter(delay); }
    public TaskState runDelayed(long delay) { return submitAfter(delay); }

    /**
     * Closes the stage configured so far, then adds the wrapped processor as the next stage.
     */
    public TaskBuilder withProcessor(Processor processor){
        DelegateTask delegateTask=new DelegateTask(processor);
        return chain(delegateTask);
    }

    /**
     * Appends a job to the chain and returns the same builder,
     * allowing further configuration before the next {@code chain()} call
     * or {@link #submit()}.
     *
     * @param job the next job in the chain
     * @return this builder
     */
    public TaskBuilder chain(Job job) {
        // The current job is closed with its current thread type before the new job replaces it.
        chainItem();
        return withJob(job);
    }

    /** Submits the entire built chain for immediate execution. */
    public TaskState submit() {
        // The last configured stage is closed here. Calling any submit method again appends
        // another item to the same chain.
        chainItem();
        task.setState(0);
        center.execute(task);
        return task;
    }

    /**
     * Submits the entire built chain as a high-priority task that bypasses
     * the thread policy limit.
     */
    public TaskState submitNow() {
        chainItem();
        task.setState(1);
        center.execute(task);
        return task;
    }

    /**
     * Submits the built chain for delayed execution (one-shot).
     */
    public TaskState submitAfter(long delay) {
        return submitPeriodic(delay, 0);
    }

    /**
     * Submits the built chain as a periodic task with the given initial delay
     * and repeat interval. Pass {@code 0} as {@code interval} for one-shot delayed execution.
     */
    public TaskState submitPeriodic(long delay, long interval) {
        // The delay must be positive; zero or negative throws before anything is chained.
        if (delay<=0)
            throw new RuntimeException("delay time can not be 0, you can call execute() method if your mission need not be belayed");
        chainItem();
        task.setState(2);
        center.executeDelayed(task, delay, interval);
        return task;
    }

    private void chainItem() {
        // The first item created becomes the task's head.
        ThreadItem item=new ThreadItem(center,job,threadType);
        if (task==null){
            task=new TaskState();
            task.setItem(item);
        }
        item.setTaskState(task);
        if (lastItem!=null){
            lastItem.setNext(item);
        }
        lastItem=item;
    }
}
