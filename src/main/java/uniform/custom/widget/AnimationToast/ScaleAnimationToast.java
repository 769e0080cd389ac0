/*
 * Shows a view centred in a container by scaling it up from 10% to full size. If auto-out is set,
 * it later scales the view down to nothing and detaches it. show2 attaches the view while hidden,
 * registers the toast, and posts a task that centres the view and starts the scale-in once layout
 * has measured it; a global layout listener keeps the view centred afterwards. The end of the
 * scale-in schedules the scale-out, and the end of the scale-out calls cancel2. cancel2 stops both
 * animations, drops the layout listener, removes the view and unregisters the toast, and a
 * separate timer forces cancel2 if that chain stalls.
 */
package uniform.custom.widget.AnimationToast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.component.XlogManager;
import uniform.custom.widget.AnimationToastManager;

/**
 * 缩放动画到达中间，和动画撤出的消失动画
 */
public class ScaleAnimationToast implements AnimationToastInterface {

    private Activity activity ;

    private ViewGroup container ;

    private View view ;

    /**
     * Also marks whether show2 has already built the animations. It is never cleared, so once
     * built, later show2 calls return early.
     */
    private ScaleAnimation scaleIn ;

    private ScaleAnimation scaleOut ;

    /**
     * Durations in milliseconds: the scale-in length, the pause before the scale-out, and the
     * scale-out length.
     */
    private long showDuration ;

    private long delayBeforeOut ;

    private long dismissDuration ;

    private boolean autoOut ;

    private boolean persistent ;

