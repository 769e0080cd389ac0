/*
 * Shows each answer string as a button and highlights the one equal to the stored selection by
 * marking it selected and enlarging its text. setSelectedAnswer only records the choice; buttons
 * change the next time rows are bound, and each bind registers the button with addOnClickListener
 * so the host can react to taps.
 */
package business.video.livingdetails.answer.ui;

import android.util.TypedValue;
import android.widget.Button;

import business.video.R;

import java.util.List;

import uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import uniform.custom.widget.baserecycleview.BaseViewHolder;

public class AnswerQuestionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Null until set; equals(null) is false, so in that state no row is highlighted.
     */
    private String selectedAnswer;

    public AnswerQuestionAdapter(List<String> list) {
        super(R.layout.item_answer_question, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindAnswer(helper, item);
    }

    protected void bindAnswer(BaseViewHolder helper, String answerText) {
        if (answerText == null) {
            return;
        }
        Button btn = (Button) helper.getView(R.id.bt_answer);
        btn.setText(answerText);
        if (answerText.equals(selectedAnswer)) {
            // Checking isSelected first stops the scaling from compounding when a recycled view is
            // bound again: a 14px button goes to 16px once, and goes back to 14px once.
            if (!btn.isSelected()) {
                btn.setSelected(true);
                // 选中时放大 8/7
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn.getTextSize() * 8.0f / 7.0f);
            }
        } else {
            if (btn.isSelected()) {
                btn.setSelected(false);
                // 取消选中恢复 7/8（等效于原始大小）
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn.getTextSize() * 7.0f / 8.0f);
            }
        }
        helper.addOnClickListener(R.id.bt_answer);
    }

    public void setSelectedAnswer(String answer) {
        selectedAnswer = answer;
    }
}
