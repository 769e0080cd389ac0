/*
 * Slides a view into a container along x and y using two pairs of ValueAnimators, and can slide it
 * out again after a delay before detaching it. Each show2 attaches the view, registers the toast
 * with AnimationToastManager and builds all four animators afresh. The end of the x slide-in
 * starts the exit, and the end of slideOutX calls cancel2. cancel2 stops any running animator,
 * removes the view from its parent, unregisters the toast and notifies the dismiss listener.
 * Whether the view has a parent is the shared state that isDismissed, the delayed exit and
 * dismiss2 test.
 */
package uniform.custom.widget.AnimationToast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import uniform.custom.widget.AnimationToastManager;

/**
 * 自定义动画Toast控制显示和隐藏
 */
public class AnimatorToast implements AnimationToastInterface {

    private Activity activity ;

    /**
     * 容器
     */
    private ViewGroup container ;

    private View view ;

    /**
     * 进入动画 x,y
     */
    private ValueAnimator slideInX ;
    private ValueAnimator slideInY ;

    /**
     * 退出动画 x,y
     */
    private ValueAnimator slideOutX ;
    private ValueAnimator slideOutY ;

    /**
     * Pixel positions. The slide-in runs from start to end and the slide-out from end to
     * slideOutEnd; the Y fields below follow the same pattern.
     */
    private int startX ;
    private int endX ;
    private int slideOutEndX ;

    private int startY ;
    private int endY ;
    private int slideOutEndY ;

    /**
     * 滑入滑出耗费的时间
     */
    private long slideInDuration ;
    private long slideOutDuration ;

    /**
     * 展示后消失的延迟时间
     */
    private long delay ;

    /**
     * 是否自动撤出
     */
    private boolean autoDismiss ;

    /**
     * 是否常驻的
     */
    private boolean persistent ;

    /**
     * 销毁监听
     */
    private OnAnimationToastDismissListener dismissListener ;


    /**
     * Only stores its arguments. No view is attached and no animator is built until show2.
     */
    public AnimatorToast(Activity activity, ViewGroup container, final View view,
                         int startX, int endX, int slideOutEndX,
                         int startY, int endY, int slideOutEndY,
                         long slideInDuration,
                         long delay,
                         boolean autoDismiss,
                         long slideOutDuration, boolean persistent) {
        this.activity = activity ;
        this.container = container ;
        this.view = view ;
        this.startX = startX ;
        this.endX = endX ;
        this.slideOutEndX = slideOutEndX ;
        this.startY = startY ;
        this.endY = endY ;
        this.slideOutEndY = slideOutEndY ;
        this.slideInDuration = slideInDuration ;
        this.delay = delay ;
        this.autoDismiss = autoDismiss ;
        this.slideOutDuration = slideOutDuration ;
        this.persistent = persistent ;
    }

