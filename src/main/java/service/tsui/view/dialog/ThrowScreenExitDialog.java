/*
 * Shows a dialog with a close button and a confirm button, configured through chained setters that
 * return the dialog. The setters write only into a Config holder. onCreate later copies the
 * listener and the two cancel flags from it, so settings made after the dialog has been created
 * are not applied. Close just dismisses. Confirm calls onPositiveClick when a listener is set and
 * then dismisses.
 */
package service.tsui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import service.tsui.view.R;

import uniform.custom.widget.CommonDialog;

public class ThrowScreenExitDialog extends CommonDialog<ThrowScreenExitDialog> implements View.OnClickListener {

    private TextView tvClose, tvConfirm;
    /**
     * Defaults to no listener and to being cancellable both by the back key and by touching
     * outside.
     */
    private Config mConfig = new Config();
    private OnDialogClickListener mListener;

    public ThrowScreenExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_throwing_screen_exit);
        initView();
        // Runs after initView but before initListener, so mListener is in place before any click
        // can arrive.
        buildData();
        initListener();

        setCancelable(mConfig.canCancel);
        setCanceledOnTouchOutside(mConfig.canCancelOnTouchOutside);
    }

    private void initView() {
        tvClose = findViewById(R.id.tv_close);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    private void buildData() {
        // mListener is assigned only here, so when no listener is configured it keeps its earlier
        // value.
        if (mConfig.clickListener != null) mListener = mConfig.clickListener;
    }

    public ThrowScreenExitDialog shouldCancelOnTouchOutside(boolean cancel) {
        mConfig.canCancelOnTouchOutside = cancel;
        return this;
    }

    public ThrowScreenExitDialog shouldCancelOnBackKeyDown(boolean cancel) {
        mConfig.canCancel = cancel;
        return this;
    }

    public ThrowScreenExitDialog setOnDialogClickListener(OnDialogClickListener clickListener) {
        mConfig.clickListener = clickListener;
        return this;
    }

    private void initListener() {
        tvClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();

        } else if (id == R.id.tv_confirm) {
            // The listener runs before dismiss, and dismiss happens whether or not a listener is
            // set.
            if (mListener != null) mListener.onPositiveClick();

            dismiss();
        }
    }

    private class Config {

        OnDialogClickListener clickListener;
        boolean canCancel = true;
        boolean canCancelOnTouchOutside = true;
    }

    public interface OnDialogClickListener {
        void onPositiveClick();
    }
}
