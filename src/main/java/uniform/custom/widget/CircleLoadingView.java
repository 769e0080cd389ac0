/*
 * Hosts the circle_loading layout and keeps one Animation running on its loading_iv child. The
 * animation starts on construction and again on each attach, and it is cancelled on detach, so the
 * same instance can be restarted when the view returns.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import uniform.custom.R;

public class CircleLoadingView extends FrameLayout {

    private Animation loadingAnimation;
    private View loadingView;
    private View loadingImage;

    public CircleLoadingView(Context context) {
        super(context);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as root adds the layout's views to this FrameLayout and returns
        // this, so the lookup below searches those children.
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.circle_loading, this);
        loadingImage = loadingView.findViewById(R.id.loading_iv);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_ani);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingImage != null && loadingAnimation != null) {
            loadingImage.startAnimation(loadingAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingAnimation != null) {
            // Cancelling on detach stops the animation while the view is off screen;
            // onAttachedToWindow starts it again.
            loadingAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }

}