    @Override
    public void show2() {
        if(container == null) {
            return;
        }

        if(view == null) {
            return ;
        }

        // A second show2 during the slide-in is ignored, so the running animators are not replaced
        // mid-flight. Only the x animator is checked.
        if(slideInX != null && slideInX.isRunning()) {
            return ;
        }

        // Re-showing during the exit. Listeners are stripped from the old slideOutX before cancel,
        // because cancelling a ValueAnimator still fires onAnimationEnd, and that would run
        // cancel2 and detach the view that is about to slide in again.
        if(slideOutX != null && slideOutX.isRunning()) {
            slideOutX.removeAllListeners();
            slideOutX.cancel();
            slideOutY.cancel();
        }

        // The view is added and registered only if it is not already in this container; an
        // attached view just replays the slide-in from startX, startY. Alpha is reset to 1 because
        // removeToast leaves it at 0.
        if(view.getParent() != container) {
            container.addView(view);
            view.setAlpha(1f);

            // 注册 toast
            AnimationToastManager.register(getActivity(), this);
        }
        // Multiplying by 1f turns the ints into floats. For example, startX 0 and endX 100 move
        // the view's x from 0 to 100 over slideInDuration ms.
        slideInX = ValueAnimator.ofFloat((float)(startX * 1f), (float)(endX * 1f)).setDuration(slideInDuration) ;
        slideInX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX((Float)animation.getAnimatedValue());
            }
        });
        slideInX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 如果不是自动撤出或者退出动画已经在执行，不需要执行退出动画
                if(!autoDismiss) return ;
                // slideOutX is assigned further down in show2, before slideInX starts, so it is
                // not null when this end callback runs.
                if(slideOutX.isRunning()) return ;

                if(delay == 0) {
                    slideOutX.start();
                    slideOutY.start();
                } else {
                    // 延迟调用
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the exit if the view was detached during the delay, for
                            // example by cancel2 or by a finished dismiss2.
                            if (!isDismissed()) {
                                slideOutX.start();
                                slideOutY.start();
                            }
                        }
                    }, delay);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        slideInY = ValueAnimator.ofFloat(startY, endY).setDuration(slideInDuration) ;
        slideInY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Float)animation.getAnimatedValue());
            }
        });

        // The exit starts at endX and endY, not at the view's current position, so it jumps if the
        // slide-in had not reached its end.
        slideOutX = ValueAnimator.ofFloat(endX, slideOutEndX).setDuration(slideOutDuration) ;
        slideOutX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setX((Float)animation.getAnimatedValue());
            }
        });

        slideOutY = ValueAnimator.ofFloat(endY, slideOutEndY).setDuration(slideOutDuration) ;
        slideOutY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Float)animation.getAnimatedValue());
            }
        });

        slideOutX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A completed exit ends in cancel2, which detaches the view and calls the dismiss
                // listener.
                cancel2();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both axes start together with the same duration. Only slideInX carries the end listener
        // that leads to the exit.
        slideInX.start();
        slideInY.start();

    }

    @Override
    public void cancel2() {
        // 无论如何，首先要终止或者关闭所有动画
        if(slideInX != null && slideInX.isRunning()) {
            slideInX.cancel();
        }

        if(slideOutX != null && slideOutX.isRunning()) {
            slideOutX.cancel();
        }

        if(slideInY != null && slideInY.isRunning()) {
            slideInY.cancel();
        }

        if(slideOutY != null && slideOutY.isRunning()) {
            slideOutY.cancel();
        }

        // Removal comes after the animators are stopped, so no update callback keeps moving the
        // view once it is removed.
        removeToast();

        // The listener runs on every cancel2 call, including one made when the view is already
        // detached.
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }


    /**
     * if slide in, dismiss means cancel
     */
    @Override
    public void dismiss2() {
        // There is nothing to dismiss when the view is not a child of this container.
        if(isDetached()) {
            return ;
        }

        // A null slideOutX means show2 never built the animators, so there is no exit to play and
        // the view is removed directly.
        if(slideOutX == null) {
            cancel2();
        } else if(slideInX.isRunning()) { // 如果入动画还在执行的话，直接取消toast
            cancel2();
        } else if(!slideOutX.isRunning()) {
            // An exit that is already running is left alone, so repeated dismiss2 calls do not
            // restart it.
            slideOutX.start();
            slideOutY.start();
        }
    }

    /**
     * True unless the view is currently a direct child of container. Unlike isDismissed, a view
     * held by some other parent also counts as detached.
     */
    private boolean isDetached() {
        return !(container != null && view != null && view.getParent() == container) ;
    }

    @Override
    public boolean isPersistent() {
        return this.persistent ;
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
        // Dismissed means the view has no parent at all. The delayed exit in show2 checks this.
        return view == null || view.getParent() == null;
    }

    @Override
    public void setOnDismissListener(OnAnimationToastDismissListener dismissListener) {
        this.dismissListener = dismissListener ;
    }

    /**
     * Removes the view from whichever ViewGroup holds it, not only from container, and sets alpha
     * to 0, which show2 undoes. With no parent nothing is removed and unregister is not called.
     */
    private void removeToast() {
        if(this.view != null) {
            ViewParent parent = view.getParent() ;

            if(parent instanceof ViewGroup) {
                ViewGroup viewContainer = (ViewGroup)parent ;

                if(view != null) {
                    view.setAlpha(0);
                }
                viewContainer.removeView(view);

                AnimationToastManager.unregister(this); // 反注册
            }
        }
    }
}
