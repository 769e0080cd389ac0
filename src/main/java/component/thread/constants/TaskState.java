package component.thread.constants;

/**
 * One submitted chain: the stage currently running or next to run, and the submission mode.
 */
public class TaskState {
    /**
     * Volatile because ThreadItem.run advances it from a worker thread.
     */
    private volatile  ThreadItem item;
    private int state;

    public void setItem(ThreadItem item) {
        this.item = item;
    }

    public ThreadItem getItem() {
        return item;
    }

    /** Sets how the task is submitted: 0 normal, 1 urgent, 2 delayed. */
    public void setState(int state) {
        this.state = state;
    }

    /** Returns how the task is submitted: 0 normal, 1 urgent, 2 delayed. */
    public int getState() {
        return state;
    }
}
