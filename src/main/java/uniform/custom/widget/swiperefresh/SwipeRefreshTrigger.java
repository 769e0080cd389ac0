/*
 * Declares the single refresh callback that header layouts implement.
 */
package uniform.custom.widget.swiperefresh;

public interface SwipeRefreshTrigger {

    void onRefresh();

}
