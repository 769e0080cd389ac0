/*
 * Confirmation dialog on BaseDialog: it inflates dialog_confirm, colors the confirm button from
 * SettingsStore's theme and press colors, and sizes its window to a centered 81% of screen width.
 * A tap on the confirm button dismisses the dialog and then calls the registered
 * OnItemClickListener; the close icon only dismisses.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import component.toolkit.utils.ScreenUtils;

import pass.uniform.custom.R;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.widget.button.CommonButton;

public class ConfirmTwoButtonDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView detailView;
    private CommonButton confirmButton;

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ConfirmTwoButtonDialog(Context context) {
        super(context);
        Window window = dialog.getWindow();
        // Applied after super(), once setContentView has run; for a 1080-pixel-wide screen, 0.81 ×
        // 1080 = 874.8, cast down to 874.
        window.setLayout((int) (0.81 * ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setDismissOnClick(contentView.findViewById(R.id.iv_close));
    }

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    protected void initViews() {
        detailView = contentView.findViewById(R.id.tv_detail);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        int themeColor = SettingsStore.getInstance().getThemeColor();
        int pressColor = SettingsStore.getInstance().getPressColor();
        confirmButton.setBgColor(themeColor, pressColor);

    }

    /**
     * Usable right after construction, because initViews already ran inside the super constructor.
     */
    public void setButtonText(String text) {
        confirmButton.setText(text);
    }


    /**
     * The student screen's name for dismiss.
     */
    public void dismissDialog() {
        dismiss();
    }

    @Override
    protected void bindEvents() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            dismiss();
            // onConfirm runs after dismiss, so the listener sees the dialog already closing; with
            // no listener the tap only closes it.
            if (itemClickListener != null) {
                itemClickListener.onConfirm();
            }
        }
    }

    public interface OnItemClickListener {

        void onConfirm();
    }
}
