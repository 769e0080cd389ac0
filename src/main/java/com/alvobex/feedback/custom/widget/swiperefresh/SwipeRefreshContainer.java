package com.alvobex.feedback.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh frame of the feedback page: uniform's SwipeRefreshContainer under the names
 * the feedback screens call.
 */
public class SwipeRefreshContainer extends uniform.custom.widget.swiperefresh.SwipeRefreshContainer {

    public SwipeRefreshContainer(Context context) {
        super(context);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the view (the page's WebView) in the refresh frame, replacing what was there.
     */
    public void addViewToRefreshContainer(View view) {
        setContentView(view);
    }

    public void setRefreshEnable(boolean enable) {
        enableRefresh(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        enableLoadMore(enable);
    }
}
