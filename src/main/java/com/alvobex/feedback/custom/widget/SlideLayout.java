/*
 * Lets the user close an Activity by dragging its content to the right. The constructor requires
 * an Activity, and bind() moves the window's content view inside this layout and places this
 * layout in the decor view. onInterceptTouchEvent claims rightward horizontal drags and
 * onTouchEvent scrolls the layout to follow the finger. On release, computeScroll animates the
 * content back into place or nearly off screen, then finishes the Activity with an exit animation.
 */
package com.alvobex.feedback.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alvobex.feedback.R;

/**
 * 模仿微信Activity的滑动返回效果
 */

public class SlideLayout extends FrameLayout {

    private float mStartTouchX;
    private float mStartTouchY;
    private int mTouchSlop;

    private Activity mActivity;
    private ViewGroup mDecorView;
    private View mSlideView;

    private Scroller mScroller;

    //View 的所有 X 的长度
    private float mAllX;
    //屏幕滑动的有效区域
    private float mSlideRate = 0.25f;

    //最后一次的坐标点
    private float mLastX;
    private float mMoveX;
    private float mMoveY;
    //判断是否是用户已经放开手指
    private boolean isUp;
    //是否应该将 Activity Finish 掉
    private boolean shouldFinish;

    public SlideLayout(Context context) {
        super(context);

        if (!(context instanceof Activity)) {
            throw new RuntimeException("context must be a activity");
        }

        mActivity = (Activity) context;
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        //设置窗口的background
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#59000000"));

    }

    /**
     * Call after the Activity's content is set, since this takes the decor view's first child;
     * touch events then pass through this layout before reaching the content.
     */
    public void bind() {

        mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();

        //将 View 从 DecorView 中取出来添加到自己的 View 中
        mSlideView = mDecorView.getChildAt(0);
        mDecorView.removeView(mSlideView);
        addView(mSlideView);

        //将自己加载到 decorView 中
        setBackgroundColor(Color.TRANSPARENT);
        mDecorView.addView(this);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStartTouchX = event.getX();
                mStartTouchY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:


                mLastX = mMoveX = event.getX();
                mMoveY = event.getY();

                float diffX = mMoveX - mStartTouchX;
                float diffY = mMoveY - mStartTouchY;

                // Claims only drags that are more horizontal than vertical, go to the right and
                // pass the touch slop. mLastX was set above, so the first delta in onTouchEvent is
                // measured from this point.
                if (Math.abs(diffX) > Math.abs(diffY) && diffX > 0 && diffX > mTouchSlop) {
                    return true;
                }

                return false;
            case MotionEvent.ACTION_UP:

                return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A new touch event stops any settling animation so the finger takes over from the current
        // offset.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mStartTouchX = event.getX();
                mStartTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                mMoveX = event.getX();
                mMoveY = event.getY();

                //当前的位置 - 之前的位置 = 实际移动的位置
                int diffX = (int) (mMoveX - mLastX);
                // A negative scroll offset moves the content right, so the offset is clamped
                // between -mAllX and 0. Example: width 1080, offset -100, finger moves 30 px
                // right, scrollBy(-30) gives -130.
                if (getScrollX() + (-diffX) > 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() + (-diffX) < -mAllX) {
                    scrollTo((int) -mAllX, 0);
                } else {
                    scrollBy(-diffX, 0);
                }

                break;
            case MotionEvent.ACTION_UP:
                isUp = true;

                // A quarter of the width decides the outcome: with a width of 1080, offsets under
                // 270 px snap back to 0 over 300 ms.
                if (Math.abs(getScrollX()) < mAllX * mSlideRate) {
                    //还原
                    mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    invalidate();
                } else {
                    shouldFinish = true;
                    //关闭当前页面
                    mScroller.startScroll(getScrollX(), 0, -(int) (mAllX + getScrollX() - 150.0f), 0, 300);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isUp = true;
                mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                invalidate();
                break;
        }
        mLastX = event.getX();

        return true;
    }

    @Override
    public void computeScroll() {

        // Runs only after a release or cancel, so the animation never overrides scrolls driven by
        // the finger.
        if (!isUp){
            return;
        }

        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }else if (shouldFinish) {
            mActivity.finish();

            //关闭动画
            mActivity.overridePendingTransition(0, R.anim.fb_slide_out);
        }else{
            // Clearing isUp once the snap-back ends stops further work here until the next
            // release.
            isUp = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The drag range follows the current width, so the clamp and the close threshold still
        // match after a size change.
        mAllX = getWidth();
    }
}
