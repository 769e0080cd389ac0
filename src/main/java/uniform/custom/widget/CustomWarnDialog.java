/*
 * Builds a two-button warning dialog the same way as CustomBaseDialog, on layout
 * dialog_common_warn: setters store values in a params holder, and onCreate inflates the layout,
 * widens a bottom-anchored window, finds the views, applies the params, then wires the buttons. It
 * has no full-screen branch and no divider, and an empty button text never hides a button.
 */
package uniform.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Warning dialog (layout dialog_common_warn, as the passport copy of this dialog) whose two
 * buttons always dismiss before the callback. Back and outside touch do not cancel unless set.
 */
public class CustomWarnDialog extends CommonDialog<CustomWarnDialog> {

    /**
     * Created with the dialog and read only by bindData.
     */
    private CustomWarnDialogParams params = new CustomWarnDialogParams();

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;

    /**
     * Set from params in bindData; while it is null, a tap only dismisses.
     */
    private OnDialogClickListener clickListener;

    public CustomWarnDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, whose lookups search this layout.
        setContentView(R.layout.dialog_common_warn);

        // Any other gravity keeps the window's default size.
        if (mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // bindData and bindListeners need the views that initViews finds, so this order is fixed.
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_warn_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_common_warn_tv_content);
        cancelView = (TextView) findViewById(R.id.dialog_common_warn_tv_cancel);
        sureView = (TextView) findViewById(R.id.dialog_common_warn_tv_sure);
    }

    private void bindData() {
        // An empty title keeps the title view at its layout visibility.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
            titleView.setVisibility(View.VISIBLE);
        }

        // Null or empty content hides the view.
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setText(params.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // An empty text keeps the button with its layout label; buttons are never hidden here.
        if (!TextUtils.isEmpty(params.cancelText)) {
            cancelView.setText(params.cancelText);
        }

        if (!TextUtils.isEmpty(params.sureText)) {
            sureView.setText(params.sureText);
        }

        // A null listener leaves the field unchanged.
        if (params.clickListener != null) {
            clickListener = params.clickListener;
        }

        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.touchOutsideCancelable);
    }

    private void bindListeners() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, so the callback runs with it already gone.
                dismiss();
                if (clickListener != null) {
                    clickListener.onSure();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public CustomWarnDialog setTitle(String title) {
        params.title = title;
        return this;
    }

    public CustomWarnDialog setContent(String content) {
        params.content = content;
        return this;
    }

    public CustomWarnDialog setCancelText(String cancelText) {
        params.cancelText = cancelText;
        return this;
    }

    public CustomWarnDialog setSureText(String sureText) {
        params.sureText = sureText;
        return this;
    }

    public CustomWarnDialog setClickListener(OnDialogClickListener clickListener) {
        params.clickListener = clickListener;
        return this;
    }

    /**
     * Stored only; bindData passes it to setCancelable.
     */
    public CustomWarnDialog setBackCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public CustomWarnDialog setOutsideCancelable(boolean touchOutsideCancelable) {
        params.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    /**
     * Both flags start at Java's default false, whereas CustomBaseDialog's holder starts them
     * true.
     */
    private static class CustomWarnDialogParams {
        String title;
        String content;
        String cancelText;
        String sureText;
        boolean cancelable;
        boolean touchOutsideCancelable;
        OnDialogClickListener clickListener;
    }

    /**
     * Called only from the two button taps; cancelling by back or by an outside touch calls
     * neither method.
     */
    public interface OnDialogClickListener {

        void onSure();

        void onCancel();
    }
}
