/*
 * Swipe-right-to-close container for an Activity. bind moves the window's content into this
 * layout, the intercept handler claims rightward horizontal drags, and onTouchEvent scrolls the
 * content with the finger. On release, a Scroller either springs the content back or slides it
 * out, and computeScroll then finishes the activity. isUp and shouldFinish carry the decision from
 * onTouchEvent to computeScroll.
 */
package com.alvobex.payment.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alvobex.payment.R;

public class SlideLayout extends FrameLayout {

    private float mMoveX;
    private float mMoveY;
    private float mStartTouchX;
    private float mStartTouchY;
    private float mAllX;
    /**
     * Fraction of the width a drag must pass to close the activity; at a width of 1080 that is 270
     * px.
     */
    private float mSlideRate = 0.25f;
    private boolean isUp;
    private float mLastX;
    private Activity mActivity;
    private ViewGroup mDecorView;
    private View mSlideView;
    private Scroller mScroller;
    private int mTouchSlop;
    private boolean shouldFinish;

    public SlideLayout(Context context) {
        super(context);

        // The constructor needs the Activity to reach its window and to finish it later.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context must be a activity");
        }

        mActivity = (Activity) context;
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#59000000"));
    }

    /**
     * Call once the activity content is set: the decor's first child is moved under this layout,
     * and this layout takes its place in the decor.
     */
    public void bind() {
        mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
        mSlideView = mDecorView.getChildAt(0);
        mDecorView.removeView(mSlideView);

        addView(mSlideView);
        setBackgroundColor(0);
        mDecorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = ev.getX();
                mStartTouchY = ev.getY();
                return false;

            case MotionEvent.ACTION_MOVE:
                mMoveX = ev.getX();
                mMoveY = ev.getY();

                // Seeds mLastX so the first move delivered to onTouchEvent measures from the
                // intercept point.
                mLastX = mMoveX;
                float dx = mMoveX - mStartTouchX;
                float dy = mMoveY - mStartTouchY;
                // Claims the gesture only when horizontal motion dominates, points right, and
                // passes the touch slop; with dx 30, dy 10 and slop 24 it returns true.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0 && dx > mTouchSlop) {
                        return true;
                    }
                }
                return false;

            case MotionEvent.ACTION_UP:
                return false;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTouchX = ev.getX();
                mStartTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                mMoveX = ev.getX();
                mMoveY = ev.getY();
                // Scrolling uses negative scrollX to shift content right; the checks keep scrollX
                // within -mAllX..0.
                int dx = (int) (mMoveX - mLastX);
                if (getScrollX() + (-dx) > 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() + (-dx) < -mAllX) {
                    scrollTo((int) -mAllX, 0);
                } else {
                    scrollBy((-dx), 0);
                }

                break;

            case MotionEvent.ACTION_UP:
                isUp = true;
                // Releasing before a quarter of the width springs the content back to 0 over 300
                // ms.
                if (Math.abs(getScrollX()) < mAllX * mSlideRate) {
                    mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    invalidate();
                } else {
                    shouldFinish = true;
                    // Stops 150 px short of full width; with width 1080 and scrollX -400 it
                    // scrolls by -530, ending at -930.
                    mScroller.startScroll(getScrollX(), 0, -(int) (mAllX + getScrollX() - 150f), 0, 300);
                    invalidate();

                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isUp = true;
                mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                invalidate();
                break;

            default:
                break;
        }
        mLastX = ev.getX();
        return true;
    }

    @Override
    public void computeScroll() {
        // Animation steps run only after a release or cancel has set isUp.
        if (!isUp) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        } else {
            // When the scroll ends, a committed swipe finishes the activity; otherwise isUp is
            // cleared so later redraws skip this work.
            if (shouldFinish) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, R.anim.slide_out);
            } else {
                isUp = false;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width is read on each layout, so the clamp and threshold follow size changes.
        mAllX = getWidth();
    }

}
