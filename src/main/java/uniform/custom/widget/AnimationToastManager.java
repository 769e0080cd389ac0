/*
 * Builds slide and scale toasts around a caller-supplied view, and keeps a static per-activity
 * registry of live toasts so that a touch can close them. Each factory constructs the toast and
 * stores it as the view's tag, so code that holds only the view can get the toast back. None of
 * the factories register the toast, so register must be called for outside-touch dismissal to see
 * it, and unregister must be called when it goes. dismissOnOutsideTouch reads that registry for
 * the given activity, and unregisterActivity drops an activity's whole list at once.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uniform.custom.widget.AnimationToast.AnimationToastInterface;
import uniform.custom.widget.AnimationToast.AnimatorToast;
import uniform.custom.widget.AnimationToast.ScaleAnimationToast;

/**
 * Description: 动画管理
 */
public class AnimationToastManager {

    /**
     * Registry of toasts per activity, filled by register and emptied by unregister or
     * unregisterActivity. It is static and holds strong references to its activity keys, so an
     * entry lives until one of those calls removes it. It is a plain HashMap with no
     * synchronization, so every call should stay on one thread.
     */
    private static Map<Activity, List<AnimationToastInterface>> toastsByActivity = new HashMap<>();

    /**
     * Passes every argument to AnimatorToast in the order received and tags the view with the
     * result.
     */
    public static AnimationToastInterface createToast(final Activity activity,
                                                      final ViewGroup parent, final View customToastView, final int slideInStartX,
                                                      final int slideInEndX, final int slideOutEndX, final int slideInStartY,
                                                      final int slideInEndY, final int slideOutEndY, final long slideInDuration,
                                                      final long displayDuration, final boolean autoDismiss, final long slideOutDuration,
                                                      final boolean isPersistent) {
        AnimatorToast animatorToast = new AnimatorToast(activity, parent, customToastView,
                slideInStartX, slideInEndX, slideOutEndX, slideInStartY, slideInEndY,
                slideOutEndY, slideInDuration, displayDuration, autoDismiss,
                slideOutDuration, isPersistent);
        // Tagging the view links it back to its toast, and it replaces any tag the view already
        // had.
        customToastView.setTag(animatorToast);
        return animatorToast;
    }

    /**
     * A toast that slides in to a resting place and out to a third point; the name the live room
     * uses for the overload above (same argument order).
     */
    public static AnimationToastInterface createSlideThroughToast(final Activity activity,
                                                                  final ViewGroup parent, final View customToastView,
                                                                  final int startX, final int endX, final int slideOutEndX,
                                                                  final int startY, final int endY, final int slideOutEndY,
                                                                  final long slideInDuration, final long delay,
                                                                  final boolean autoDismiss, final long slideOutDuration,
                                                                  final boolean persistent) {
        // Pure delegation: delay is handed over in the displayDuration slot, so both factory names
        // reach AnimatorToast the same way.
        return createToast(activity, parent, customToastView, startX, endX, slideOutEndX, startY, endY,
                slideOutEndY, slideInDuration, delay, autoDismiss, slideOutDuration, persistent);
    }

    /**
     * Coordinates here are given as start X, end X, start Y, end Y; the toast slides out back to
     * its start.
     */
    public static AnimationToastInterface createToast(final Activity activity,
                                                      final ViewGroup parent, final View customToastView, final int slideInStartX,
                                                      final int slideInEndX, final int slideInStartY, final int slideInEndY,
                                                      final long slideInDuration, final long slideOutDuration,
                                                      final boolean isPersistent, final long displayDuration,
                                                      final boolean addToTop){
        // The start coordinates are passed again in the slide-out end positions.
        AnimatorToast animatorToast = new AnimatorToast(activity, parent, customToastView,
                slideInStartX, slideInEndX, slideInStartX, slideInStartY, slideInEndY,
                slideInStartY, slideInDuration, slideOutDuration, isPersistent,
                displayDuration, addToTop);
        customToastView.setTag(animatorToast);
        return animatorToast;
    }


