/*
 * Single-button notice dialog on BaseDialog: it inflates dialog_one_button, colors the confirm
 * button from SettingsStore and gives it a fixed label, and centers its window at 81% of screen
 * width. Title and content are set directly on the views, and a confirm tap dismisses and then
 * calls the OnItemClickListener.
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

public class OneButtonDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView titleView;
    private AppCompatTextView contentTextView;
    private CommonButton confirmButton;

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OneButtonDialog(Context context) {
        super(context);
        Window window = dialog.getWindow();
        // Runs after the super constructor has set the content view; for example 0.81 × 720 =
        // 583.2, truncated to 583 pixels.
        window.setLayout((int) (0.81 * ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_one_button, null);
    }

    @Override
    protected void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        contentTextView = contentView.findViewById(R.id.tv_content);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        int themeColor = SettingsStore.getInstance().getThemeColor();
        int pressColor = SettingsStore.getInstance().getPressColor();
        confirmButton.setBgColor(themeColor, pressColor);
        // Set once here; this class has no setter that changes the button label.
        confirmButton.setText("我知道了");
    }

    @Override
    protected void bindEvents() {
        confirmButton.setOnClickListener(this);
    }

    /**
     * Works before show, as the views were looked up during construction; the text appears on the
     * view at once.
     */
    public void setTitleText(String title){
        titleView.setText(title);
    }

    public void setContentText(String content){
        contentTextView.setText(content);
    }

    @Override
    public void onClick(View view) {
        // The tap closes the dialog whether or not a listener is set. Back and outside
        // touch still cancel it.
        if (view.getId() == R.id.tv_confirm) {
            dismiss();
            // onConfirm runs only after dismiss has been called.
            if (itemClickListener != null) {
                itemClickListener.onConfirm();
            }
        }
    }

    public interface OnItemClickListener {

        void onConfirm();
    }
}
