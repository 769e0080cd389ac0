/*
 * RecyclerView that spends a touch on closing the open swipe row instead of scrolling the list.
 */
package uniform.custom.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：允许在item被滑开时点击列表关闭
 */

public class TouchRecyclerView extends RecyclerView {
    public TouchRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getAdapter() instanceof TouchAdapter) {
            TouchAdapter adapter= (TouchAdapter) getAdapter();
            // While a row is open, each event reaching the list's own onTouchEvent closes it and
            // is consumed, so the list does not scroll during that event.
            if (adapter.findOpenedPosition()!=-1){
                adapter.closeItem(adapter.findOpenedPosition());
                return true;
            }
        }
        return super.onTouchEvent(e);
    }
}
