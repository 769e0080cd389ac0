/*
 * Screen with a message list and a detail panel. Tapping the show-detail button slides the detail
 * panel in through AnimUtils.animateTranslationX. initViews looks the views up and sets the header
 * title. initListener attaches the click handler to showDetailButton, so it depends on initViews
 * having assigned that button first.
 */
package zwwl.business.message.messagecenter.presentation.view.activity;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.AnimUtils;
import uniform.custom.widget.CustomHeaderView;

import zwwl.business.message.R;

public class MessageCenterActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private CustomHeaderView header;
    private LinearLayout msgListLayout;
    private LinearLayout msgDetailLayout;
    private Button showDetailButton;
    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        header = findViewById(R.id.custom_header_view);
        // The header exposes its centre title view as a field, which is set directly here.
        header.mTitleCenterTv.setText("消息列表");

        msgListLayout = findViewById(R.id.msg_list_ll);
        msgDetailLayout = findViewById(R.id.msg_detail_ll);

        showDetailButton = findViewById(R.id.btn_show_detail);
    }

    @Override
    protected void initListener() {
        super.initListener();
        showDetailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Identity comparison is enough because this activity registers itself only on this
        // button.
        if (view==showDetailButton){
            // Each tap restarts the animation with the arguments 600.0F and 0.0F, even when the
            // panel is already showing.
            AnimUtils.animateTranslationX(msgDetailLayout, 600.0F, 0.0F, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The panel becomes visible only as the animation starts.
                    msgDetailLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            },500);
        }
    }
}
