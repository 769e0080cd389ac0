/*
 * Builds one student's reward card from a MagicCurrencyRewardEntity: name line, avatar, combo
 * icons taken from the entity's seat JSON, and the reward amount. isSelfStudent decides whether
 * the entry belongs to the logged-in user by comparing the stored user id with the entity's
 * student id. That user sees a selected name and avatar plus a row of reward icons; others see
 * plain "+amount" text. init inflates student_reward once and keeps the five child views that
 * setData fills.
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

import uniform.custom.constants.RoleConstants;
import uniform.custom.utils.CoinUtils;
import uniform.custom.utils.ComboIconUtils;
import uniform.custom.utils.FormatUtils;

public class MineStudentRewardView extends LinearLayout {

    private LinearLayout rewardLayout;
    private ImageView studentHead;
    private TextView nameText;
    private LinearLayout comboLayout;
    private TextView otherRewardText;

    public MineStudentRewardView(Context context) {
        this(context, null);
    }

    public MineStudentRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineStudentRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.student_reward,this, false);
        addView(view);
        rewardLayout = (LinearLayout) view.findViewById(R.id.layout_reward);
        comboLayout = (LinearLayout) view.findViewById(R.id.layout_combo);
        studentHead = (ImageView) view.findViewById(R.id.iv_student_head);
        nameText = (TextView) view.findViewById(R.id.tv_student_name);
        otherRewardText = (TextView)findViewById(R.id.tv_other_reward);
    }

    public void setData(MagicCurrencyRewardEntity data) {
        // Converted and formatted once, then used either as input to createIcons or after a plus
        // sign.
        String reward = FormatUtils.format(CoinUtils.convertAmount(data.getAmount()));
        JSONObject seat = data.getSeat();
        String studentSeat = data.getStudentSeat();
        // Unlike HeadGoodView, the seat key here is the entity's own student seat, not the stored
        // seat id. No seat object, an empty value, or "1" hides the combo row. Otherwise, for "2",
        // createIcons(context, 2) is called, and Integer.valueOf throws on a value that is not an
        // integer.
        if(seat == null || TextUtils.isEmpty(seat.getString(studentSeat)) || "1".equals(seat.getString(studentSeat))) {
            comboLayout.setVisibility(GONE);
        } else {
            int combo = Integer.valueOf(seat.getString(studentSeat));
            List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), combo);
            for (int i=0; i<imageViewList.size(); i++)  {
                comboLayout.addView(imageViewList.get(i), i+1);
            }
        }

        nameText.setText(data.getCname() +" "+data.getStudentName());
        if(isSelfStudent(data)){
            // The selected state on the name and avatar is how the user's own entry is marked.
            nameText.setSelected(true);
            studentHead.setSelected(true);
            otherRewardText.setVisibility(GONE);
            rewardLayout.setVisibility(VISIBLE);
            List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), reward);
            for (int i = 0; i < imageViewList.size(); i++) {
                rewardLayout.addView(imageViewList.get(i), i + 1);
            }
        } else {
            otherRewardText.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.GONE);
            otherRewardText.setText("+"+reward);
        }
        // The avatar id is matched against six role constants in turn. With no match, the image
        // stays whatever the layout set.
        if ((RoleConstants.WSW.getId().equals(data.getAvatar()))) {
            studentHead.setImageResource(RoleConstants.WSW.getHeadPicRes());
        } else if (RoleConstants.CXY.getId().equals(data.getAvatar())) {
            studentHead.setImageResource(RoleConstants.CXY.getHeadPicRes());
        } else if (RoleConstants.SYT.getId().equals(data.getAvatar())) {
            studentHead.setImageResource(RoleConstants.SYT.getHeadPicRes());
        } else if (RoleConstants.LS.getId().equals(data.getAvatar())) {
            studentHead.setImageResource(RoleConstants.LS.getHeadPicRes());
        } else if (RoleConstants.LM.getId().equals(data.getAvatar())) {
            studentHead.setImageResource(RoleConstants.LM.getHeadPicRes());
        } else if (RoleConstants.SBY.getId().equals(data.getAvatar())) {
            studentHead.setImageResource(RoleConstants.SBY.getHeadPicRes());
        }
    }

    public boolean isSelfStudent(MagicCurrencyRewardEntity data){

        SPUtils sp = SPUtils.getInstance("zgxt_sp_common_config");
        String studentId = sp.getString("user_id", "");
        if(data == null){
            return false;
        }
        // The student id is turned into a string by concatenation, so id 42 becomes "42" and
        // matches a stored user id of "42". Null data returns false before this point.
        return (""+data.getStudentId()).equals(studentId);
    }
}
