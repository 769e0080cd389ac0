/*
 * Swipe-right-to-close container. attachToDecor moves the activity's content inside this layout,
 * which then scrolls the content sideways as the finger drags right. On release the content either
 * springs back, or slides further and the activity finishes. Interception claims only clear
 * rightward drags, onTouchEvent moves and settles the content with a Scroller, and computeScroll
 * drives that Scroller and performs the finish.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import uniform.custom.R;

/**
 * 滑动的布局,滑动返回功能
 */
public class SlideLayout extends FrameLayout {
    private Activity activity;
    private Scroller scroller;
    private float downX;
    private float downY;
    private float lastX;
    private float currentX;
    private float currentY;
    private boolean scrolling;
    private ViewGroup decorView;
    private View contentView;
    private float slideWidth;
    private float dismissRatio = 0.25f;
    private int touchSlop;
    private boolean shouldFinish;

    public SlideLayout(Context context) {
        super(context);
        // Only an Activity works, since the layout finishes it and reparents its decor's content;
        // any other context throws.
        if (context instanceof Activity) {
            activity = (Activity) context;
            scroller = new Scroller(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#59000000"));
        } else {
            throw new RuntimeException("context must be a activity");
        }
    }

    public void attachToDecor() {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Requires the decor to already hold its content child, and removing that child first is
        // needed because a view can have only one parent.
        contentView = decorView.getChildAt(0);
        decorView.removeView(contentView);
        this.addView(contentView);
        this.setBackgroundColor(0x00000000);
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // lastX is primed here so the first move delivered to onTouchEvent measures dx
                // from this point.
                lastX = currentX = ev.getX();
                currentY = ev.getY();
                float deltaX = currentX - downX;
                float deltaY = currentY - downY;
                // Intercepts only a drag that is more horizontal than vertical, to the right, and
                // past touch slop. For example, a down at x 10 and a move to x 40 with 5 px
                // vertical travel and a slop of 24 is taken.
                if (Math.abs(deltaX) > Math.abs(deltaY) && deltaX > 0) {
                    if (deltaX > touchSlop) {
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                //右移slide
                int dx = (int) (currentX - lastX);
                // A negative scroll shows the content shifted right; the scroll is clamped between
                // -slideWidth and 0, so the content never moves left or past the right edge.
                if (getScrollX() + (-dx) > 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() + (-dx) < -slideWidth) {
                    scrollTo((int) -slideWidth, 0);
                } else {
                    scrollBy(-dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                scrolling = true;
                // With width 1080 the threshold is 270. Released at scroll -200, the content
                // springs back to 0 in 300 ms; released at -400, it scrolls by -530 to -930 and
                // the activity then finishes.
                if (Math.abs(getScrollX()) < slideWidth * dismissRatio) {
                    scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    invalidate();
                } else {
                    shouldFinish = true;
                    scroller.startScroll(getScrollX(), 0, -(int) (slideWidth + getScrollX() - 150), 0, 300);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrolling = true;
                scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                invalidate();
                break;
        }
        lastX = event.getX();
        return true;
    }

    @Override
    public void computeScroll() {
        // scrolling is set only on release or cancel, so no settling or finish runs during a drag.
        if (!scrolling) {
            return;
        }

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else if (shouldFinish) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.slide_out);
        } else {
            scrolling = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        slideWidth = getWidth();
    }
}
