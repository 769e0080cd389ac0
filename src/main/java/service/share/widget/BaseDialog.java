/*
 * Dialog base with the shared style that lets subclasses set gravity and window animation before
 * creation, and that refuses to show over a finishing Activity or a second time. T is what fluent
 * setters return, so subclasses can chain calls on their own type.
 */
package service.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import service.share.R;

public class BaseDialog<T> extends Dialog {
    /**
     * -1 means unset; onCreate then keeps the window's default animations, and for gravity it
     * centres the window.
     */
    protected int windowAnimations = -1;
    protected int gravity = -1;
    protected boolean fullScreen = false;
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.share_custom_common_dialog);
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (gravity != -1) {
            if (dialogWindow != null) {
                dialogWindow.setGravity(gravity);
            }
        } else if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        if (windowAnimations != -1) {
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(windowAnimations);
            }
        }
    }

    /**
     * Only takes effect if called before the first show, because gravity is read in onCreate.
     */
    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public static DialogBuilder<DialogBuilder> newBuilder(Context context) {
        return new DialogBuilder(context);
    }

    @Override public void show() {
        // Returns silently when there is no context or the Activity is finishing, so no window is
        // added to an Activity that is going away.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) this.context;
            if (activity.isFinishing()) {
                return;
            }
        }
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
