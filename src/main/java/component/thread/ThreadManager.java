/*
 * Holds one process-wide ThreadManager, created on the first init call with either the given
 * ThreadPolicy or DefaultThreadPolicy. Its executor field holds a Scheduler, and the ThreadCenter
 * built from it and the same policy is stored in the field named scheduler. Each submit method
 * wraps its work as a Job and returns a new TaskBuilder bound to that ThreadCenter, where the
 * caller picks a thread and then calls submit. getInstance throws until an init method has run.
 */
package component.thread;

import android.content.Context;

import component.thread.api.Job;
import component.thread.api.Processor;
import component.thread.api.ThreadPolicy;
import component.thread.center.Scheduler;
import component.thread.center.TaskBuilder;
import component.thread.center.ThreadCenter;
import component.thread.policy.DefaultThreadPolicy;
import component.thread.wrapper.DelegateTask;
import component.thread.wrapper.RunnableTask;

public class ThreadManager {
    private Scheduler executor;
    private ThreadCenter scheduler;
    private static volatile ThreadManager instance;

    public static void init(Context mContext) {
        init2(mContext);
    }

    public static void init2(Context mContext) {
        ThreadManager.initWithPolicy(mContext, null);
    }

    /**
     * Once an instance exists, later calls are ignored, so a different policy passed later has no
     * effect.
     */
    public static synchronized void initWithPolicy(Context mContext, ThreadPolicy policy) {
        if (instance == null) {
            instance = new ThreadManager(mContext, policy);
        }
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("you need call init() in application onCreate() before call other method！");
        }
        return instance;
    }

    private ThreadManager(Context mContext, ThreadPolicy policy) {
        if (policy == null) {
            policy = new DefaultThreadPolicy();
        }
        executor = new Scheduler(mContext, policy);
        scheduler = new ThreadCenter(executor, policy);
    }

    public TaskBuilder submit(Runnable action) {
        return submitRequest(new RunnableTask(action));
    }

    public TaskBuilder submitTask(Processor processor) {
        return submitRequest(new DelegateTask(processor));
    }

    public TaskBuilder submitRequest(Job request) {
        return new TaskBuilder(scheduler).withJob(request);
    }

    /**
     * Clears the ThreadCenter first and then shuts down the Scheduler; the singleton itself is
     * kept.
     */
    public void shutdown() {
        scheduler.clear();
        executor.shutdown();
    }
}