    /**
     * The arguments follow ScaleAnimationToast's order, as every caller passes them: show duration,
     * delay before the toast goes, dismiss duration, auto-out, persistent.
     */
    public static AnimationToastInterface createTimedToast(final Activity activity,
                                                           final ViewGroup parent, final View customToastView,
                                                           final long showDuration, final long delayBeforeOut,
                                                           final long dismissDuration, final boolean needAutoOut,
                                                           final boolean persistent) {
        // The timing and flag arguments go to ScaleAnimationToast unchanged, and the view is
        // tagged with the toast just as the slide factories do.
        ScaleAnimationToast scaleAnimationToast = new ScaleAnimationToast(activity, parent,
                customToastView, showDuration, delayBeforeOut, dismissDuration,
                needAutoOut, persistent);
        customToastView.setTag(scaleAnimationToast);
        return scaleAnimationToast;
    }

    /**
     * Acts only on ACTION_DOWN. Each registered toast of this activity that is persistent and
     * whose view does not contain the touch gets dismiss2(), and the method returns true if at
     * least one toast was dismissed. Non-persistent toasts are left alone, and an activity with no
     * list, or any other action, returns false.
     */
    public static boolean dismissOnOutsideTouch(Activity activity, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                List<AnimationToastInterface> toastList = toastsByActivity.get(activity);
                if (toastList == null)
                    return false;
                boolean dismiss = false;
                for (int i = 0; i < toastList.size(); i++){
                    AnimationToastInterface toast = toastList.get(i);
                    if(toast.isPersistent() && !isTouchInside(event, toast.getView())){
                        toast.dismiss2();
                        dismiss = true;
                    }
                }
                return dismiss;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                return false;
        }
        return false;
    }

    public static void unregisterActivity(Activity activity) {
        toastsByActivity.remove(activity);
    }

    /**
     * Hit test in screen coordinates, comparing the raw event position with the view's on-screen
     * origin plus its measured size, with the edges counted as inside. For example, a view at
     * (100, 200) measuring 50 by 40 contains raw (150, 240) but not (151, 240). A null view counts
     * as outside, so its persistent toast gets dismissed.
     */
    private static boolean isTouchInside(MotionEvent ev, View view) {
        if (view == null)
            return false;
        int[] frameLoc = new int[2];
        view.getLocationOnScreen(frameLoc);
        float rawX = frameLoc[0];
        float rawY = frameLoc[1];
        int frameWidth = view.getMeasuredWidth();
        int frameHeight = view.getMeasuredHeight();
        float rawEventX = ev.getRawX();
        float rawEventY = ev.getRawY();
        boolean eventIsOutsideX = rawEventX < rawX || rawEventX > rawX + frameWidth;
        boolean eventIsOutsideY = rawEventY < rawY || rawEventY > rawY + frameHeight;
        if(eventIsOutsideX || eventIsOutsideY){
            return false;
        }
        return true;
    }

    /**
     * Appends the toast to the activity's list, creating the list on first use; the same toast
     * registered twice appears twice.
     */
    public static void register(Activity activity, AnimationToastInterface toast) {
        if (toastsByActivity.get(activity) == null) {
            List<AnimationToastInterface> toasts = new ArrayList<>();
            toasts.add(toast);
            toastsByActivity.put(activity, toasts);
        }
        else {
            List<AnimationToastInterface> toasts = toastsByActivity.get(activity);
            toasts.add(toast);
            toastsByActivity.put(activity, toasts);
        }
    }

    /**
     * Removes the first matching entry from the list of the toast's own activity, and drops the
     * map entry once that list is empty, so later lookups for the activity get null.
     */
    public static void unregister(AnimationToastInterface toast) {
        List<AnimationToastInterface> toasts = toastsByActivity.get(toast.getActivity());
        if (toasts != null) {
            toasts.remove(toast);
            if (toasts.size() == 0) {
                toastsByActivity.remove(toast.getActivity());
            }
        }
    }
}
