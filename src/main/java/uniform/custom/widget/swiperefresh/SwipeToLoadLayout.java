/*
 * Moves the content child up or down under the finger and keeps header and footer glued to its
 * edges, so one offset drives the whole layout. Touch events pass through onInterceptTouchEvent
 * and onTouchEvent into tryStartDrag, onDrag and onRelease. Programmatic calls enter through
 * setRefreshing and setLoadingMore. Both paths share a single status field and move the content
 * with scrollTo, whose end actions switch the status and call the listeners. Header and footer
 * hear each phase through onPrepare2, onMove, onRelease2, onRefresh or onLoadMore, onComplete and
 * onReset, in that order.
 */
package uniform.custom.widget.swiperefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import uniform.custom.R;

/**
 * Pull-to-refresh and pull-to-load-more layout (the SwipeToLoadLayout design). It holds up to
 * three children: the content (id swipe_target, or the one child that is neither header nor
 * footer), a header that implements {@link SwipeRefreshTrigger} and {@link SwipeTrigger}, and a
 * footer that implements {@link SwipeLoadMoreTrigger} and {@link SwipeTrigger}. Header and footer
 * are optional; without them the content still moves and the listeners still fire.
 * <p>
 * Pulling the content down when it cannot scroll up drags it (at half the finger's distance) with
 * the header above it; released past the header's height it settles there and refreshes, else it
 * springs back. Pulling up at the bottom does the same with the footer and load-more. The owner
 * ends either with setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Load-more states are negative and refresh states positive; finishReturn relies on that sign
     * to decide whether the header or the footer gets reset.
     */
    private static final int STATUS_LOAD_MORE_COMPLETE = -4;
    private static final int STATUS_LOADING_MORE = -3;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = -2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_REFRESH_COMPLETE = 4;

    /**
     * The content moves half as far as the finger: a 100 px finger move shifts it by 50 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    /** Trigger distance used when there is no header/footer (or it has no height). */
    private static final int DEFAULT_TRIGGER_DP = 64;
    /** How far past the trigger distance the content may be dragged, as a multiple of it. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * Milliseconds for every animated settle or spring-back started by scrollTo.
     */
    private static final long SCROLL_DURATION = 250;
    /** How long the "complete" state shows before the content springs back. */
    private static final long COMPLETE_DELAY = 300;

    /**
     * Set only by resolveChildren, whose instanceof tests are what make the later casts to
     * SwipeTrigger, SwipeRefreshTrigger and SwipeLoadMoreTrigger hold.
     */
    private View headerView;
    private View targetView;
    private View footerView;
    /** The view asked whether the content can still scroll; the target unless set. */
    private View scrollUpChild;

    /**
     * Filled in onMeasure; they stay 0 until then, so the trigger distance falls back to
     * defaultTrigger before the first measure.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * DEFAULT_TRIGGER_DP converted to pixels, e.g. 128 px at a density of 2.
     */
    private final int defaultTrigger;
    private final int touchSlop;

    /** Positive: pulled down (refresh side); negative: pulled up (load-more side). */
    private int targetOffset;
    /**
     * The single state shared by touch handling, the animations and the public setters; each entry
     * point checks it before acting.
     */
    private int status = STATUS_DEFAULT;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * The finger whose y drives the drag; other fingers are ignored until it lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * initDownY is where the gesture began and is compared with the touch slop; lastY is the
     * previous move's y, used for per-event deltas.
     */
    private float initDownY;
    private float lastY;
    /**
     * Kept as a float so half-pixel steps add up; setTargetOffset gets the rounded value.
     */
    private float dragOffset;

    /**
     * Non-null only while an animation runs; setRefreshing(false) and setLoadingMore(false) read
     * this to tell a settle in progress from a held finger.
     */
    private ValueAnimator scrollAnimator;

    /**
     * Posted by completeRefresh and completeLoadMore; it springs the content back to 0 and then
     * resets the side that was used.
     */
    private final Runnable returnAfterComplete = new Runnable() {
        @Override
        public void run() {
            scrollTo(0, new Runnable() {
                @Override
                public void run() {
                    finishReturn();
                }
            });
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The minimum finger travel before a pull counts as a drag instead of a tap or a child
        // scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_TRIGGER_DP, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ public API

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * The view whose scroll position decides whether a pull starts (e.g. the WebView inside the
     * target container).
     */
    public void setScrollUpChild(View view) {
        this.scrollUpChild = view;
    }

    /**
     * true: shows the header and refreshes (the listener is called) as if pulled; false: ends a
     * refresh, shows the header's complete state briefly, then springs back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored during any other phase, such as a load-more in progress or a finger drag.
            if (!refreshEnabled || status != STATUS_DEFAULT) {
                return;
            }
            // Steps through the same two states a pull would, so the header still receives
            // onPrepare2 before the refresh starts.
            setStatus(STATUS_SWIPING_TO_REFRESH);
            if (headerView != null) {
                ((SwipeTrigger) headerView).onPrepare2();
            }
            setStatus(STATUS_RELEASE_TO_REFRESH);
            // true skips onRelease2, since no finger was released.
            startRefresh(true);
        } else if (status == STATUS_REFRESHING
                || (status == STATUS_RELEASE_TO_REFRESH && scrollAnimator != null)) {
            // A refresh in progress (or settling into one) ends; a pull the finger still holds
            // is left alone.
            completeRefresh();
        }
    }

    /**
     * true: shows the footer and loads more (the listener is called) as if pulled; false: ends
     * loading, shows the footer's complete state briefly, then springs back.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || status != STATUS_DEFAULT) {
                return;
            }
            // Mirrors setRefreshing(true) on the footer side.
            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
            if (footerView != null) {
                ((SwipeTrigger) footerView).onPrepare2();
            }
            setStatus(STATUS_RELEASE_TO_LOAD_MORE);
            startLoadMore(true);
        } else if (status == STATUS_LOADING_MORE
                || (status == STATUS_RELEASE_TO_LOAD_MORE && scrollAnimator != null)) {
            // Cancels a settle that is still running, so the footer's onLoadMore and the listener
            // are not called for it.
            completeLoadMore();
        }
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resolveChildren();
    }

    /**
     * Child order decides ties: the last child with the swipe_target id, the last header and the
     * last footer win, while only the first unmatched child becomes the fallback content.
     */
    private void resolveChildren() {
        View target = null;
        View header = null;
        View footer = null;
        View other = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_target) {
                target = child;
            } else if (child instanceof SwipeRefreshTrigger && child instanceof SwipeTrigger) {
                header = child;
            } else if (child instanceof SwipeLoadMoreTrigger && child instanceof SwipeTrigger) {
                footer = child;
            } else if (other == null) {
                other = child;
            }
        }
        targetView = target != null ? target : other;
        headerView = header;
        footerView = footer;
        // The content is drawn over header and footer where they meet.
        if (targetView != null) {
            // Moves the content last in the child order so it is drawn above header and footer.
            targetView.bringToFront();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children added after inflation (or after the first measure) are sorted again.
        if (targetView != null) {
            resolveChildren();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing an unrelated child leaves the sorting as it is.
        if (child == targetView || child == headerView || child == footerView) {
            resolveChildren();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layouts built in code never get onFinishInflate, so the first measure sorts the children
        // instead.
        if (targetView == null) {
            resolveChildren();
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            // The content fills exactly the padded area; Math.max guards against padding larger
            // than the view.
            targetView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // Header and footer keep their own wanted height, and that height becomes the trigger
            // distance.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerHeight = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            footerHeight = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * The content sits at targetOffset, the header's bottom edge touches the content's top and the
     * footer's top touches the padded bottom, all shifted by the offset. With a 150 px header and
     * an offset of 100, the content top is at 100 and the header spans -50 to 100.
     */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (targetView != null) {
            int targetTop = top + targetOffset;
            targetView.layout(left, targetTop, left + targetView.getMeasuredWidth(),
                    targetTop + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerBottom = top + targetOffset;
            headerView.layout(left, headerBottom - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), headerBottom);
        }
        if (footerView != null) {
            int footerTop = bottom + targetOffset;
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(),
                    footerTop + footerView.getMeasuredHeight());
        }
    }

    /**
     * A header with no height still gets a usable trigger distance.
     */
    private int refreshTrigger() {
        return headerHeight > 0 ? headerHeight : defaultTrigger;
    }

    private int loadMoreTrigger() {
        return footerHeight > 0 ? footerHeight : defaultTrigger;
    }

    // ------------------------------------------------------------------ touch

    private boolean canChildScrollUp() {
        // scrollUpChild is asked for both directions, so it also decides when load-more may start.
        View view = scrollUpChild != null ? scrollUpChild : targetView;
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View view = scrollUpChild != null ? scrollUpChild : targetView;
        return view != null && view.canScrollVertically(1);
    }

    /**
     * Starts a drag when the finger has moved past the touch slop toward a side that may be
     * pulled. Returns whether one started.
     */
    private boolean tryStartDrag(float y) {
        // With a slop of 8 px, a 10 px downward move starts a refresh drag only if refreshing is
        // enabled and the content is already at its top.
        float dy = y - initDownY;
        if (dy > touchSlop && refreshEnabled && !canChildScrollUp()) {
            setStatus(STATUS_SWIPING_TO_REFRESH);
            if (headerView != null) {
                ((SwipeTrigger) headerView).onPrepare2();
            }
        } else if (dy < -touchSlop && loadMoreEnabled && !canChildScrollDown()) {
            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
            if (footerView != null) {
                ((SwipeTrigger) footerView).onPrepare2();
            }
        } else {
            return false;
        }
        // Resetting lastY means the travel inside the slop is not added to the drag, so the
        // content starts at 0 rather than jumping.
        lastY = y;
        dragOffset = 0;
        return true;
    }

    /**
     * These states also hold while a spring-back or settle animation runs, because status changes
     * only when the animation ends.
     */
    private boolean isSwiping() {
        return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH
                || status == STATUS_SWIPING_TO_LOAD_MORE || status == STATUS_RELEASE_TO_LOAD_MORE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initDownY = lastY = ev.getY(0);
                // Catching a moving content cancels its animation without running the end action,
                // so a settle toward refresh is aborted until the next release.
                if (isSwiping()) {
                    // Caught while springing back: the drag goes on from where the content is.
                    cancelScroll();
                    dragOffset = targetOffset;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                // While refreshing or showing the complete state, moves are left to the child, so
                // the content can still be scrolled.
                if (status != STATUS_DEFAULT) {
                    return isSwiping();
                }
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Once the slop is passed, the gesture is stolen from the child and later moves
                // arrive in onTouchEvent.
                return tryStartDrag(ev.getY(index));
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Reached only when no child took the down; returning true keeps the following events
            // coming here.
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initDownY = lastY = ev.getY(0);
                return true;
            // A new finger takes over, and resetting lastY keeps the content from jumping by the
            // distance between the two fingers.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                initDownY = lastY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (status == STATUS_DEFAULT) {
                    // The move that starts a drag does not move the content, since tryStartDrag
                    // sets lastY to this y.
                    tryStartDrag(y);
                    return true;
                }
                // In refreshing or complete states, moves are consumed but the content stays put.
                if (!isSwiping()) {
                    return true;
                }
                float dy = y - lastY;
                lastY = y;
                onDrag(dy);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a lift, so an interrupted gesture still settles or
                // springs back.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        // Only the active finger's lift matters; the other of the first two pointers takes over
        // from its own position.
        if (ev.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            initDownY = lastY = ev.getY(newIndex);
        }
    }

    private void onDrag(float dy) {
        // With a 120 px header, a 300 px finger pull gives a 150 px offset: past 120, so the
        // status becomes release-to-refresh, and the offset cannot exceed 300.
        dragOffset += dy * DRAG_RATIO;
        if (status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH) {
            int trigger = refreshTrigger();
            // The lower bound of 0 stops a pull pushed back past its start from crossing into the
            // load-more side; pulling back below the trigger returns the status to swiping.
            dragOffset = Math.max(0, Math.min(dragOffset, trigger * MAX_DRAG_RATE));
            setTargetOffset(Math.round(dragOffset));
            setStatus(targetOffset >= trigger ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH);
            if (headerView != null) {
                ((SwipeTrigger) headerView).onMove(targetOffset, false, false);
            }
        } else {
            int trigger = loadMoreTrigger();
            // The same clamp mirrored in negative numbers, between -trigger*MAX_DRAG_RATE and 0.
            dragOffset = Math.min(0, Math.max(dragOffset, -trigger * MAX_DRAG_RATE));
            setTargetOffset(Math.round(dragOffset));
            setStatus(-targetOffset >= trigger ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE);
            if (footerView != null) {
                ((SwipeTrigger) footerView).onMove(targetOffset, false, false);
            }
        }
    }

    private void onRelease() {
        // Only the four drag states react; a release during refreshing or complete changes
        // nothing.
        switch (status) {
            case STATUS_RELEASE_TO_REFRESH:
                startRefresh(false);
                break;
            case STATUS_SWIPING_TO_REFRESH:
                if (headerView != null) {
                    ((SwipeTrigger) headerView).onRelease2();
                }
                // Below the trigger the content springs back, and finishReturn resets the header
                // once it reaches 0.
                scrollTo(0, new Runnable() {
                    @Override
                    public void run() {
                        finishReturn();
                    }
                });
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                startLoadMore(false);
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                if (footerView != null) {
                    ((SwipeTrigger) footerView).onRelease2();
                }
                scrollTo(0, new Runnable() {
                    @Override
                    public void run() {
                        finishReturn();
                    }
                });
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ phases

    private void startRefresh(boolean automatic) {
        if (headerView != null && !automatic) {
            ((SwipeTrigger) headerView).onRelease2();
        }
        // The content settles at the trigger distance; only when it arrives is the status
        // refreshing and are the header and then the listener told. If it is already there, this
        // runs at once.
        scrollTo(refreshTrigger(), new Runnable() {
            @Override
            public void run() {
                setStatus(STATUS_REFRESHING);
                if (headerView != null) {
                    ((SwipeRefreshTrigger) headerView).onRefresh();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadMore(boolean automatic) {
        if (footerView != null && !automatic) {
            ((SwipeTrigger) footerView).onRelease2();
        }
        // The load-more settle uses a negative offset because the content moves up.
        scrollTo(-loadMoreTrigger(), new Runnable() {
            @Override
            public void run() {
                setStatus(STATUS_LOADING_MORE);
                if (footerView != null) {
                    ((SwipeLoadMoreTrigger) footerView).onLoadMore();
                }
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void completeRefresh() {
        // Dropping a running settle also drops its end action, so a refresh ended before it began
        // never calls the listener.
        cancelScroll();
        setStatus(STATUS_REFRESH_COMPLETE);
        if (headerView != null) {
            ((SwipeTrigger) headerView).onComplete();
        }
        // Removing first keeps repeated calls from queueing two returns.
        removeCallbacks(returnAfterComplete);
        postDelayed(returnAfterComplete, COMPLETE_DELAY);
    }

    private void completeLoadMore() {
        cancelScroll();
        setStatus(STATUS_LOAD_MORE_COMPLETE);
        if (footerView != null) {
            ((SwipeTrigger) footerView).onComplete();
        }
        removeCallbacks(returnAfterComplete);
        postDelayed(returnAfterComplete, COMPLETE_DELAY);
    }

    /**
     * Back at rest: the side that was used is reset.
     */
    private void finishReturn() {
        int previous = status;
        setTargetOffset(0);
        setStatus(STATUS_DEFAULT);
        // The sign of the old status picks the side: e.g. refresh-complete (4) resets the header,
        // load-more-complete (-4) the footer.
        if (previous > STATUS_DEFAULT && headerView != null) {
            ((SwipeTrigger) headerView).onReset();
        } else if (previous < STATUS_DEFAULT && footerView != null) {
            ((SwipeTrigger) footerView).onReset();
        }
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setTargetOffset(int offset) {
        // Skipping an unchanged offset avoids needless layout and redraw on repeated animation
        // frames.
        if (offset == targetOffset) {
            return;
        }
        targetOffset = offset;
        // Children are repositioned directly, without requestLayout, so no measure pass runs for
        // each frame.
        layoutChildren();
        invalidate();
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd, which
            // would otherwise run the end action.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Animates the content to the offset, reporting each step to the active header/footer, then
     * runs the end action.
     */
    private void scrollTo(final int offset, final Runnable endAction) {
        cancelScroll();
        if (targetOffset == offset) {
            // The end action runs synchronously here, so callers must not rely on it coming later.
            endAction.run();
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(targetOffset, offset);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTargetOffset((Integer) animation.getAnimatedValue());
                // complete tells header or footer that the move is the return after a finished
                // refresh or load; an offset of 0 notifies neither.
                boolean complete = status == STATUS_REFRESH_COMPLETE || status == STATUS_LOAD_MORE_COMPLETE;
                if (targetOffset > 0 && headerView != null) {
                    ((SwipeTrigger) headerView).onMove(targetOffset, complete, true);
                } else if (targetOffset < 0 && footerView != null) {
                    ((SwipeTrigger) footerView).onMove(targetOffset, complete, true);
                }
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollAnimator = null;
                // Sets the exact target so the content ends precisely at offset.
                setTargetOffset(offset);
                endAction.run();
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending return and any animation are dropped so nothing runs on a detached view;
        // swiping and complete states jump straight back to rest.
        removeCallbacks(returnAfterComplete);
        cancelScroll();
        // A refresh or load in progress stays; any other movement is dropped.
        if (status != STATUS_REFRESHING && status != STATUS_LOADING_MORE && status != STATUS_DEFAULT) {
            finishReturn();
        }
    }
}
