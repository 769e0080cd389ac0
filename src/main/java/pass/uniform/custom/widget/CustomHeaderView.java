package pass.uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用标题栏。The header itself is the feedback module's CustomHeaderView; the passport screens
 * reach its back icon, centre title and right title under the names below.
 */
public class CustomHeaderView extends com.alvobex.feedback.custom.widget.CustomHeaderView {

    public ImageView leftIcon;
    public TextView centerTitle;
    public TextView rightTitle;

    public CustomHeaderView(Context context) {
        super(context);
        bindNames();
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindNames();
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindNames();
    }

    private void bindNames() {
        leftIcon = ivLeft;
        centerTitle = tvCenter;
        rightTitle = tvRight;
    }
}
