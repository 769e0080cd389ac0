/*
 * Shows a seat reward card for one entity. The entity's comma-separated seat ids pick the seat
 * picture and name. The seat JSON maps a seat id to a combo count, and counts above 1 are drawn as
 * images. The reward amount is drawn as number images when the first seat id matches the seat id
 * stored in shared preferences, and as plain "+" text otherwise.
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
import business.video.livingdetails.data.model.MagicCurrencyRewardEntity;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import java.util.List;

import uniform.custom.constants.SeatConstants;
import uniform.custom.utils.AmountUtils;
import uniform.custom.utils.NumberFormatUtils;
import uniform.custom.utils.NumberImageUtils;

public class SitRewardView extends LinearLayout {

    // 展示获取到的魔法值
    private LinearLayout rewardLayout;
    // 当前位置信息布局
    private LinearLayout comboLayout;
    private ImageView seatImage;
    private TextView positionName, otherReward;

    public SitRewardView(Context context) {
        this(context, null);
    }

    public SitRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SitRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sit_reward, this, false);

        addView(inflate);

        rewardLayout = inflate.findViewById(R.id.layout_reward);
        comboLayout = inflate.findViewById(R.id.layout_combo);
        positionName = inflate.findViewById(R.id.tv_position_name);
        seatImage = inflate.findViewById(R.id.iv_sit_position);
        otherReward = inflate.findViewById(R.id.tv_other_reward);
    }

    public void setData(MagicCurrencyRewardEntity data) {
        // 座位信息
        String seatValue = data.getPositions();
        if (!TextUtils.isEmpty(seatValue)) {
            String[] positions = seatValue.split(",");
            // Several ids select the all-seats entry; otherwise the first id is matched against
            // the six single-seat constants, and no match leaves the layout defaults.
            if (positions.length > 1) {
                seatImage.setImageResource(SeatConstants.ALL.getPic());
                positionName.setText(SeatConstants.ALL.getName());
            } else if (SeatConstants.TOP.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.TOP.getPic());
                positionName.setText(SeatConstants.TOP.getName());
            } else if (SeatConstants.RIGHT_TOP.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.RIGHT_TOP.getPic());
                positionName.setText(SeatConstants.RIGHT_TOP.getName());
            } else if (SeatConstants.RIGHT_BOTTOM.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.RIGHT_BOTTOM.getPic());
                positionName.setText(SeatConstants.RIGHT_BOTTOM.getName());
            } else if (SeatConstants.BOTTOM.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.BOTTOM.getPic());
                positionName.setText(SeatConstants.BOTTOM.getName());
            } else if (SeatConstants.LEFT_BOTTOM.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.LEFT_BOTTOM.getPic());
                positionName.setText(SeatConstants.LEFT_BOTTOM.getName());
            } else if (SeatConstants.LEFT_TOP.getId().equals(positions[0])) {
                seatImage.setImageResource(SeatConstants.LEFT_TOP.getPic());
                positionName.setText(SeatConstants.LEFT_TOP.getName());
            }
        }

        // The seat object is keyed by seat id, and its values are counts stored as strings.
        JSONObject seat = data.getSeat();
        if (seatValue != null && seatValue.length() != 0 && seat != null) {

            String[] strings = seatValue.split(",");
            // Only the first seat id is looked up: positions "4,1" with seat {"4":"3"} gives the
            // string "3".
            String seatCount = seat.getString(strings[0]);
            // A missing or non-numeric count is taken as 0.
            int i;
            try {
                i = Integer.valueOf(seatCount);
            } catch (NumberFormatException e) {
                i = 0;
            }
            List<ImageView> icons;
            // A count of 1 or less hides the combo row. The count 3 from the example adds images
            // for 3 after the row's first child.
            if (i > 1) {
                // 当前座位获取到的份数
                icons = NumberImageUtils.getNumberImages(getContext(), i);
                for (int j = 0; j < icons.size(); j++) {
                    comboLayout.addView(icons.get(j), j + 1);
                }
            } else {
                comboLayout.setVisibility(GONE);
            }
        } else {
            comboLayout.setVisibility(GONE);
        }

        // The full number-image reward is shown only for the user's own seat; another seat's
        // reward is shown as compact text instead.
        if (isCurrentSeat(data)) {
            otherReward.setVisibility(GONE);
            rewardLayout.setVisibility(VISIBLE);
            // 魔法值
            String amount = AmountUtils.formatAmount(data.getAmount());
            // 获取到的魔法值份数
            List<ImageView> rewardIcons = NumberImageUtils.getNumberImages(getContext(), amount);
            for (int i = 0; i < rewardIcons.size(); i++) {
                rewardLayout.addView(rewardIcons.get(i), i + 1);
            }
        } else {
            otherReward.setVisibility(VISIBLE);
            rewardLayout.setVisibility(GONE);
            // This branch runs the amount through AmountUtils.convertAmount and NumberFormatUtils.
            // The own-seat branch uses formatAmount instead.
            otherReward.setText("+" + NumberFormatUtils.format(AmountUtils.convertAmount(data.getAmount())));
        }
    }

    /**
     * 校验是否是当前座位
     */
    public boolean isCurrentSeat(MagicCurrencyRewardEntity data) {
        // Null data or null positions count as not the current seat, so setData then takes the
        // text branch.
        if (data == null || data.getPositions() == null) {
            return false;
        }
        String seatValue = data.getPositions();
        String[] positions = seatValue.split(",");
        //当前座位id
        String liveSeatId = SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "");

        if (positions.length > 0) {
            // Only the first id is compared: with stored id "4", positions "4,1" match and "1,4"
            // do not.
            return (liveSeatId + "").equals(positions[0]);
        }
        return false;
    }

}