    /**
     * Kept so that the same listener object can later be removed from the container's
     * ViewTreeObserver.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener ;

    public ScaleAnimationToast(Activity activity, ViewGroup container, View view,
                               long showDuration, long delayBeforeOut,
                               long dismissDuration,
                               boolean needAutoOut, boolean persistent) {
        this.activity = activity ;
        this.container = container ;
        this.view = view ;
        this.showDuration = showDuration ;
        this.delayBeforeOut = delayBeforeOut ;
        this.autoOut = needAutoOut ;
        this.dismissDuration = dismissDuration ;
        this.persistent = persistent ;
    }


    @Override
    public void show2() {

        // Runs before the guards below. With auto-out and a container, every show2 call posts one
        // timer, even a repeated call that then returns early.
        scheduleAutoCancel(); // 兜底：超时后强制取消 toast

        XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "show()" + System.currentTimeMillis());

        if(container == null) {
            return;
        }

        if(view == null) {
            return ;
        }

        if(scaleIn != null) { // 已经显示过
            return ;
        }


        // If the view already sits in this container, nothing is built or started and scaleIn
        // stays null.
        if(view.getParent() != container) {
            // INVISIBLE lets the view take part in layout and be measured while staying hidden
            // until the posted task has centred it.
            view.setVisibility(View.INVISIBLE);
            container.addView(view);

            // Pivots at 0.5, 0.5 relative to the view itself, so it grows from its own centre.
            scaleIn = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleIn.setDuration(showDuration);

            AnimationToastManager.register(getActivity(), this);

            // 布局完成后居中显示并开始动画
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Centring example: a container 1080 wide and a view 400 wide give x = (1080 -
                    // 400) / 2 = 340; y is computed the same way from the heights.
                    view.setX((container.getMeasuredWidth() - view.getMeasuredWidth()) / 2.0f) ;
                    view.setY((container.getMeasuredHeight() - view.getMeasuredHeight()) / 2.0f) ;

                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(scaleIn);
                }
            });
            // Re-centres the view on each later layout pass of the container, for example after a
            // size change.
            addLayoutListener();


            // Setting the listeners after the post still works, because the posted task runs only
            // on a later pass of the view's message queue.
            scaleIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), " anim in start "
                            + System.currentTimeMillis());
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "anim in end needAudoOut: " + autoOut
                            + "  " + System.currentTimeMillis());

                    if(autoOut) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), " anim out start isDismiss: "
                                        + isDismissed() + "  " + System.currentTimeMillis());
                                // Skips the scale-out if the view was detached during the delay.
                                if(!isDismissed()) {
                                    view.startAnimation(scaleOut);
                                }
                            }
                        }, delayBeforeOut);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Shrinks from full size to 0 around the centre. Its end detaches the view through
            // cancel2.
            scaleOut = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleOut.setDuration(dismissDuration);

            scaleOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cancel2();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

    }

    @Override
    public void dismiss2() {

        XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "   dismiss() " + System.currentTimeMillis());

        // Before show2 has built the animations there is no exit to play, so the view is removed
        // directly. Otherwise the scale-out is started again, even if it is already playing.
        if(scaleOut == null) {
            cancel2();
        } else {
            view.startAnimation(scaleOut);
        }

    }

    @Override
    public void cancel2() {

        XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "\n   cancel(): "
                + "scalein: " + (scaleIn != null) + "scaleOut: " + (scaleOut != null) +
                System.currentTimeMillis());

        if(scaleIn != null) scaleIn.cancel();
        if(scaleOut != null) scaleOut.cancel();

        // The layout listener goes first, so it stops repositioning a view that is about to be
        // removed.
        removeLayoutListener() ;
        removeToast();
    }

    private void addLayoutListener() {
        // Adds at most one listener per instance. removeLayoutListener does not clear the field,
        // so after a removal this method adds nothing.
        if(layoutListener != null) return;

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.setX((container.getMeasuredWidth() - view.getMeasuredWidth()) / 2.0f) ;
                view.setY((container.getMeasuredHeight() - view.getMeasuredHeight()) / 2.0f) ;
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        if(container != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public boolean isPersistent() {
        return persistent ;
    }

    @Override
    public View getView() {
        return this.view ;
    }

    @Override
    public Activity getActivity() {
        return this.activity ;
    }

    @Override
    public boolean isDismissed() {
        // Dismissed means the view has no parent. The delayed scale-out checks this.
        return view == null || view.getParent() == null;
    }

    @Override
    public void setOnDismissListener(OnAnimationToastDismissListener dismissListener) {

    }

    /**
     * Detaches the view from whichever ViewGroup holds it, sets alpha to 0, asks that parent for a
     * new layout, then drops the layout listener and unregisters the toast. With no parent,
     * nothing is removed or unregistered.
     */
    private void removeToast() {
        XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "remove() mToastContent: " + (view != null)
                + "  parent: " + (view.getParent() == null ? "null" : view.getParent().getClass().getCanonicalName())
                + System.currentTimeMillis());
        if(this.view != null) {
            ViewParent parent = view.getParent() ;

            if(parent instanceof ViewGroup) {
                ViewGroup viewContainer = (ViewGroup)parent ;

                if(view != null) {
                    view.setAlpha(0);
                }
                viewContainer.removeView(view);
                XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "afterRemove() mToastContent: " + (view != null)
                        + "  parent: " + (view.getParent() == null ? "null" : view.getParent().getClass().getCanonicalName())
                        + System.currentTimeMillis());

                viewContainer.requestLayout();

                removeLayoutListener();
                AnimationToastManager.unregister(this);
            }
        }
    }

    /**
     * Fallback used only with auto-out. cancel2 runs after the whole expected lifetime plus 200
     * ms, for example 300 + 2000 + 300 + 200 = 2800 ms, even if the animation callbacks never
     * arrive.
     */
    private void scheduleAutoCancel() {
        if(!autoOut) return ;
        if(container != null) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    XlogManager.INSTANCE.debug(ScaleAnimationToast.class.getCanonicalName(), "forBadCase() " + System.currentTimeMillis());
                    cancel2();
                }
            }, showDuration + delayBeforeOut + dismissDuration + 200);
        }
    }

}
