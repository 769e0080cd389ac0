/*
 * Wraps a SwipeToLoadLayout inflated into this FrameLayout and forwards the refresh and load-more
 * switches, states and listeners to it. Children declared in XML start out as siblings of the
 * inflated layout. On the first global layout they are moved into swipe_target, and setContentView
 * hands each one to swipeLayout through setScrollUpChild. Because setContentView first empties
 * swipe_target, only the last moved child stays when XML declares several. swipeLayout and
 * swipeTarget are looked up right after inflation, so each forwarding method depends on those ids
 * being present in the inflated layout.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;

public class SwipeRefreshContainer extends FrameLayout {
    private Context context;
    private SwipeToLoadLayout swipeLayout;
    private ViewGroup swipeTarget;

    public SwipeRefreshContainer(Context context) {
        super(context);
        initView(context);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.custom_swipe_refresh_container, this, true);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeTarget = view.findViewById(R.id.swipe_target);
        // Move children declared in XML into the swipe target once layout is done
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int count = getChildCount();
                        // Children are collected first and moved afterwards, because removing
                        // children while indexing over them would shift the indices.
                        List<View> addViews = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            View view = getChildAt(i);
                            // Skips any SwipeToLoadLayout child; every other direct child is
                            // collected to be moved.
                            if (!(view instanceof SwipeToLoadLayout)) {
                                addViews.add(view);
                            }
                        }
                        // The listener is removed before the moves, so the relayout they cause
                        // does not run this block again.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        for (View addView : addViews) {
                            ViewGroup vp = (ViewGroup) addView.getParent();
                            vp.removeView(addView);
                            setContentView(addView);
                        }
                    }
                });
    }

    public void setContentView(View contentView) {
        // Clears swipe_target before adding the new view, so it holds a single content view as
        // long as only this method adds to it.
        removeContent();
        swipeTarget.addView(contentView);
        swipeLayout.setScrollUpChild(contentView);
    }

    public void removeContent() {
        swipeTarget.removeAllViews();
    }

    /**
     * Returns this so the calls can be chained, for example
     * enableRefresh(true).enableLoadMore(false).
     */
    public SwipeRefreshContainer enableRefresh(boolean enable) {
        swipeLayout.setRefreshEnabled(enable);
        return this;
    }

    public SwipeRefreshContainer enableLoadMore(boolean enable) {
        swipeLayout.setLoadMoreEnabled(enable);
        return this;
    }

    public void setRefreshing(boolean isRefreshing) {
        swipeLayout.setRefreshing(isRefreshing);
    }

    public void setLoadingMore(boolean isLoadingMore) {
        swipeLayout.setLoadingMore(isLoadingMore);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        swipeLayout.setOnLoadMoreListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        swipeLayout.setOnRefreshListener(listener);
    }
}
