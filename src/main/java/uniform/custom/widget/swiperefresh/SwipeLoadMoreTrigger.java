/*
 * Declares the single load-more callback that footer layouts implement.
 */
package uniform.custom.widget.swiperefresh;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();

}
