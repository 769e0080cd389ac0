/*
 * Shows a warning dialog with a title, optional content, and positive and negative buttons,
 * configured through chained setters. The setters only store values in a Config object. onCreate
 * inflates the layout, finds the views, copies the Config onto them and wires the buttons. Each
 * button dismisses the dialog and then calls the matching method of the registered
 * OnDialogClickListener.
 */
package com.alvobex.feedback.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvobex.feedback.R;

public class CustomWarnDialog extends CustomDialog<CustomWarnDialog>{

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private OnDialogClickListener mListener;
    private Config mConfig = new Config();

    public CustomWarnDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_dialog_common_warn);

        //important. set width match parent
        if (mGravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Views must be found before buildData writes to them and before initEvent attaches
        // listeners.
        initView();
        buildData();
        initEvent();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.dialog_common_warn_tv_title);
        mContentTv = findViewById(R.id.dialog_common_warn_tv_content);
        mNegativeTv = findViewById(R.id.dialog_common_warn_tv_cancel);
        mPositiveTv = findViewById(R.id.dialog_common_warn_tv_sure);
    }

    /**
     * Null or empty strings leave the layout's defaults in place, except the content, which is
     * hidden when empty. The cancel flags are applied every time, using Config's defaults of true
     * when no setter was called.
     */
    private void buildData(){
        if(!TextUtils.isEmpty(mConfig.title)){
            mTitleTv.setText(mConfig.title);
            mTitleTv.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(mConfig.content)){
            mContentTv.setText(mConfig.content);
            mContentTv.setVisibility(View.VISIBLE);
        }else{
            mContentTv.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mConfig.negativeMsg)){
            mNegativeTv.setText(mConfig.negativeMsg);
        }

        if(!TextUtils.isEmpty(mConfig.positiveMsg)){
            mPositiveTv.setText(mConfig.positiveMsg);
        }

        if(mConfig.clickListener != null){
            mListener = mConfig.clickListener;
        }

        setCancelable(mConfig.canCancel);
        setCanceledOnTouchOutside(mConfig.canCancelOnTouchOutside);
    }

    private void initEvent() {

        mPositiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and with no listener set a
                // click only dismisses it.
                dismiss();
                if(mListener != null){
                    mListener.onPositiveClick();
                }
            }
        });

        mNegativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mListener != null){
                    mListener.onNegativeClick();
                }
            }
        });
    }

    /**
     * buildData, which copies Config to the views, runs only from onCreate, so these setters must
     * be called before onCreate runs for their values to appear.
     */
    public CustomWarnDialog setTitle(String title){
        mConfig.title = title;
        return this;
    }

    public CustomWarnDialog setContent(String content){
        mConfig.content = content;
        return this;
    }

    public CustomWarnDialog setNegativeText(String negativeMsg){
        mConfig.negativeMsg = negativeMsg;
        return this;
    }

    public CustomWarnDialog setPositiveText(String positiveMsg){
        mConfig.positiveMsg = positiveMsg;
        return this;
    }

    public CustomWarnDialog setOnDialogClickListener(OnDialogClickListener clickListener){
        mConfig.clickListener = clickListener;
        return this;
    }

    public CustomWarnDialog shouldCancelOnBackKeyDown(boolean canCancel){
        mConfig.canCancel = canCancel;
        return this;
    }

    public CustomWarnDialog shouldCancelOnTouchOutside(boolean canCancelOnTouchOutside){
        mConfig.canCancelOnTouchOutside = canCancelOnTouchOutside;
        return this;
    }

    public interface OnDialogClickListener{
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Holds settings between the setter calls and onCreate; both cancel flags default to true, so
     * the dialog closes on the back key and on outside touches unless turned off.
     */
    private class Config{
        String title;
        String content;
        String negativeMsg;
        String positiveMsg;
        OnDialogClickListener clickListener;
        boolean canCancel = true;
        boolean canCancelOnTouchOutside = true;
    }
}
