/*
 * Modal confirm/cancel prompt shown before leaving the classroom. BaseContentDialog supplies the
 * dialog, the layout from getView and the style from getStyle, and initView and initListener wire
 * both buttons to one click handler. That handler closes the dialog and then reports the choice to
 * an optional OnItemClickListener.
 */
package business.video.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import business.video.R;

import uniform.custom.widget.BaseContentDialog;

public class ExitClassRoomDialog extends BaseContentDialog implements View.OnClickListener {

    private AppCompatTextView cancelView, confirmView;
    private OnItemClickListener listener;
    private boolean clicked = false;

    public ExitClassRoomDialog(Context context) {
        super(context);

        // When the window exists, it is sized to its content, centred and made fullscreen. Back
        // presses and outside touches cannot dismiss it, so only the two buttons close it.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getStyle() {
        return R.style.exit_class_room_style;
    }

    @Override
    protected View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.exit_class_room_dialog, null);
    }

    @Override
    protected void initView() {
        cancelView = contentView.findViewById(R.id.exit_class_room_cancel);
        confirmView = contentView.findViewById(R.id.exit_class_room_confirm);
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so a listener that finishes the
        // activity does so with this prompt already gone.
        if (view.getId() == R.id.exit_class_room_confirm) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (view.getId() == R.id.exit_class_room_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Receives the user's choice after the dialog has closed. No callback fires unless a listener
     * was set before the click.
     */
    public interface OnItemClickListener {
        void onConfirm();

        void onCancel();
    }
}
