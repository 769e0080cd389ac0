/*
 * One stage of a chain. It runs its Job on the input left by the previous stage and hands the
 * output to the next stage. Then it reports back to ThreadCenter: executeItem when a successor
 * exists, onItemFinished otherwise. The volatile status moves from Pending through Dispatched and
 * OnProgressing to Done, or to Cancelled. run, ThreadCenter's queue scan and cancellation all read
 * it. All items of a chain share one TaskState, which is moved forward to point at the stage now
 * due.
 */
package component.thread.constants;

import component.thread.api.Cancellable;
import component.thread.api.Job;
import component.thread.center.ThreadCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThreadItem<Input, Output> implements Cancellable, Runnable {

    private  ThreadCenter center;
    private Job<Input, Output> job;
    private ThreadType threadType;
    private Input input;
    private Output output;
    private ThreadItem next;
    private TaskState taskState;
    /**
     * Volatile because the status is written on the running thread and read by the dispatch thread
     * and the main thread.
     */
    private volatile int status;
    public static final int Pending=0;
    public static final int Dispatched=1;
    public static final int OnProgressing=2;
    public static final int Cancelling = 3;
    public static final int Cancelled = 4;
    public static final int Done = 5;
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{}


    public ThreadItem(ThreadCenter center,Job<Input, Output> job, ThreadType threadType) {
        this.center=center;
        this.job = job;
        this.threadType = threadType;
    }

    public void setNext(ThreadItem next) {
        this.next = next;
    }

    public ThreadItem getNext() {
        return next;
    }

    public ThreadType getThreadType() {
        return threadType;
    }
    /**
     * Private, because only the previous stage's run sets it, just before this item is scheduled.
     */
    private void setInput(Input curInput) {
        this.input = curInput;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    /** Updates the execution status of this item (one of the {@link State} constants). */
    public void setStatus(int status){this.status=status;}

    /** Returns the current execution status (one of the {@link State} constants). */
    public int getStatus(){return this.status;}


    @Override
    public void run() {
        // Only a Dispatched item runs (or a finished delayed one again, when periodic). Cancelled
        // or started items return here.
        if (status != Dispatched && !(status == Done && taskState.getState() == 2)) return;
        status=OnProgressing;
        // A job that throws leaves the status at OnProgressing and skips both callbacks below.
        output=job.run(input);
        status=Done;
        if (next!=null){
            next.setInput(output);
            // Cancelling the shared TaskState later starts from this successor.
            taskState.setItem(next);
            // This item, not next, is passed so ThreadCenter can release this item's slot and then
            // read its successor.
            center.executeItem(this);
        }else {
            center.onItemFinished(this);
        }
    }

    @Override
    public boolean isCancellable() {
        return job.isCancellable();
    }

    @Override
    public void cancel() {
        // While job.cancel runs, the status reads Cancelling. Afterwards, run returns at its first
        // check.
        status=Cancelling;
        job.cancel();
        status=Cancelled;
    }
}
