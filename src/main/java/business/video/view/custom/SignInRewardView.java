/*
 * Shows a sign-in success card: a fixed title, and the signed-in amount drawn as number images
 * next to a coin. An amount at or below 0.0001 hides both the coin and the amount row, so only the
 * title remains.
 */
package business.video.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;

import java.util.List;

import uniform.custom.utils.NumberFormatUtils;
import uniform.custom.utils.NumberImageUtils;

public class SignInRewardView extends LinearLayout {

    private ImageView goldCoin;
    // 展示获取到的魔法值
    private LinearLayout normalRewardLayout;
    private TextView wallName;


    public SignInRewardView(Context context) {
        this(context, null);
    }

    public SignInRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.notice_sign, this, false);

        addView(inflate);

        normalRewardLayout = inflate.findViewById(R.id.layout_normal_reward);

        wallName = inflate.findViewById(R.id.tv_wall_name);
        goldCoin = inflate.findViewById(R.id.iv_gold_coin);
    }

    public void setData(String amount) {
        wallName.setText("签到成功!");
        // The amount row is made visible first. Only the small-amount branch below hides it again.
        normalRewardLayout.setVisibility(View.VISIBLE);

        // An empty or null amount leaves the row visible but adds no number images to it.
        if (!TextUtils.isEmpty(amount)) {
            // The amount is parsed as a float, so "0" or "0.00005" hides the coin and the row,
            // while "5" goes on to be formatted and drawn.
            if (Float.parseFloat(amount) <= 0.0001) {
                goldCoin.setVisibility(GONE);
                normalRewardLayout.setVisibility(GONE);
                return;
            }
            String s = NumberFormatUtils.format(amount);
            List<ImageView> icons = NumberImageUtils.getNumberImages(getContext(), s);
            for (int i = 0; i < icons.size(); i++) {
                // Images are inserted from index 1, after the row's first child, and keep their
                // order.
                normalRewardLayout.addView(icons.get(i), i + 1);
            }
        }
    }

}
