/*
 * Shows a "speech chosen for the blackboard" card with a magic-coin reward. The coin's status
 * decides whether its amount and multiple are used at all. The multiple then picks one of two
 * layouts: a plain amount row when it is 1 or less, or a multiplied-amount row with a combo row of
 * the multiple. An amount of "0" hides every amount row and the coin.
 */
package business.video.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;
import business.video.livingdetails.data.model.WallRewardEntity;

import java.util.List;

import uniform.custom.utils.AmountUtils;
import uniform.custom.utils.NumberFormatUtils;
import uniform.custom.utils.NumberImageUtils;

public class UpWallView extends LinearLayout {

    private ImageView coinImage;
    // 展示获取到的魔法值
    private LinearLayout rewardLayout;
    // 连击数图片集合
    private LinearLayout comboLayout;
    // 无倍数时展示获得的魔法值
    private LinearLayout normalRewardLayout;
    private TextView wallName;


    public UpWallView(Context context) {
        this(context, null);
    }

    public UpWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public UpWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.notice_wall, this, false);

        addView(inflate);

        // 获取得到的魔法值
        rewardLayout = inflate.findViewById(R.id.layout_reward);
        comboLayout = inflate.findViewById(R.id.layout_combo);
        normalRewardLayout = inflate.findViewById(R.id.layout_normal_reward);

        wallName = inflate.findViewById(R.id.tv_wall_name);
        coinImage = inflate.findViewById(R.id.iv_coin);
    }

    public void setData(WallRewardEntity data) {

        // A null entity or a null coin returns before any view changes, so the layout keeps its
        // XML state.
        if (data == null) {
            return;
        }

        wallName.setText("你的发言被选中上黑板！");
        // 倍数大于1时显示倍数和连击数，否则只显示获取到的魔法值

        // 魔法值
        WallRewardEntity.WallRewardCoin magicCoin = data.getMagicCoin();

        if (magicCoin == null) {
            return;
        }

        String amount = "0";
        int multiple = 0;
        // Only status 1 uses the coin's amount and multiple. Any other status keeps amount "0" and
        // multiple 0, which the final check hides.
        if (magicCoin.getStatus() == 1) {
            amount = AmountUtils.formatAmount(magicCoin.getAmount());
            multiple = magicCoin.getMultiple();
        }
        // Example: multiple 3 shows the reward row and the combo row and hides the plain row;
        // multiple 1 or 0 shows only the plain row.
        if (multiple <= 1) {
            // 没有倍数，隐藏连击和倍数奖励，展示普通奖励
            rewardLayout.setVisibility(GONE);
            comboLayout.setVisibility(GONE);
            normalRewardLayout.setVisibility(VISIBLE);
        } else {
            // 有倍数，展示连击和倍数奖励
            rewardLayout.setVisibility(VISIBLE);
            comboLayout.setVisibility(VISIBLE);
            normalRewardLayout.setVisibility(GONE);
        }

        // The same formatted amount images go into whichever amount row the multiple selected,
        // starting at index 1.
        String s = NumberFormatUtils.format(amount);
        List<ImageView> rewardIcons = NumberImageUtils.getNumberImages(getContext(), s);
        if (multiple <= 1) {
            // 没有倍数
            for (int i = 0; i < rewardIcons.size(); i++) {
                normalRewardLayout.addView(rewardIcons.get(i), i + 1);
            }
        } else {
            for (int i = 0; i < rewardIcons.size(); i++) {
                rewardLayout.addView(rewardIcons.get(i), i + 1);
            }
        }

        // Combo images are added for every multiple, including 0 or 1, but the combo row is
        // visible only when the multiple is above 1.
        List<ImageView> icons = NumberImageUtils.getNumberImages(getContext(), multiple);
        for (int i = 0; i < icons.size(); i++) {
            comboLayout.addView(icons.get(i), i + 1);
        }
        // This runs after the rows are filled, so a zero amount overrides the choice above: both
        // amount rows and the coin are hidden, and the title is left.
        if ("0".equals(amount)) {
            normalRewardLayout.setVisibility(GONE);
            rewardLayout.setVisibility(GONE);
            coinImage.setVisibility(View.GONE);
        }
    }

}
