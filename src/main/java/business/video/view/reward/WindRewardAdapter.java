/*
 * Binds WindRewardEntity rows in a reward list. Each row shows class, name and formatted reward, a
 * combo icon row when the multiple is above 1, and a highlight when the row's student id equals
 * the user id read from shared preferences. convert casts each item, so the data list must hold
 * only WindRewardEntity objects.
 */
package business.video.view.reward;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;
import business.video.livingdetails.data.model.WindRewardEntity;

import component.toolkit.utils.SPUtils;

import java.util.List;

import uniform.custom.utils.ComboIconUtils;
import uniform.custom.utils.FormatUtils;
import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;

public class WindRewardAdapter extends BaseQuickAdapter {

    public WindRewardAdapter(List data) {
        super(R.layout.item_wind_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (WindRewardEntity)item);
    }

    /**
     * Read once when the adapter is created, so a later change to the stored user id is not seen.
     */
    String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
    protected void bindItem(final BaseViewHolder holder, final WindRewardEntity windReward){
        if (windReward != null) {
            holder.setText(R.id.tv_class, windReward.getcName());
            holder.setText(R.id.tv_student_name,  windReward.getName());
            holder.setText(R.id.tv_reward_value, FormatUtils.format(windReward.getReward()));

            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout_combo);
            // Rows are recycled, so icons from the previous bind are removed first and only the
            // first child is kept; for 4 children this removes 3 starting at index 1. The layout
            // needs at least one child.
            layout.removeViews(1, layout.getChildCount() - 1);
            if (windReward.getMultiple() > 1) {
                layout.setVisibility(View.VISIBLE);
                List<ImageView> imageViewList = ComboIconUtils.createIcons(layout.getContext(), windReward.getMultiple(), 18, 26);
                for (int i = 0; i < imageViewList.size(); i++) {
                    layout.addView(imageViewList.get(i), i + 1);
                }
            } else {
                // INVISIBLE rather than GONE keeps the combo row's space, so the row layout does
                // not shift.
                layout.setVisibility(View.INVISIBLE);
            }

            if((windReward.getStudentId()+"").equals(userId)){
                holder.getView(R.id.view_bg).setVisibility(View.VISIBLE);
                TextView textView = (TextView) holder.getView(R.id.tv_student_name);
                textView.setTextColor(Color.parseColor("#FFE3AB"));
                textView = (TextView) holder.getView(R.id.tv_reward_value);
                textView.setTextColor(Color.parseColor("#FFE3AB"));
                textView.setText("+" + FormatUtils.format(windReward.getReward()));
            } else {
                // This branch resets the background and colors on every bind, so a recycled row
                // does not keep another row's highlight.
                holder.getView(R.id.view_bg).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_student_name)).setTextColor(Color.WHITE);
                ((TextView) holder.getView(R.id.tv_reward_value)).setTextColor(Color.parseColor("#FFF153"));
            }
        }
    }
}
