/*
 * Turns taps in the centre band of a cover frame into onOperate calls and lets drags and touches
 * outside the band pass through. A down event is claimed only inside the band, so only then does
 * this view get the rest of the gesture; movement beyond the touch slop marks it as a drag and
 * suppresses the call.
 */
package service.tsui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ThrowScreenCoverLayout extends FrameLayout {

    /**
     * The point fields hold the latest event position; the down fields hold where the gesture
     * began, used for the slop check.
     */
    private float pointX;
    private float pointY;
    private float downX;
    private float downY;


    private boolean isMoving;
    private OnCoverEventListener coverEventListener;

    public void setCoverEventListener(OnCoverEventListener coverEventListener) {
        this.coverEventListener = coverEventListener;
    }

    public ThrowScreenCoverLayout(Context context) {
        this(context, null);
    }

    public ThrowScreenCoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThrowScreenCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pointX = event.getX();
        pointY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                downX = pointX;
                downY = pointY;
                // The band is any x strictly inside the width and the middle half of the height:
                // with a height of 800, y must lie strictly between 200 and 600.
                if (Math.abs(pointX - getWidth() / 2) < getWidth() / 2 && Math.abs(pointY - getHeight() / 2) < getHeight() / 4) {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(pointX - downX) > touchSlop || Math.abs(pointY - downY) > touchSlop) {
                    isMoving = true;
                }
                return false;
            // Covers up, cancel and any other action; the band is checked again at the final
            // point, so a tap that ends outside it does not toggle.
            default:
                if (isMoving) {
                    return false;
                }
                // 点击中间区域时切换操作栏
                if (Math.abs(pointX - getWidth() / 2) < getWidth() / 2 && Math.abs(pointY - getHeight() / 2) < getHeight() / 4) {
                    if (coverEventListener != null) {
                        coverEventListener.onOperate();
                    }
                }
                return true;
        }
    }

    public interface OnCoverEventListener {
        void onOperate();
    }
}
