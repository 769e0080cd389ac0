/*
 * FrameLayout base for load-more footers that implements both the load-more trigger and the
 * swipe-progress trigger with empty bodies. Subclasses override only the callbacks they need, as
 * CommonLoadMoreFooterView does for each of them, and any callback left alone does nothing.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPrepare2() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRelease2() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }
}
