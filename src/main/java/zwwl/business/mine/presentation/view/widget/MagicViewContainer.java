package zwwl.business.mine.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Clickable cell of the magic counters (魔币, 魔卡, 魔盒). Its content is the {@link MagicInfoView}
 * in field {@code infoView}, which shows the icon, the title and the count.
 */
public class MagicViewContainer extends FrameLayout {

    public final MagicInfoView infoView;

    public MagicViewContainer(Context context) {
        this(context, null);
    }

    public MagicViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        infoView = new MagicInfoView(context);
        addView(infoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
    }
}
