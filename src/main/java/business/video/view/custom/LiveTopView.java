/*
 * Top bar of the live player screen, built on BaseTopView. initView inflates live_top_layout into
 * this view and fills the inherited left, title and right slots. setMap and setThrowScreenHidden
 * pass straight through to the right slot when it is a LiveTopRightView, so initView must run
 * before them for rightLayout to be set by this class.
 */
package business.video.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import business.video.R;

import com.alvobex.videoliveui.control.operation.base.BaseTopView;
import com.alvobex.videoliveui.interfaces.Initializable;

import java.util.Map;

public class LiveTopView extends BaseTopView implements Initializable {

    public LiveTopView(Context context) {
        this(context, null);
    }

    public LiveTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // attachToRoot true adds the layout directly to this view, so rootView is this view itself
        // and the lookups search it.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.live_top_layout, this, true);
        this.leftLayout = (LinearLayout) rootView.findViewById(R.id.top_left_layout);
        this.titleView = (TextView) rootView.findViewById(R.id.top_center_title);
        this.rightLayout = (LinearLayout) rootView.findViewById(R.id.top_right_view);
    }

    /**
     * Shows the bar and lets it follow the player's tap and lock events like the player's own top
     * bar (its state handler decides what each event does).
     */
    public void initState() {
        setVisibility(VISIBLE);
        register();
    }

    /**
     * 设置参数
     *
     * @param params
     */
    public void setMap(Map<String, String> params,
                               OnSitDialogEventListener eventListener) {
        // A null map returns early, so the listener is not passed on either and the right view
        // keeps its previous map.
        if (params == null) {
            return;
        }

        // If the right slot is any other view type, both forwarding methods silently do nothing.
        if (rightLayout instanceof LiveTopRightView) {
            LiveTopRightView rightView = (LiveTopRightView) rightLayout;
            rightView.setMap(params, eventListener);
        }
    }

    public void setThrowScreenHidden(boolean isHide) {
        if (rightLayout instanceof LiveTopRightView) {
            LiveTopRightView rightView = (LiveTopRightView) rightLayout;
            rightView.setThrowScreenHidden(isHide);
        }
    }
}
