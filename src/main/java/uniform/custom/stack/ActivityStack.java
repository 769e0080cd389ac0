/*
 * Keeps a process-wide stack of weak references to activities, so tracked activities can still be
 * garbage collected; push adds to the top, the getters read the top two entries, and remove drops
 * an entry and finishes that activity.
 */
package uniform.custom.stack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<WeakReference<Activity>> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    /**
     * Created lazily without synchronisation; the static stack is allocated by the constructor, so
     * it exists only after the first getInstance call.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        }
        // Returns null for an empty stack or when the top activity has been collected; a cleared
        // entry stays on top until remove prunes it.
        return activities.lastElement().get();
    }

    /**
     * 获取栈顶下方的上一个Activity
     */
    public Activity getPreviousActivity() {
        if(activities.size()>1){
            return activities.get(activities.size()-2).get();
        }else {
            return null;
        }
    }

    /**
     * 移除指定的Activity
     */
    public void remove(Activity ac) {
        if (ac != null) {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> reference = it.next();
                // Cleared references met before the match are pruned; the scan stops at the first
                // match and leaves later entries untouched.
                if (reference == null || reference.get() == null) {
                    it.remove();
                } else {
                    if (reference.get() == ac) {
                        it.remove();
                        break;
                    }
                }
            }
            // The activity is finished even when it was not found in the stack, unless it is
            // already finishing or being recreated for a configuration change.
            if (!ac.isFinishing() && !ac.isChangingConfigurations()) {
                ac.finish();
            }
        }
    }

    public boolean hasActivity(Class clz) {
        boolean hasActivity = false;
        Iterator iterator = this.activities.iterator();

        while(iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = (WeakReference)iterator.next();
            Activity activity = (Activity)activityWeakReference.get();
            // Exact class match: an instance of a subclass of clz does not count.
            if (activity != null && activity.getClass().equals(clz)) {
                hasActivity = true;
                break;
            }
        }

        return hasActivity;
    }

}
