/*
 * Builds a vertical, centered reward badge for an answered question from an AnswerRewardEntity.
 * init inflates the answer_reward layout once and keeps its reward row, combo row and fallback
 * text, and setData fills them. The multiple decides whether combo icons appear. The coin count,
 * converted and formatted, becomes either a row of icons or plain text, depending on
 * isRewardListEnabled.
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
import business.video.livingdetails.data.model.AnswerRewardEntity;

import component.toolkit.utils.SPUtils;

import java.util.List;

import uniform.custom.utils.CoinUtils;
import uniform.custom.utils.ComboIconUtils;
import uniform.custom.utils.FormatUtils;

public class AnswerRewardView extends LinearLayout {

    private LinearLayout rewardLayout;
    private LinearLayout comboLayout;
    private TextView otherRewardText;

    public AnswerRewardView(Context context) {
        this(context, null);
    }

    public AnswerRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes a
        // child of this view and the lookups below search down into it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_reward,this, false);
        addView(view);

        rewardLayout = (LinearLayout) findViewById(R.id.layout_reward);
        comboLayout = (LinearLayout) findViewById(R.id.layout_combo);
        otherRewardText = (TextView)findViewById(R.id.tv_other_reward);
    }

    public void setData(AnswerRewardEntity data) {
        // The coin count is converted and formatted once and reused by both branches below: parsed
        // back to a float for the icon row, or shown as is.
        String reward = FormatUtils.format(CoinUtils.convert(data.getCoinNum()));
        SPUtils.getInstance("zgxt_sp_common_config").getString("live_seat_id", "");

        // A multiple of 1 or less hides the combo row. For 3, createIcons(context, 3) is called
        // and its icons go in from index 1, so the row's first child stays in front.
        if(data.getMultiple() <= 1) {
            comboLayout.setVisibility(GONE);
        } else {
            List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), data.getMultiple());
            for (int i = 0; i < imageViewList.size(); i++) {
                comboLayout.addView(imageViewList.get(i), i + 1);
            }
        }

        if(isRewardListEnabled()){
            otherRewardText.setVisibility(GONE);
            rewardLayout.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(reward)){
                // Float.parseFloat throws NumberFormatException when the formatted text is not a
                // plain number.
                List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), Float.parseFloat(reward));
                for (int i = 0; i < imageViewList.size(); i++) {
                    // Icons are inserted from index 2, which keeps the first two children of the
                    // reward row ahead of them.
                    rewardLayout.addView(imageViewList.get(i), i + 2);
                }
            }
        } else {
            otherRewardText.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.GONE);
            otherRewardText.setText(reward);
        }
    }

    /**
     * Returns a fixed true, so setData takes the icon-row branch and the plain-text fallback stays
     * hidden.
     */
    private boolean isRewardListEnabled() {
        return true;
    }

}
