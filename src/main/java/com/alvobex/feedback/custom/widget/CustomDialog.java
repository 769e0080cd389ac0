/*
 * Base Dialog that applies a chosen gravity and window animation when the dialog is created.
 * Without them it is centred and keeps the style's own animation. The type parameter T lets the
 * chained setters return the subclass type through an unchecked cast, and static factories create
 * the concrete dialogs.
 */
package com.alvobex.feedback.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.alvobex.feedback.R;

public class CustomDialog<T> extends Dialog {

    /**
     * -1 marks "not set" for both fields. onCreate then keeps the centre gravity and the style's
     * animation.
     */
    protected int mAnimId = -1;
    protected int mGravity = -1;
    // if is full screen
    protected boolean isFullScreen = false;


    protected Context mContext;

    public CustomDialog(Context context) {
        super(context, R.style.custom_common_dialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (mGravity != -1) {
            window.setGravity(mGravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        if (mAnimId != -1) {
            window.setWindowAnimations(mAnimId);
        }
    }

    /**
     * These setters only store values that onCreate reads, so they must be called before the
     * dialog is first shown.
     */
    public T setWindowAnination(int animIds){
        mAnimId = animIds;
        return (T)this;
    }

    public T setLocation(int gravity){
        mGravity = gravity;
        return (T)this;
    }

    /**
     * let the dialog fill the whole screen with a transparent background
     */
    public T setFullScreen(boolean full){
        isFullScreen = full;
        return (T)this;
    }

    /*===================================the method of factory mode====================================================*/


    public static CustomWarnDialog createWarn(Context context){
        return new CustomWarnDialog(context);
    }

    public static CustomBaseDialog createBase(Context context){
        return new CustomBaseDialog(context);
    }

    public static CustomExtraDialog<CustomExtraDialog> createExtra(Context context){
        return new CustomExtraDialog(context);
    }
}
