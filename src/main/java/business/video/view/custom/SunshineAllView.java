/*
 * Shows a reward card aimed at every seat. The combo count for the user's own seat, taken from the
 * entity's seat JSON, is drawn as number images when it is not 1. The reward amount is always
 * drawn as number images.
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

import business.video.R;
import business.video.livingdetails.data.model.MagicCurrencyRewardEntity;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import java.util.List;

import uniform.custom.utils.AmountUtils;
import uniform.custom.utils.NumberImageUtils;

public class SunshineAllView extends LinearLayout {

    private LinearLayout rewardLayout;
    private LinearLayout comboLayout;

    public SunshineAllView(Context context) {
        this(context, null);
    }

    public SunshineAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunshineAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sunshine_all, this, false);

        addView(inflate);

        rewardLayout = inflate.findViewById(R.id.layout_reward);
        comboLayout = inflate.findViewById(R.id.layout_combo);
    }

    public void setData(MagicCurrencyRewardEntity data) {
        JSONObject seat = data.getSeat();
        // The user's seat id comes from shared preferences, with an empty default, and is used as
        // the key into the seat object.
        String liveSeatId = SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "");
        // 按照当前座位的连击数来显示
        if (seat != null && !TextUtils.isEmpty(seat.getString(liveSeatId)) && !"1".equals(seat.getString(liveSeatId))) {
            List<ImageView> icons;
            int i = Integer.valueOf(seat.getString(liveSeatId));
            icons = NumberImageUtils.getNumberImages(getContext(), i);
            for (int j = 0; j < icons.size(); j++) {
                // Images go in from index 1, after the combo row's first child.
                comboLayout.addView(icons.get(j), j + 1);
            }
        } else {
            // 不显示连击数
            comboLayout.setVisibility(GONE);
        }
        // 魔法值
        String amount = AmountUtils.formatAmount(data.getAmount());
        // The amount is drawn whatever the combo outcome, and getAmount is read from data without
        // a null check.
        List<ImageView> rewardIcons = NumberImageUtils.getNumberImages(getContext(), amount);
        for (int i = 0; i < rewardIcons.size(); i++) {
            rewardLayout.addView(rewardIcons.get(i), i + 1);
        }
    }

}
