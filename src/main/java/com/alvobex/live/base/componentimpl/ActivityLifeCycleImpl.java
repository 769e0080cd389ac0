/*
 * Tracks the current activity. onCreate pushes the activity onto ActivityStack, and both onCreate
 * and onRestart store it in a weak reference and register this listener for event id 4 on
 * EventDispatcher. onDestroy removes the activity from the stack, but drops the reference and the
 * registration only if it is still the one held. Resume and pause are forwarded to Analytics.
 */
package com.alvobex.live.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.interfaces.IActivityLifeCycle;
import component.mtj.Analytics;
import component.toolkit.utils.LogUtils;

import java.lang.ref.WeakReference;

import uniform.custom.stack.ActivityStack;

public class ActivityLifeCycleImpl implements EventListener, IActivityLifeCycle {
    /**
     * Weak, so a held activity can still be garbage collected. Only onCreate and onRestart replace
     * it; onResume does not.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("onCreate ..: ");
        ActivityStack.getInstance().push(activity);
        activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(4, this);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.d("onRestart ..: ");
        activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(4, this);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d("onResume ..: ");
        Analytics.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d("onPause ..: ");
        Analytics.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        // A later activity may have replaced the held reference, and destroying an older one must
        // not clear the newer one or its event registration.
        if (activity != getCurrentActivity()) {
            return;
        }
        activityWeakReference = null;
        EventDispatcher.getInstance().unregister(4, this);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public Activity getCurrentActivity() {
        if (null != activityWeakReference) return activityWeakReference.get();
        else return null;
    }

    @Override
    public void onEvent(Event event) {
        getCurrentActivity();
    }
}
