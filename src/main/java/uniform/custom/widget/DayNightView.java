/*
 * Draws an overlay whose inner container fades by alpha whenever this view's visibility changes.
 * init inflates the layout into this view and caches the container, and setProtectedColor and
 * setVisibility both act on that container. setVisibility keeps the latest fade in fadeAnim and
 * cancels the previous fade first, so quick toggles start from the current alpha instead of
 * racing. A hide applies its visibility only after its fade-out runs to completion.
 */
package uniform.custom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import uniform.custom.R;

/**
 * 护眼模式下盖在界面上的一层蒙层view
 * 通过控制它的显示隐藏实现护眼模式的开启关闭
 */
public class DayNightView extends RelativeLayout {

	/**
	 * Inner view from the inflated layout; its alpha, not this view's, is what fades.
	 * setProtectedColor skips it if the id was not found.
	 */
	private View container;

	private ObjectAnimator fadeAnim;

	public DayNightView(Context context) {
		super(context);
		init(context);
	}

	public DayNightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DayNightView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_day_night_content, this);
		container = findViewById(R.id.rl_night_mode_contrainer);
	}

	/**
	 * 设置蒙层的颜色属性
	 * @param colorRes
	 */
	public void setProtectedColor(int colorRes) {
		if (container != null) {
			// setBackgroundColor takes a color value, not a resource id, so colorRes must already
			// be a resolved color.
			container.setBackgroundColor(colorRes);
		}
	}

	/**
	 * 显示时蒙层渐变到0.8透明度，隐藏时渐变到完全透明
	 * @param visibility
	 */
	@Override
	public void setVisibility(final int visibility) {
		// VISIBLE applies at once and the container's alpha fades toward 0.8 in 500 ms. For
		// INVISIBLE and GONE the alpha first fades toward 0 and the visibility applies at the end.
		if (fadeAnim != null) {
			// Cancelling fires the old hide fade's onAnimationCancel, so its end callback does not
			// apply INVISIBLE or GONE after a newer show has started.
			fadeAnim.cancel();
		}
		if (visibility == View.VISIBLE) {
			super.setVisibility(visibility);
			// With only a target value, the fade starts from the container's current alpha, so a
			// container at 0.3 mid-fade-out rises to 0.8 instead of jumping.
			ObjectAnimator transAnim = ObjectAnimator
				.ofFloat(container, "alpha", 0.8f);
			transAnim.setDuration(500);
			transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					container.setAlpha((float) animation.getAnimatedValue());
				}
			});
			fadeAnim = transAnim;
			transAnim.start();
		} else {
			ObjectAnimator transAnim = ObjectAnimator
				.ofFloat(container, "alpha", 0f);
			transAnim.setDuration(500);
			transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					container.setAlpha((float) animation.getAnimatedValue());
				}
			});
			transAnim.addListener(new AnimatorListenerAdapter() {
				private boolean canceled;

				@Override
				public void onAnimationCancel(Animator animation) {
					canceled = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!canceled) {
						// Calls RelativeLayout's setVisibility directly; going through this
						// override would start another fade-out.
						DayNightView.super.setVisibility(visibility);
					}
				}
			});

			fadeAnim = transAnim;
			transAnim.start();
		}
	}
}
