/*
 * Dialog base for fluent builders: T is the concrete subclass, so setters return the caller's own
 * type, and onCreate applies the stored gravity and window animation when the window is created.
 * Static factories return the two builder dialogs.
 */
package pass.uniform.custom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import pass.uniform.custom.R;

public class CommonDialog<T> extends Dialog {

    protected Context context;

    /**
     * -1 means unset: onCreate then keeps the theme's animations and falls back to centered
     * gravity.
     */
    protected int windowAnimations = -1;
    protected int gravity = -1;
    protected boolean fullScreen = false;

    public CommonDialog(Context context) {
        super(context, R.style.custom_common_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        if (this.gravity != -1) {
            window.setGravity(this.gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        if (this.windowAnimations != -1) {
            window.setWindowAnimations(this.windowAnimations);
        }
    }

    /**
     * Must be called before the dialog is created, since onCreate reads gravity only then.
     */
    @SuppressWarnings("unchecked")
    public T setGravityValue(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    /**
     * The permission dialogs' name for setGravityValue.
     */
    public T setGravity(int gravity) {
        return setGravityValue(gravity);
    }

    public static CustomBaseDialog createBaseDialog(Context context) {
        return new CustomBaseDialog(context);
    }

    public static CustomDialog<CustomDialog> createBuilder(Context context) {
        return new CustomDialog<>(context);
    }
}
