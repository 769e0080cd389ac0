/*
 * Builds the popup for a type-2 answer of the main screen's popup call: a white rounded panel
 * holding the info text and one confirm button, all created in code. getView creates both
 * TextViews, and the constructor then wires the button to close the dialog. Callers configure the
 * dialog by chaining setInfo, setCancelable and setCanceledOnTouchOutside, each of which returns
 * this.
 */
package com.alvobex.live.main.presentation.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uniform.custom.widget.BaseContentDialog;

/**
 * The popup that the main screen shows when v1/popup/popup/popup answers with a dialog (type 2):
 * the popup's text and a button that closes it. Views are built in code.
 */
public class CommonDialog extends BaseContentDialog {

    /**
     * Neither field has an initializer. An explicit "= null" would run after the super constructor
     * had already called getView, and would wipe out the views it created.
     */
    private TextView infoView;
    private TextView confirmView;

    public CommonDialog(Activity activity) {
        super(activity);
        // This line can only run after super returns, because confirmView is filled in during the
        // super constructor. Passing it here makes a tap on the button close the dialog.
        setViewCloseEvent(confirmView);
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        // Runs from the super constructor, before this class's field initializers.
        float density = mContext.getResources().getDisplayMetrics().density;
        // Base spacing of 24 dp. For example, at density 2 this is 48 px around the panel, but
        // only 24 px at the bottom, where half the value is used.
        int padding = (int) (24 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding / 2);
        // The panel is at least 320 dp wide however short the text is; at density 2 that is 640
        // px.
        root.setMinimumWidth((int) (320 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);

        infoView = new TextView(mContext);
        infoView.setTextColor(Color.parseColor("#333333"));
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        infoView.setGravity(Gravity.CENTER);
        root.addView(infoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmView = new TextView(mContext);
        confirmView.setText("知道了");
        confirmView.setTextColor(Color.parseColor("#6059A0"));
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the base spacing separates the button from the text above it.
        confirmParams.topMargin = padding / 2;
        root.addView(confirmView, confirmParams);
        return root;
    }

    /**
     * The popup's text; an empty one hides the text line.
     */
    public CommonDialog setInfo(String info) {
        // A null or empty info hides the line, so the panel shrinks to the button alone. Any other
        // text shows it again, which means the method can be called repeatedly.
        infoView.setText(info);
        infoView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        // Acts on the base class's dialog and returns this for chaining. Passing false keeps
        // back-press from dismissing, leaving the button as the way out.
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }
}
