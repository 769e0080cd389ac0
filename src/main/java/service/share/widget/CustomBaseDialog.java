/*
 * Confirm dialog with a fixed layout, an optional title and message, and cancel and confirm
 * buttons. onCreate sizes the window from the inherited gravity and fullScreen flags. It then
 * finds the views, copies the DialogParams values onto them and wires the buttons, in that order
 * because binding needs the views. On each button click the dialog is dismissed first when
 * autoDismiss is set, and then OnDialogClickListener is called.
 */
package service.share.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import service.share.R;

public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {
    /**
     * Texts and flags are copied onto the views only in onCreate, but autoDismiss is read again at
     * every click.
     */
    private DialogParams params = new DialogParams();
    private OnDialogClickListener clickListener;

    private TextView titleView, contentView, cancelView, sureView;

    private View dividerView;

    protected CustomBaseDialog(Context context) {
        super(context);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_common);
        // A bottom dialog spans the full width at content height; fullScreen is applied after it
        // and overrides this with match-parent in both directions and a transparent background.
        if (gravity == Gravity.BOTTOM) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (fullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        }
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_common_tv_content);
        cancelView = (TextView) findViewById(R.id.dialog_common_tv_cancel);
        sureView = (TextView) findViewById(R.id.dialog_common_tv_sure);
        dividerView = findViewById(R.id.dialog_common_v_divider);
    }

    private void bindData() {
        // An empty title leaves the title view as the layout declares it, whereas an empty content
        // hides the content view.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setText(params.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(params.cancelText)) {
            cancelView.setText(params.cancelText);
        } else {
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(params.sureText)) {
            sureView.setText(params.sureText);
        } else {
            sureView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        if (params.listener != null) {
            clickListener = params.listener;
        }
        // Both flags default to false in DialogParams, so without other setup a back press or an
        // outside tap does not cancel the dialog.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }

    private void bindListeners() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismiss runs before the callback, so the callback sees an already dismissed
                // dialog.
                if (params.autoDismiss) {
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onSureClick();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (params.autoDismiss) {
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });
    }

    private class DialogParams {
        String title, content, cancelText, sureText;
        OnDialogClickListener listener;

        boolean cancelable;//透明区域可否取消
        boolean autoDismiss;//点击按钮自动消失
        boolean canceledOnTouchOutside;//外部点击是否取消
    }

    /**
     * Callback for the two buttons; each method fires after any auto-dismiss.
     */
    public interface OnDialogClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
