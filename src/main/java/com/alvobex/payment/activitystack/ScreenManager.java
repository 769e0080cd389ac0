/*
 * Keeps a process-wide stack of weak references to activities, in the order they were pushed.
 * Callers use it to find the top or next-to-top screen, or to finish one screen, every screen but
 * one class, or all screens. Activities push on create and pop on destroy. Weak references let a
 * destroyed activity be collected even if it was never popped, and the pop and filter loops drop
 * such cleared entries as they pass.
 */
package com.alvobex.payment.activitystack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * activity管理类
 */
public class ScreenManager {
    /**
     * The stack is created in the private constructor, so it stays null until getInstance first
     * runs; finishAllActivity checks for that.
     */
    private static Stack<WeakReference<Activity>> activityStack;
    private static ScreenManager instance;

    private ScreenManager() {
        activityStack = new Stack<WeakReference<Activity>>();
    }

    // 单例模式
    public static ScreenManager getInstance() {
        // The first call builds the instance and the stack, and later calls reuse them.
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    // 添加指定的Activity到堆栈中
    public void pushActivity(Activity activity) {
        activityStack.add(new WeakReference<Activity>(activity));
    }

    // 获取当前Activity（堆栈中最后一个压入的）
    public Activity currentActivity() {

        // Unlike currentActivityWeakReference there is no empty check, so an empty stack makes
        // lastElement throw NoSuchElementException; a cleared reference returns null.
        return activityStack.lastElement().get();

    }

    // 获取当前Activity（堆栈中最后一个压入的）
    public WeakReference<Activity> currentActivityWeakReference() {
        if (activityStack.empty()) {
            return null;
        }

        return activityStack.lastElement();

    }

    // 获取前一个Activity（堆栈中最后一个的前一个压入的）
    public Activity getPreviousActivity() {
        if (activityStack.size() > 1) {
            // With stack [A, B, C] the size is 3 and index 1 gives B; fewer than two entries
            // yields null.
            return activityStack.get(activityStack.size() - 2).get();
        }
        return null;
    }

    // 获取前一个Activity（堆栈中最后一个的前一个压入的）
    public WeakReference<Activity> getPreviousActivityWeakReference() {
        if (activityStack.size() > 1) {
            return activityStack.get(activityStack.size() - 2);
        }
        return null;
    }

    // 结束当前Activity（堆栈中最后一个压入的）
    public void popActivity() {
        // Only finishes the top activity; its entry stays until that activity's own pop by
        // Activity removes it.
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    // 结束指定的Activity
    public void popActivity(Activity activity) {
        if (activity != null) {
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> weakReference = iterator.next();
                // Cleared references met before the match are dropped along the way; the loop
                // stops at the first match, so later entries are left as they are.
                if (weakReference == null || weakReference.get() == null) {
                    iterator.remove();
                } else if (weakReference.get() == activity) {
                    iterator.remove();
                    break;
                }
            }

            // An activity that is already finishing, or is being destroyed for a configuration
            // change, is not finished again.
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }

    // 结束指定的Activity
    public void popActivity(WeakReference<Activity> activityWR) {
        if (activityWR == null) {
            return;
        }
        // WeakReference does not override equals, so this removes by identity and needs the exact
        // object taken from the stack.
        activityStack.remove(activityWR);

        if (activityWR.get() != null) {
            if (!activityWR.get().isFinishing()) {
                activityWR.get().finish();
            }
        }

    }

    // 结束指定类名以外的Activity
    @SuppressWarnings({"rawtypes"})
    public void popActivityExcpetOne(Class cls) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference == null || weakReference.get() == null) {
                iterator.remove();
            } else {
                // The classes are compared exactly, so subclasses of cls are finished as well.
                if (!weakReference.get().getClass().equals(cls)) {
                    weakReference.get().finish();
                    iterator.remove();
                }
            }
        }
    }

    // 结束所有Activity
    public void finishAllActivity() {
        if (activityStack != null) {
            while (activityStack.size() > 0) {
                // Each pass removes the top entry, so the loop ends; the null check covers an
                // empty stack.
                WeakReference<Activity> activityWR = currentActivityWeakReference();
                if (activityWR == null) {
                    break;
                }
                popActivity(activityWR);
            }
        }
    }

}
