/*
 * Builds a reward badge from a MagicCurrencyRewardEntity for the local seat. The seat id saved in
 * shared preferences picks this device's combo value out of the entity's seat JSON. The amount,
 * converted and formatted, becomes a row of icons, or plain "+" text in the fallback branch. init
 * inflates head_good once and keeps the three child views that setData fills.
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

import uniform.custom.utils.CoinUtils;
import uniform.custom.utils.ComboIconUtils;
import uniform.custom.utils.FormatUtils;

public class HeadGoodView extends LinearLayout {

    private LinearLayout rewardLayout;
    private TextView otherRewardText;
    private LinearLayout comboLayout;

    public HeadGoodView(Context context) {
        this(context, null);
    }

    public HeadGoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadGoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_good,this, false);
        addView(view);
        rewardLayout = (LinearLayout) view.findViewById(R.id.layout_reward);
        otherRewardText = (TextView) view.findViewById(R.id.tv_other_reward);
        comboLayout = (LinearLayout) view.findViewById(R.id.layout_combo);
    }

    public void setData(MagicCurrencyRewardEntity data) {
        JSONObject seat = data.getSeat();
        String studentSeat = SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "");
        // The combo row is hidden when the entity has no seat object, or the seat's value is empty
        // or "1". Example: seat {"4":"3"} with stored seat id "4" reaches createIcons(context, 3).
        if(seat == null || TextUtils.isEmpty(seat.getString(studentSeat)) || "1".equals(seat.getString(studentSeat))) {
            comboLayout.setVisibility(GONE);
        } else {
            // Integer.valueOf throws NumberFormatException if the seat value is not an integer
            // string.
            int combo = Integer.valueOf(seat.getString(studentSeat));
            List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), combo);
            for (int i=0; i<imageViewList.size(); i++)  {
                // Both combo and reward icons are inserted from index 1, so each row's first child
                // stays in front of them.
                comboLayout.addView(imageViewList.get(i), i+1);
            }
        }


        if(isRewardListEnabled()){
            otherRewardText.setVisibility(GONE);
            rewardLayout.setVisibility(VISIBLE);
            // Here the formatted amount goes to createIcons as a string, while the fallback shows
            // it with a leading plus sign.
            List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), FormatUtils.format(CoinUtils.convertAmount(data.getAmount())));
            for (int i = 0; i < imageViewList.size(); i++) {
                rewardLayout.addView(imageViewList.get(i), i + 1);
            }
        } else {
            otherRewardText.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.GONE);
            otherRewardText.setText("+"+FormatUtils.format(CoinUtils.convertAmount(data.getAmount())));
        }
    }

    /**
     * Returns a fixed true, so the icon row is used and the text fallback stays hidden.
     */
    private boolean isRewardListEnabled() {
        return true;
    }

}
