/*
 * Wraps an AlertDialog that shows a custom layout with a title, a message and two text buttons.
 * The constructor builds the dialog and inflates the layout, and the setters change those views.
 * show() installs the layout as the dialog's content once the dialog is displayed, and one click
 * listener serves both buttons.
 */
package com.alvobex.feedback.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvobex.feedback.R;

import component.toolkit.utils.LogUtils;

public class CustomMsgDialog {

	private final Context mContext;
	private final Activity mActivity;

	private final AlertDialog.Builder mBuilder;
	private final AlertDialog mAlertDialog;
	private final View mContent;

	private final TextView mDetailView;
	private final TextView mOkBtnView;
	private final TextView mCancelView;
	private final TextView mTitle;

	public CustomMsgDialog(Activity paramActivity) {
		mActivity = paramActivity;
		mContext = paramActivity;
		mBuilder = new AlertDialog.Builder(mContext, R.style.DialogActivityTheme);
		mAlertDialog = mBuilder.create();
		if (paramActivity != null)
			mAlertDialog.setOwnerActivity(paramActivity);
		mAlertDialog.setInverseBackgroundForced(true);
		mAlertDialog.setCancelable(true);
		mContent = mActivity.getLayoutInflater().inflate(R.layout.fb_custom_msg_dialog, null);
		mContent.setMinimumWidth(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_min_width));
		mTitle = mContent.findViewById(R.id.title);
		mDetailView = mContent.findViewById(R.id.msg_view);
		mOkBtnView = mContent.findViewById(R.id.positive);
		mCancelView = mContent.findViewById(R.id.negative);
	}

	public void setTitle(String paramString) {
		mTitle.setText(paramString);
	}

	public void setMessage(String paramString) {
		mDetailView.setText(paramString);
	}

	public void setOkButtonText(String paramString) {
		mOkBtnView.setText(paramString);
	}

	public void hideCancelButtonText() {
		mCancelView.setVisibility(View.GONE);
	}

	public void hideTitle() {
		mTitle.setVisibility(View.GONE);
	}

	/**
	 * Sets outside touches and the back key together, so passing false leaves dismiss() in code,
	 * for example from a button listener, as the way to close the dialog.
	 */
	public void setOntouchDismiss(boolean paramBoolean) {
		if (mAlertDialog != null) {
			mAlertDialog.setCanceledOnTouchOutside(paramBoolean);
			mAlertDialog.setCancelable(paramBoolean);
		}
	}

	public void setCancelButtonText(String paramString) {
		mCancelView.setText(paramString);
	}

	/**
	 * Only the labels swap; each view keeps its id, so a listener comparing v.getId() with the
	 * positive id still reacts to the view that now shows the cancel text.
	 */
	public void reverseButtonPosition() {
		CharSequence tempCharSequence = mCancelView.getText();
		mCancelView.setText(mOkBtnView.getText());
		mOkBtnView.setText(tempCharSequence);
	}

	/**
	 * The same listener receives clicks from both buttons and must tell them apart by the clicked
	 * view's id.
	 */
	public void setOnClickListener(View.OnClickListener paramOnClickListener) {
		TextView negativeButton = (TextView) mContent.findViewById(R.id.negative);
		mOkBtnView.setOnClickListener(paramOnClickListener);
		negativeButton.setOnClickListener(paramOnClickListener);
	}

	public void show() {
		try {
			mAlertDialog.show();
			// The content is set after show() so that it replaces what the AlertDialog installs
			// while first building its window; an exception from either call is logged and not
			// rethrown.
			mAlertDialog.setContentView(mContent);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public boolean isShowing(){
		return mAlertDialog.isShowing();
	}

	public void dismiss() {
		mAlertDialog.dismiss();
	}
}
