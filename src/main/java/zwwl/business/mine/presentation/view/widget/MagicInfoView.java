/*
 * Compound widget that inflates the magic_info layout into itself and exposes a title, an info
 * line and an info icon. Each of the three constructors runs initViews, so the child views exist
 * before any setter is called. The string setters always store the value but update the visible
 * text only when it is non-null. A null therefore clears the stored field while the previous text
 * stays on screen.
 */
package zwwl.business.mine.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zwwl.business.mine.R;

public class MagicInfoView extends FrameLayout {

    private String title;//标题
    private String info;//信息
    private View rootView;
    private TextView titleView;
    private ImageView iconView;
    private TextView infoView;
    private LinearLayout infoBox;

    int iconMode = 1;

    float titleRatio = 0.35714287f;
    float infoRatio = 0.2f;

    float iconRatio = 0.175f;
    float paddingRatio = 0.0375f;
    float marginRatio = 0.1f;

    public MagicInfoView(Context context) {
        super(context);
        initViews();
    }

    public MagicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MagicInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the parent attaches the layout's children directly to this
        // FrameLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.magic_info, this);
        titleView = rootView.findViewById(R.id.tv_title);
        iconView = rootView.findViewById(R.id.ic_info);
        infoView = rootView.findViewById(R.id.tv_info);
        // Looked up here, but no shown method changes it.
        infoBox = rootView.findViewById(R.id.info_box);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleStr(String title) {
        this.title = title;
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfoStr(String info) {
        this.info = info;
        if (info != null && infoView != null) {
            infoView.setText(info);
        }
    }

    /**
     * Takes a drawable resource id and shows it in the icon slot. It does nothing if the icon view
     * was not found in the layout.
     */
    public void setInfoIcon(int source) {
        if (iconView != null) {
            iconView.setImageResource(source);
        }
    }
}
