/*
 * Lazily created singleton that tracks activities as weak references in push order, so a tracked
 * activity can still be garbage-collected. peek returns the newest entry, remove drops an activity
 * by identity and finishes it, and finishAll finishes and removes the top entry until the stack is
 * empty.
 */
package pass.uniform.custom.stack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * 自定义 activity 栈的管理
 */
public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<WeakReference<Activity>> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {

        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public WeakReference<Activity> peek() {
        if (activities.empty()) {
            return null;
        }
        return activities.lastElement();
    }


    public void remove(Activity activity) {
        if (activity == null) {
            return;
        }
        // Scans from the oldest entry and drops collected ones on the way; entries after the match
        // are not cleaned.
        for (Iterator<WeakReference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> activityRef = iterator.next();
            if (activityRef == null || activityRef.get() == null) {
                // 清除引用已经结束的Activity
                iterator.remove();
            } else if (activityRef.get() == activity) {
                iterator.remove();
                break;
            }
        }
        // The activity is finished even when it was not in the stack, unless it is already
        // finishing or only being recreated for a configuration change.
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public void finishReference(WeakReference<Activity> reference) {
        if (reference != null) {
            // WeakReference uses identity equality, so only this exact reference object is
            // removed.
            activities.remove(reference);
        }
        if (reference != null && reference.get() != null && !reference.get().isFinishing()) {
            reference.get().finish();
        }
    }

    public void finishAll() {
        if (activities != null) {
            // Each pass removes the top entry, so the loop ends; an entry whose activity was
            // collected is removed without a finish call.
            while (activities.size() > 0) {
                WeakReference<Activity> peek = peek();
                if (peek == null) {
                    return;
                } else {
                    finishReference(peek);
                }
            }
        }
    }

}
