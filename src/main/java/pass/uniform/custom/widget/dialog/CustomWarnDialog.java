/*
 * Warning dialog on the dialog_common_warn layout with title, content, cancel and confirm text.
 * onCreate, after CommonDialog applies gravity, sets the layout and then initViews, bindData and
 * bindListeners move values from a private params object onto the views. Both buttons close the
 * dialog and then report to the OnDialogClickListener.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pass.uniform.custom.R;

public class CustomWarnDialog extends CommonDialog<CustomWarnDialog> {
    private CustomWarnDialogParams params = new CustomWarnDialogParams();

    /**
     * Protected, so instances come only from this package or subclasses.
     */
    protected CustomWarnDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_warn);

        // Only bottom gravity changes the size here, spanning the full width; fullScreen is not
        // read in this class.
        if (this.gravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.initViews();
        this.bindData();
        this.bindListeners();
    }

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;

    private OnDialogClickListener clickListener;

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.dialog_common_warn_tv_title);
        this.contentView = (TextView) findViewById(R.id.dialog_common_warn_tv_content);
        this.cancelView = (TextView) findViewById(R.id.dialog_common_warn_tv_cancel);
        this.sureView = (TextView) findViewById(R.id.dialog_common_warn_tv_sure);
    }

    private void bindData() {
        if (!TextUtils.isEmpty(params.title)) {
            this.titleView.setText(params.title);
            this.titleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(params.content)) {
            this.contentView.setText(params.content);
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }

        // Unlike the two-button common dialog, an empty cancel or confirm text keeps the button
        // visible with whatever text the layout gives it.
        if (!TextUtils.isEmpty(params.cancelText)) {
            this.cancelView.setText(params.cancelText);
        }

        if (!TextUtils.isEmpty(params.sureText)) {
            this.sureView.setText(params.sureText);
        }

        if (params.clickListener != null) {
            this.clickListener = params.clickListener;
        }

        // cancelable and touchOutsideCancelable default to false in params, so unless they are
        // set, back press and outside taps do not close this dialog.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.touchOutsideCancelable);
    }

    private void bindListeners() {
        this.sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback with no dismissOnClick switch, unlike the other
                // builder dialogs.
                CustomWarnDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onSure();
                }
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomWarnDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }

    /**
     * Holds values until onCreate reads them; its fields start null or false.
     */
    private class CustomWarnDialogParams {
        String title;
        String content;
        String cancelText;
        String sureText;
        boolean cancelable;
        boolean touchOutsideCancelable;
        OnDialogClickListener clickListener;
    }

    public interface OnDialogClickListener {

        void onSure();

        void onCancel();
    }
}
