/*
 * Small animation helpers: shared 0-to-1 and 1-to-0 float arrays, a listener that forwards each
 * callback to an optional delegate, and a one-call translationX animation.
 */
package uniform.custom.utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 简单动画辅助工具类
 */
@SuppressWarnings("unused")
public class AnimUtils {

    /**
     * These arrays are shared instances, so writing an element changes it for every caller.
     */
    public static final float[] FLOAT_0_TO_1 = {0f, 1f};
    public static final float[] FLOAT_1_TO_0 = {1f, 0f};

    public static class DefaultAnimatorListener implements AnimatorListener {

        /**
         * Private with no setter in this class, so a subclass supplies a delegate by overriding
         * getDelegate.
         */
        private AnimatorListener delegate;

        public AnimatorListener getDelegate() {
            return delegate;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Each callback checks for a delegate first, so with none the listener does nothing.
            if (getDelegate() != null) {
                getDelegate().onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (getDelegate() != null) {
                getDelegate().onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (getDelegate() != null) {
                getDelegate().onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (getDelegate() != null) {
                getDelegate().onAnimationRepeat(animation);
            }
        }
    }

    public static void animateTranslationX(View view, float start, float end, AnimatorListener listener, int duration) {
        // Animates the view's translationX property by name, in pixels from start to end, over
        // duration milliseconds.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", start, end);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(listener);
        // ObjectAnimator.start needs a thread with a Looper, normally the main thread.
        objectAnimator.start();
    }
}
