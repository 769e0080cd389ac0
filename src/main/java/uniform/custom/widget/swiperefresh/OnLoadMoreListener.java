/*
 * Single-method callback, handed on through SwipeRefreshContainer.setOnLoadMoreListener.
 */
package uniform.custom.widget.swiperefresh;

public interface OnLoadMoreListener {
    void onLoadMore();
}
