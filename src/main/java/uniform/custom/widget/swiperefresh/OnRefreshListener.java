package uniform.custom.widget.swiperefresh;

/**
 * Callback for pull-to-refresh, registered through SwipeToLoadLayout or
 * SwipeRefreshContainer.setOnRefreshListener. The owner calls setRefreshing(false) when done.
 */
public interface OnRefreshListener {
    void onRefresh();
}
