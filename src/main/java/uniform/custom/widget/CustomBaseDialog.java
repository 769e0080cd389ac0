/*
 * Builds a two-button confirm dialog: chained setters store values in a params holder, and
 * onCreate inflates dialog_common, sizes the window, then looks up the views, applies the params
 * and wires the buttons, in that order. Window sizing depends on two inherited fields: a bottom
 * gravity widens the window to full width, and the full-screen flag, checked afterwards, overrides
 * that with a transparent window that fills the screen. Both buttons dismiss before reporting to
 * the click listener.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uniform.custom.R;

/**
 * 通用弹窗，默认左右两个按钮 (layout dialog_common, as the passport copy of this dialog).
 * The setters only fill the params; onCreate reads them once, on the first show.
 */
public class CustomBaseDialog extends CommonDialog<CustomBaseDialog> {

    /**
     * Created with the dialog, with null texts and both cancel flags true; only bindData reads it.
     */
    private CustomBaseDialogParams params = new CustomBaseDialogParams();

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;
    private View dividerView;

    /**
     * Taken from params in bindData; while it is null, the buttons only dismiss.
     */
    private OnDialogClickListener clickListener;

    public CustomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls search this layout.
        setContentView(R.layout.dialog_common);

        // A bottom-anchored dialog spans the full width and wraps its height.
        if (mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Checked after the gravity branch, so full screen wins when both apply.
        if (isFullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // bindData and bindListeners use the views that initViews finds; run earlier, they would
        // hit null fields.
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_tv_title);
        contentView = (TextView) findViewById(R.id.dialog_common_tv_content);
        cancelView = (TextView) findViewById(R.id.dialog_common_tv_cancel);
        sureView = (TextView) findViewById(R.id.dialog_common_tv_sure);
        // The divider between the two buttons; bindData hides it whenever either button is hidden.
        dividerView = findViewById(R.id.dialog_common_v_divider);
    }

    private void bindData() {
        // An empty title leaves the title view at its layout visibility.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
            titleView.setVisibility(View.VISIBLE);
        }

        // Unlike the title, null or empty content hides its view.
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setText(params.content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // An empty cancel or sure text hides that button and the divider: a one-button dialog.
        if (!TextUtils.isEmpty(params.cancelText)) {
            cancelView.setText(params.cancelText);
        } else {
            // Example: setSureText("OK") alone yields a single OK button with no divider.
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(params.sureText)) {
            sureView.setText(params.sureText);
        } else {
            sureView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // A null listener leaves the field as it was.
        if (params.clickListener != null) {
            clickListener = params.clickListener;
        }

        // Both default to true, so back and outside touch cancel unless turned off.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.touchOutsideCancelable);
    }

    private void bindListeners() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onSure();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the sure button: close first, then onCancel.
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
    public CustomBaseDialog setTitle(String title) {
        params.title = title;
        return this;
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

    /**
     * Stored only; bindData passes it to setCancelable.
     */
    public CustomBaseDialog setBackCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public CustomBaseDialog setOutsideCancelable(boolean touchOutsideCancelable) {
        params.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    /**
     * Holds the builder state between the setters and onCreate.
     */
    private static class CustomBaseDialogParams {
        /**
         * bindData's TextUtils.isEmpty checks treat null and empty strings alike.
         */
        String title;
        String content;
        String cancelText;
        String sureText;
        boolean cancelable = true;
        boolean touchOutsideCancelable = true;
        OnDialogClickListener clickListener;
    }

    /**
     * Called only from the two button taps, after dismiss(); cancelling by back or by an outside
     * touch calls neither method.
     */
    public interface OnDialogClickListener {

        void onSure();

        void onCancel();
    }
}
