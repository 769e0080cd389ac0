/*
 * Shows a small centred card with the student's lesson and total coins. getView builds the title,
 * two coin lines and a close button in code and fills the coin lines with zeros. Each show then
 * asks the magic-currency use case for the figures, and showCoins rewrites both lines from the
 * answer. A failure puts an error text in the lesson line and empties the total line.
 */
package business.video.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.provider.LivingDetailsProvider;
import business.video.livingdetails.usecase.VideoMagicCurrencyUseCase;

import component.struct.usecase.UseCase;
import component.toolkit.utils.DensityUtils;
import component.toolkit.utils.SPUtils;

import uniform.custom.utils.NumberFormatUtils;
import uniform.custom.widget.BaseContentDialog;

/**
 * 魔法币: the coins the student got in this lesson and in all, from POST v1/magic/mycoin (opened
 * from the magic list). The figures are loaded again on every show.
 */
public class MagicCurrencyDialog extends BaseContentDialog {

    /**
     * Sent with every coin request and fixed for the dialog's life.
     */
    private final String courseId;
    private final String lessonId;
    /**
     * Created in getView. showCoins and the error callback write to them, so they must exist
     * before any answer arrives.
     */
    private TextView lessonCoinText;
    private TextView totalCoinText;

    public MagicCurrencyDialog(Activity activity, String courseId, String lessonId) {
        super(activity);
        this.courseId = courseId;
        this.lessonId = lessonId;
        Window window = dialog.getWindow();
        if (window != null) {
            // A fixed 280dp width keeps the card the same size on any screen, and the height
            // follows the content.
            window.setLayout(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        int padding = DensityUtils.dip2px(20);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dip2px(12));
        root.setBackground(background);

        TextView title = newText(root, 18, Color.BLACK);
        title.setText("我的魔法币");
        lessonCoinText = newText(root, 15, Color.DKGRAY);
        totalCoinText = newText(root, 15, Color.DKGRAY);
        TextView close = newText(root, 16, Color.parseColor("#6059A0"));
        close.setText("知道了");
        close.setPadding(padding, DensityUtils.dip2px(10), padding, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shows placeholder zeros until the request answers. This call must come after both coin
        // lines are created, or showCoins would hit a null view.
        showCoins(null);
        return root;
    }

    /**
     * Each view gets centred text and an 8dp top margin and is added under the previous one, so
     * the call order sets the order on screen.
     */
    private TextView newText(LinearLayout parent, int sizeSp, int color) {
        TextView text = new TextView(parent.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dip2px(8);
        parent.addView(text, params);
        return text;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the request starts only once the dialog is up. Figures from an
        // earlier show stay visible until the new answer arrives.
        loadCoins();
    }

    private void loadCoins() {
        // With no stored user id this is an empty string, which is sent as is.
        String studentId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        LivingDetailsProvider.getUseCaseScheduler().execute(
                new VideoMagicCurrencyUseCase(LivingDetailsProvider.getRepository()),
                new VideoMagicCurrencyUseCase.VideoMagicCurrencyParams(courseId, lessonId, studentId),
                new UseCase.UseCaseCallback<VideoMagicCurrencyUseCase.VideoMagicCurrencyResult>() {
                    @Override
                    public void onSuccess(VideoMagicCurrencyUseCase.VideoMagicCurrencyResult response) {
                        // A null currency in the answer falls back to zeros in showCoins.
                        showCoins(response.currency);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The total line is cleared so a stale figure is not left beside the
                        // error.
                        lessonCoinText.setText("魔法币加载失败，请稍后重试");
                        totalCoinText.setText("");
                    }
                });
    }

    private void showCoins(VideoMagicCurrencyEntity currency) {
        String lessonCoin = currency == null ? null : currency.getLesson_coin();
        String totalCoin = currency == null ? null : currency.getTotal_coin();
        // Null or empty figures show as "0". For example, a currency whose lesson_coin is "" gives
        // 本节课获得： followed by formatAmount of "0".
        lessonCoinText.setText("本节课获得：" + NumberFormatUtils.formatAmount(TextUtils.isEmpty(lessonCoin) ? "0" : lessonCoin));
        totalCoinText.setText("累计魔法币：" + NumberFormatUtils.formatAmount(TextUtils.isEmpty(totalCoin) ? "0" : totalCoin));
    }
}
