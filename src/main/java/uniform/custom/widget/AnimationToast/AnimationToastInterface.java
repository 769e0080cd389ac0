/*
 * Contract for the animated toasts. show2 attaches and animates the view, dismiss2 asks for an
 * exit and cancel2 removes the view at once. show and dismissToast only forward to show2 and
 * dismiss2. The getters and isDismissed let a manager track several toasts.
 */
package uniform.custom.widget.AnimationToast;

import android.app.Activity;
import android.view.View;

public interface AnimationToastInterface {

    public void show2() ;

    public void dismiss2() ;

    public void cancel2() ;

    /**
     * The name some callers use for show2.
     */
    default void show() {
        show2();
    }

    /**
     * The name some callers use for dismiss2.
     */
    default void dismissToast() {
        dismiss2();
    }

    public boolean isPersistent() ;

    public View getView() ;

    public Activity getActivity() ;

    public boolean isDismissed() ;

    /********************** Usual callback *************************/
    public interface OnAnimationToastDismissListener {

        public void onDismiss(AnimationToastInterface toast) ;

    }

    /*************************** Setter *****************************/
    public void setOnDismissListener(OnAnimationToastDismissListener dismissListener) ;

}
