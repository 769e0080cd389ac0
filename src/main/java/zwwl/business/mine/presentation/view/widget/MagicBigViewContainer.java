package zwwl.business.mine.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clickable entry of the magic space on the Mine tab; its content comes from the layout.
 */
public class MagicBigViewContainer extends FrameLayout {

    public MagicBigViewContainer(Context context) {
        this(context, null);
    }

    public MagicBigViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicBigViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
