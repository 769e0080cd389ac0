/*
 * Keeps track of the current Activity for the component layer. Created activities are pushed onto
 * ActivityStack, and onCreate or onRestart remembers the activity through a weak reference and
 * registers this listener with EventDispatcher for event 7. onDestroy always removes the activity
 * from the stack, but it clears the reference and unregisters only when the destroyed activity is
 * the one currently remembered.
 */
package com.alvobex.passport.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.interfaces.IActivityLifeCycle;

import java.lang.ref.WeakReference;

import pass.uniform.custom.stack.ActivityStack;

public class ActivityLifeCycleImpl implements EventListener, IActivityLifeCycle {

    /**
     * Held weakly so that keeping it never holds a finished Activity in memory; once the activity
     * is collected, getCurrentActivity returns null.
     */
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void onCreate(Activity act) {
        ActivityStack.getInstance().push(act);
        activityWeakReference = new WeakReference<>(act);
        EventDispatcher.getInstance().register(7,this);
    }


    @Override
    public void onRestart(Activity act) {
        activityWeakReference = new WeakReference<>(act);
        EventDispatcher.getInstance().register(7,this);
    }

    @Override
    public void onDestroy(Activity act) {
        ActivityStack.getInstance().remove(act);
        // Destroying an older activity leaves the reference to the most recently created or
        // restarted one untouched.
        if(act != getCurrentActivity()){
            return;
        }
        activityWeakReference = null;
        EventDispatcher.getInstance().unregister(7,this);
    }

    @Override
    public Activity getCurrentActivity() {
        return activityWeakReference!= null ? activityWeakReference.get():null;
    }



    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEvent(Event event) {
        getCurrentActivity();
    }
}
