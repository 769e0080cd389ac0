/*
 * Lets a WebView act as an AndroidX nested-scrolling child, so a parent can take vertical drag
 * before and after the page scrolls. On down, onTouchEvent starts a vertical nested scroll. On
 * each move it offers the delta to the parent, computes how much the page itself can take (never
 * above scrollY 0), and offers the rest back. While the parent moves this view, the WebView
 * receives one cancel so its own drag stops. The remaining NestedScrollingChild methods forward to
 * nestedHelper.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 可以对WebView内部滚动进行拦截，并透传给父容器
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private OnScrollChangeListener scrollListener;
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Sum of window offsets during this gesture. It resets on each down and is added to every
     * incoming event, so y stays in the gesture's starting frame.
     */
    private int nestedOffset;

    /**
     * Passed as offsetInWindow to both dispatch calls, so despite its name index 1 holds how far
     * the view moved in its window.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Passed as the consumed array to dispatchNestedPreScroll, so index 1 is the dy the parent
     * took.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * y of the previous event, adjusted by window offsets so the next delta excludes the view's
     * own movement.
     */
    private int lastY;
    /**
     * True after a synthetic cancel has stopped the WebView's drag during a parent-driven move.
     */
    private boolean cancelSent;

    private float downX;
    private float downY;
    
    private MotionEvent downEvent;

    /**
     * 对于网页的滚动添加监听
     */
    public interface OnScrollChangeListener {

        /**
         * Event will be notified scroll is changed
         * 
         * @param scrollX current X scroll value in pixels
         * @param scrollY current Y scroll value in pixels
         * @param oldScrollX old X scroll value in pixels
         * @param oldScrollY old Y scroll value in pixels
         */
        public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollWebView(Context context) {
        super(context);
        init();

    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Set a scroll change listener for this view.
     * 
     * @param scrollChangeListener The scroll change listener
     */
    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollListener = scrollChangeListener;
    }
    
    /**
     * 监听滚动条变换
     * @param l Current horizontal scroll origin.
     * @param t Current vertical scroll origin.
     * @param oldl Previous horizontal scroll origin.
     * @param oldt Previous vertical scroll origin.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }
    
    private void init() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Copied before ev is shifted by nestedOffset, so this copy carries only the per-move
        // window offsets added below; it is recycled at the end.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffset = 0;
        }
        int y = (int) ev.getY();
        // Shifted after y is read, so deltas use the view's current coordinates while the WebView
        // sees the accumulated offset.
        ev.offsetLocation(0, nestedOffset);

        switch (action) {
        // 按下手指，开启嵌套滚动
        case MotionEvent.ACTION_DOWN: {
            lastY = y; //记录按下手指触摸点y值
            startNestedScroll(SCROLL_AXIS_VERTICAL); //启动沿着竖直方向滚动的嵌套滚动
            result = super.onTouchEvent(ev);

            cancelSent = false;
            
            downX = ev.getX();
            downY = ev.getY();
            if (downEvent != null) {
                downEvent.recycle();
            }
            downEvent = MotionEvent.obtain(ev);
            
            break;
        }

        // 滑动事件执行嵌套滚动
        case MotionEvent.ACTION_MOVE: {
            // 下滑时deltaY<0，上滑时deltaY>0
            int deltaY = lastY - y; // 移动每次手指的位移

            // 嵌套滚动的预滚动回调
            if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                // scrollOffset[1] is the parent's consumed dy. If a drag of 30px up has 20px taken
                // by the parent, deltaY becomes 10.
                deltaY -= scrollOffset[1]; // 嵌套预滚动（交由父容器滚动后）剩余的deltaY
                trackedEvent.offsetLocation(0, scrollConsumed[1]); // 将消耗掉的offset，添加到trackedEvent坐标系里面
                nestedOffset += scrollConsumed[1]; // 嵌套滚动里面累计消耗的offset值
            }

            int oldY = getScrollY();
            lastY = y - scrollConsumed[1];
            // The page never goes above 0, so a pull down at the top leaves the whole delta for
            // the parent: oldY 0 and deltaY -15 give dyConsumed 0 and dyUnconsumed -15.
            int newScrollY = Math.max(0, oldY + deltaY);
            int dyConsumed = newScrollY - oldY;
            int dyUnconsumed = deltaY - dyConsumed;

            // 嵌套滚动
            if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                // Movement of the view in its window after the parent scrolls is removed from
                // lastY and added to the offsets.
                lastY -= scrollConsumed[1];
                trackedEvent.offsetLocation(0, scrollConsumed[1]);
                nestedOffset += scrollConsumed[1];
            }

            // 窗口没有发生偏移时，由WebView自己处理触摸事件
            if (scrollConsumed[1] == 0) {
                if (cancelSent) {
                    cancelSent = false; // 重新交由WebView处理，本次结果不作为返回值
                    super.onTouchEvent(trackedEvent);
                } else {
                    result = super.onTouchEvent(trackedEvent);
                }
            } else {
                // Sent once per stretch of parent-driven movement; cancelSent resets on the first
                // move that leaves the view in place.
                if (!cancelSent) {
                    // 发送一次ACTION_CANCEL，终止WebView自身的触摸处理
                    cancelSent = true;
                    // Time and coordinates are 0; only the CANCEL action matters for stopping the
                    // WebView's drag.
                    MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            break;
        }

        // 手指抬起或事件取消时，停止嵌套滚动
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        // A second finger also ends the nested scroll, and the event still goes to the WebView.
        case MotionEvent.ACTION_POINTER_DOWN: {
            stopNestedScroll();

            result = super.onTouchEvent(ev);

            break;
        }
        default:
            break;
        }
        trackedEvent.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Helper calls track the parent found by startNestedScroll; dispatches have no effect without
     * one.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
        int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
