/*
 * Two-button message dialog with a title, content text, cancel and confirm buttons. Setters only
 * store values in a private params object; onCreate, after CommonDialog applies gravity, inflates
 * dialog_common, adjusts the window, then initViews, bindData and bindListeners copy those values
 * onto the views and hook up the buttons. Because onCreate runs once when the dialog is created,
 * values set after that do not reach the views.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pass.uniform.custom.R;

/**
 * 通用弹窗 ，默认左右两个按钮
 */
public class CustomBaseDialog extends CommonDialog<CustomBaseDialog> {

    private CustomBaseDialogParams params = new CustomBaseDialogParams();

    public CustomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        // A bottom-anchored dialog spans the screen width with wrap-content height; other
        // gravities keep the size the theme gives.
        if (this.gravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Full screen overrides the bottom sizing above, filling both dimensions over a
        // transparent window background.
        if (fullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Order matters: bindData and bindListeners use the views initViews looks up, and
        // setContentView must come first so those lookups find them.
        this.initViews();
        this.bindData();
        this.bindListeners();
    }

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;
    private View dividerView;

    private OnDialogClickListener clickListener;

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.dialog_common_tv_title);
        this.contentView = (TextView) findViewById(R.id.dialog_common_tv_content);
        this.cancelView = (TextView) findViewById(R.id.dialog_common_tv_cancel);
        this.sureView = (TextView) findViewById(R.id.dialog_common_tv_sure);
        this.dividerView = findViewById(R.id.dialog_common_v_divider);
    }

    private void bindData() {
        // An empty or null title leaves the title view at whatever visibility the layout gives it.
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

        // A missing cancel or confirm text hides that button and the divider between them, so
        // passing only sureText gives a one-button dialog.
        if (!TextUtils.isEmpty(params.cancelText)) {
            this.cancelView.setText(params.cancelText);
        } else {
            this.cancelView.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(params.sureText)) {
            this.sureView.setText(params.sureText);
        } else {
            this.sureView.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
        }

        // Copied into a field so the click handlers read it; a null here keeps whatever listener
        // the field already holds.
        if (params.clickListener != null) {
            this.clickListener = params.clickListener;
        }

        // Both flags default to true in params, so back press and outside taps cancel unless
        // turned off.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.touchOutsideCancelable);
    }

    private void bindListeners() {
        this.sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons close the dialog before calling the listener when dismissOnClick is
                // true, its default.
                if (params.dismissOnClick) {
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onSure();
                }
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (params.dismissOnClick) {
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }

    /**
     * Overrides Dialog.setTitle so the text also lands in params, where bindData shows it in the
     * layout's own title view; a null title stores null and leaves that view untouched.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        params.title = title == null ? null : title.toString();
    }

    public CustomBaseDialog setContent(String content) {
        params.content = content;
        return this;
    }

    public CustomBaseDialog setCancelText(String cancelText) {
        params.cancelText = cancelText;
        return this;
    }

    public CustomBaseDialog setSureText(String sureText) {
        params.sureText = sureText;
        return this;
    }

    public CustomBaseDialog setClickListener(OnDialogClickListener clickListener) {
        params.clickListener = clickListener;
        return this;
    }

    public CustomBaseDialog setBackCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public CustomBaseDialog setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        params.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    private class CustomBaseDialogParams {
        String title;
        String content;
        String cancelText;
        String sureText;
        boolean cancelable = true;
        boolean touchOutsideCancelable = true;
        boolean dismissOnClick = true;
        OnDialogClickListener clickListener;
    }

    public interface OnDialogClickListener {

        void onSure();

        void onCancel();
    }

}
