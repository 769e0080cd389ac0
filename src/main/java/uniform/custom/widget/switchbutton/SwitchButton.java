/*
 * The checked state is mirrored into progress, which onDraw reads both to place the thumb and to
 * blend the track colour. setChecked either animates progress with a ValueAnimator or sets it at
 * once. onMeasure asks for 48 by 28 dp plus padding. The listener is also kept in a field so that
 * setCheckedNoEvent can detach it and put it back around a state change.
 */
package uniform.custom.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style on/off switch drawn in code: a rounded track that turns from grey to green and a
 * white thumb that slides across. A tap toggles it (CompoundButton behaviour) and reports to the
 * OnCheckedChangeListener; {@link #setCheckedNoEvent(boolean)} changes the state silently.
 */
public class SwitchButton extends CompoundButton {

    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;
    private static final long ANIMATION_DURATION = 200;

    private static final int TRACK_OFF_COLOR = Color.parseColor("#E5E5E5");
    private static final int TRACK_ON_COLOR = Color.parseColor("#4CD964");
    private static final int THUMB_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    /** 0 = thumb at the off end, 1 = at the on end. */
    private float progress;
    /**
     * Holds at most one running animation; every new animation or jump cancels it first, so two
     * animators never write progress at the same time.
     */
    private ValueAnimator animator;
    /**
     * Kept so setCheckedNoEvent can restore the listener after detaching it.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // When XML sets the checked state, the superclass constructor's setChecked call returns
        // early, so progress is synced here and the first draw already shows the right end.
        progress = isChecked() ? 1f : 0f;
    }

    /**
     * Sets the state without calling the OnCheckedChangeListener.
     */
    public void setCheckedNoEvent(boolean checked) {
        if (checkedChangeListener == null) {
            setChecked(checked);
            return;
        }
        OnCheckedChangeListener listener = checkedChangeListener;
        // The listener is changed through super, not this, so the field keeps the listener while
        // the superclass holds null.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        this.checkedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before super.setChecked, because afterwards isChecked already equals checked.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The superclass constructor may call this before the fields exist.
        if (paint == null) {
            return;
        }
        // Animates only on a real change in an attached, laid-out view. Otherwise, as during
        // inflation or for the same state, progress jumps to its end and any running animation is
        // cancelled so it cannot overwrite that.
        if (changed && isAttachedToWindow() && getWidth() > 0) {
            animateTo(checked ? 1f : 0f);
        } else {
            if (animator != null) {
                animator.cancel();
            }
            progress = checked ? 1f : 0f;
            invalidate();
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so toggling back mid-slide at 0.4 animates 0.4 to 0
        // over the full duration.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default in pixels is 48 dp times density: at density 2 that is 96 px plus padding.
        // resolveSize then lets an exact or at-most spec override it.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;
        // A radius of half the height makes both track ends full semicircles.
        float radius = height / 2f;

        trackRect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(TRACK_OFF_COLOR, TRACK_ON_COLOR, progress));
        if (!isEnabled()) {
            // setAlpha replaces the blended colour's alpha, so a disabled track is drawn half
            // transparent.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // The thumb sits 7% of the height inside the track, at least 1 px: a height of 56 gives an
        // inset of 3.92 and a thumb radius of 24.08.
        float inset = Math.max(1f, height * 0.07f);
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        // With no padding, a width of 96 and a height of 56, startX is 28 and endX is 68, so
        // progress 0.5 puts the thumb at 48.
        float cx = startX + (endX - startX) * progress;
        // setColor also resets alpha to opaque, so the track's disabled alpha does not carry over
        // to the thumb.
        paint.setColor(THUMB_COLOR);
        if (!isEnabled()) {
            paint.setAlpha(200);
        }
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float ratio) {
        // Interpolates each channel linearly and truncates it: a channel going from 200 to 100 at
        // ratio 0.25 gives 175.
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
