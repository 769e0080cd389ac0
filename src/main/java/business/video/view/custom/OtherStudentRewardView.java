/*
 * Shows one other student's reward: a name line, a "+" amount and a head image chosen from the
 * avatar role id. setData fills the views cached at construction.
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
import business.video.livingdetails.data.model.MagicCurrencyRewardEntity;

import uniform.custom.constants.RoleConstants;
import uniform.custom.utils.AmountUtils;
import uniform.custom.utils.NumberFormatUtils;

public class OtherStudentRewardView extends LinearLayout {

    private TextView studentName;

    private TextView rewardValue;
    private ImageView headImage;

    public OtherStudentRewardView(Context context) {
        this(context, null);
    }

    public OtherStudentRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherStudentRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.other_student_reward, this, false);
        studentName = inflate.findViewById(R.id.tv_student_name);
        headImage = inflate.findViewById(R.id.iv_student_head);
        rewardValue = inflate.findViewById(R.id.tv_reward_value);
        addView(inflate);
    }

    public void setData(MagicCurrencyRewardEntity data) {
        if (data == null) {
            // A null entity clears both texts but leaves the head image as it was.
            studentName.setText("");
            rewardValue.setText("");
        } else {
            //学生魔法值
            String studentValue = AmountUtils.formatAmount(data.getAmount());
            String s = NumberFormatUtils.format(studentValue);
            // 姓名
            studentName.setText(data.getCname() + " " + data.getStudentName());
            // 魔法值
            rewardValue.setText("+" + s);
            //头像
            headImage.setImageResource(RoleConstants.roleId2HeadImage(data.getAvatar()));
        }
    }
}
