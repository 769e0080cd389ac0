/*
 * Shows a confirm-style dialog with an optional title, an optional message and up to two buttons,
 * and places its window through CustomDialog. Callers chain the setters, which only store values
 * in a private Config. Nothing touches the views until onCreate inflates the fixed layout, sizes
 * the window, and then runs initView, buildData and initEvent in that order. buildData copies
 * Config onto the views and the cancel flags onto the dialog, and initEvent wires both buttons to
 * the listener taken from Config. Settings made after onCreate has run do not reach the views.
 */
package com.alvobex.feedback.custom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvobex.feedback.R;

public class CustomBaseDialog extends CustomDialog<CustomBaseDialog> {


    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mContentTv;
    private TextView mTitleTv;
    private View mDivider;

    /**
     * Copied from Config in buildData. It stays null when no listener was given, and button clicks
     * then call nothing.
     */
    private CustomBaseDialog.OnDialogClickListener mListener;
    /**
     * Holds everything the setters record. It is read once in buildData, and again on each button
     * click for canClickAutoDismiss.
     */
    private CustomBaseDialog.Config mConfig = new Config();

    public CustomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first and applies the gravity from setLocation and the window
        // animation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_dialog_common);
        // A bottom dialog spans the full width but keeps its height to its content. The
        // full-screen check below runs after this and overrides the size.
        if (mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isFullScreen) {
            // Colour 0 is fully transparent, so only the layout's own drawing shows over the
            // screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Order matters: buildData and initEvent use the fields filled by initView, and they would
        // hit null references if run first.
        initView();
        buildData();
        initEvent();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.dialog_common_tv_title);
        mContentTv = (TextView) findViewById(R.id.dialog_common_tv_content);
        mNegativeTv = (TextView) findViewById(R.id.dialog_common_tv_cancel);
        mPositiveTv = (TextView) findViewById(R.id.dialog_common_tv_sure);
        mDivider = (View) findViewById(R.id.dialog_common_v_divider);
    }


    /**
     * build data to view
     */
    private void buildData() {
        // With no title, the view keeps the visibility the layout gives it; only a non-empty title
        // forces it visible.
        if (!TextUtils.isEmpty(mConfig.title)) {
            mTitleTv.setText(mConfig.title);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mConfig.content)) {
            mContentTv.setText(mConfig.content);
            mContentTv.setVisibility(View.VISIBLE);
        }else{
            mContentTv.setVisibility(View.GONE);
        }

        // One divider sits between the buttons, so it is hidden as soon as either button is
        // hidden. For example, negative text "Cancel" with no positive text leaves one button and
        // no divider.
        if (!TextUtils.isEmpty(mConfig.negativeMsg)) {
            mNegativeTv.setText(mConfig.negativeMsg);
        } else {
            mNegativeTv.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mConfig.positiveMsg)) {
            mPositiveTv.setText(mConfig.positiveMsg);
        } else {
            mPositiveTv.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        if (mConfig.clickListener != null) {
            mListener = mConfig.clickListener;
        }
        // build basic config
        setCancelable(mConfig.canCancel);
        // canCancel governs the back key and canCancelOnTouchOutside governs taps outside the
        // window; both default to true.
        setCanceledOnTouchOutside(mConfig.canCancelOnTouchOutside);
    }

    /**
     * bind event
     */
    private void initEvent() {
        mPositiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button controls the dialog disappear
                if (mConfig.canClickAutoDismiss) {
                    // Dismiss runs before the callback, so the dialog is already dismissed when
                    // the listener runs. With auto dismiss off, the dialog stays up after the
                    // click.
                    dismiss();
                }
                if (mListener != null) mListener.onPositiveClick();
            }
        });
        mNegativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the button controls the dialog disappear
                if (mConfig.canClickAutoDismiss) {
                    dismiss();
                }
                if (mListener != null) mListener.onNegativeClick();
            }
        });
    }



    /**
     * click listener
     */
    public interface OnDialogClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * Each setter returns this for chaining and takes effect only through buildData. A null or
     * empty text hides the content or that button.
     */
    public CustomBaseDialog setTitle(String title) {
        mConfig.title = title;
        return this;
    }

    public CustomBaseDialog setContent(String content) {
        mConfig.content = content;
        return this;
    }

    public CustomBaseDialog setNegativeText(String negativeMsg) {
        mConfig.negativeMsg = negativeMsg;
        return this;
    }

    public CustomBaseDialog setPositiveText(String positiveMsg) {
        mConfig.positiveMsg = positiveMsg;
        return this;
    }

    public CustomBaseDialog setOnDialogClickListener(CustomBaseDialog.OnDialogClickListener clickListener) {
        mConfig.clickListener = clickListener;
        return this;
    }


    public CustomBaseDialog shouldCancelOnBackKeyDown(boolean enable) {
        mConfig.canCancel = enable;
        return this;
    }

    public CustomBaseDialog shouldCancelOnTouchOutside(boolean enable) {
        mConfig.canCancelOnTouchOutside = enable;
        return this;
    }

    /**
     * Applies to both buttons: when true, either click dismisses the dialog before the listener is
     * called.
     */
    public CustomBaseDialog shouldCancelOnAutoDismiss(boolean enable) {
        mConfig.canClickAutoDismiss = enable;
        return this;
    }


    /**
     * By default the dialog can be cancelled by the back key and by an outside touch, and button
     * clicks dismiss it. All texts start null, so an unconfigured dialog shows no content and no
     * buttons.
     */
    private class Config {
        boolean canCancel = true;
        boolean canCancelOnTouchOutside = true;

        String title;
        String content;
        String negativeMsg;
        String positiveMsg;
        CustomBaseDialog.OnDialogClickListener clickListener;
        boolean canClickAutoDismiss = true;
    }
}
