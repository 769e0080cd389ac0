package com.alvobex.payment.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvobex.payment.R;

import component.toolkit.utils.LogUtils;

/**
 * Wraps an AlertDialog with a custom content view. The setters only change that view, which is
 * installed when show() runs.
 */
public class CustomMsgDialog {

  // Builder of the dialog and the actual system dialog which is
  // wrapped
  private final AlertDialog.Builder mBuilder;
  private final AlertDialog mAlertDialog;

  // Activity
  private final Activity mActivity;
  private final Context mContext;

  // Contains native alert dialog view
  private final View mContent;

  // Title and message views
  private final TextView mTitle;
  private final TextView mDetailView;

  // Ok and cancel buttons
  private final TextView mOkBtnView;
  private final TextView mCancelView;

  /**
   * Constructor of a dialog
   *  @param activity the owner activity
   */
  public CustomMsgDialog(Activity activity) {

    mActivity = activity;
    // The activity must be non-null: its inflater and resources are used below without a check.
    mContext = activity;

    // Create dialog builder and native dialog
    mBuilder = new AlertDialog.Builder(mContext, R.style.DialogActivityTheme);
    mAlertDialog = mBuilder.create();

    // Set activity for the alert dialog
    if (null != activity) {
      mAlertDialog.setOwnerActivity(activity);
    }

    // Set inverse background and cancelable true
    mAlertDialog.setInverseBackgroundForced(true);
    // setOntouchDismiss later overrides both this flag and touch-outside cancelling with one
    // value.
    mAlertDialog.setCancelable(true);

    // Get content view to host the title and message views
    mContent = mActivity.getLayoutInflater().inflate(R.layout.custom_msg_dialog, null);
    mContent.setMinimumWidth(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_min_width));

    // Retrieve title and message views
    mTitle = (TextView) mContent.findViewById(R.id.title);
    mDetailView = (TextView) mContent.findViewById(R.id.msg_view);
    mOkBtnView = (TextView) mContent.findViewById(R.id.positive);
    mCancelView = (TextView) mContent.findViewById(R.id.negative);
  }

  /**
   * Sets title of the dialog
   *
   * @param title the title
   */
  public void setTitle(String title) {
    mTitle.setText(title);
  }

  /**
   * Sets detail message of the dialog
   *
   * @param message the detail message
   */
  public void setMessage(String message) {
    mDetailView.setText(message);
  }

  public void setOkButtonText(String okBtnText) {
    mOkBtnView.setText(okBtnText);
  }

  public void hideCancelButtonText() {
    mCancelView.setVisibility(View.GONE);
  }

  public void hideTitle() {
    mTitle.setVisibility(View.GONE);
  }

  public void setOntouchDismiss(boolean ontouchDismiss) {
    if (mAlertDialog != null) {
      mAlertDialog.setCanceledOnTouchOutside(ontouchDismiss);
      mAlertDialog.setCancelable(ontouchDismiss);
    }

  }



  public void setCancelButtonText(String cancelBtnText) {
    mCancelView.setText(cancelBtnText);
  }

  /**
   * Swaps only the labels. The view with id positive keeps that id, so it now shows the cancel
   * text.
   */
  public void reverseButtonPosition() {
    CharSequence cancel = mCancelView.getText();
    mCancelView.setText(mOkBtnView.getText());
    mOkBtnView.setText(cancel);
  }
  /**
   * Sets the click listener for positive and negative buttons of dialog
   *
   * @param clickListener the callback object for handling button clicks
   */
  public void setOnClickListener(View.OnClickListener clickListener) {
    TextView cancelBtn = (TextView) mContent.findViewById(R.id.negative);

    mOkBtnView.setOnClickListener(clickListener);
    cancelBtn.setOnClickListener(clickListener);
  }

  /**
   * Shows Dialog
   */
  public void show() {
    try{
      // show() must come first: AlertDialog installs its own content when first shown, which would
      // replace a content view set earlier.
      mAlertDialog.show();
      mAlertDialog.setContentView(mContent);
    }catch (Exception e){
      // Any failure while showing is only logged, so the caller gets no exception and isShowing()
      // stays false.
      LogUtils.e(e.getMessage());
    }

  }

  /**
   * @return if dialog is showing return true
   */
  public boolean isShowing() {
    return mAlertDialog.isShowing();
  }

  /**
   * Dismisses dialog
   */
  public void dismiss() {
    mAlertDialog.dismiss();
  }
}
