package com.alvobex.feedback.custom.widget.swiperefresh;

/**
 * Pull-to-refresh callback of SwipeRefreshContainer; the owner calls setRefreshing(false) when done.
 */
public interface OnRefreshListener extends uniform.custom.widget.swiperefresh.OnRefreshListener {
}
