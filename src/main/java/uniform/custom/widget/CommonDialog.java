/*
 * Dialog base with fluent setters that record gravity and window animation, which onCreate applies
 * to the window, plus static factories for the concrete dialogs. T is the type the setters return
 * through an unchecked cast, so a subclass should declare itself as T for chained calls to
 * type-check. show also paints an eye-protection background when the layout has that view.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import uniform.custom.R;
import uniform.custom.utils.EyeProtectUtils;

public class CommonDialog<T> extends Dialog {
    /**
     * -1 means unset, and onCreate then falls back to centered gravity and the theme's own window
     * animation.
     */
    protected int mAnimId = -1;
    protected int mGravity = -1;
    protected Context mContext;
    protected boolean isFullScreen=false;
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    public CommonDialog(Context context) {
        this(context, R.style.custom_common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Dialog calls onCreate once, on first show, so setLocation and setWindowAnination must be
        // called before that to take effect.
        if(mGravity != -1){
            window.setGravity(mGravity);
        }else{
            window.setGravity(Gravity.CENTER);
        }

        if(mAnimId != -1){
            window.setWindowAnimations(mAnimId);
        }
    }

    /**
     * 设置窗口动画
     *
     * @param animId
     * @return
     */
    public T setWindowAnination(int animId) {
        this.mAnimId = animId;
        return (T) this;
    }

    /**
     * 设置窗口显示的位置
     *
     * @param gravity
     * @return
     */
    public T setLocation(int gravity) {
        this.mGravity = gravity;
        return (T) this;
    }

    /**
     * 全屏
     *
     * @param fullScreen
     * @return
     */
    public T setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        return (T) this;
    }

    public static CustomWarnDialog createWarn(Context context){
        return new CustomWarnDialog(context);
    }
    public static CustomBaseDialog createBase(Context context){
        return new CustomBaseDialog(context);
    }
    public static CustomDialog<CustomDialog> createExtra(Context context){
        return new CustomDialog<>(context);
    }

    public static CustomDialog<CustomDialog> createExtra(Context context,int themeResId){
        return new CustomDialog<>(context,themeResId);
    }
    @Override
    public void show() {
        super.show();
        View view = findViewById(R.id.fl_keep_eye);
        if (view != null) {
            // The cast requires the dialog's context to be an Activity whenever the layout
            // includes that view.
            EyeProtectUtils.setEyeProtectBackground((Activity)mContext, view);
        }
    }
}
