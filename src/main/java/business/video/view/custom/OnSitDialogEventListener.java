package business.video.view.custom;

/**
 * Told what happens in the seat dialog opened from the top-right bar. The bar calls onSitConfirm,
 * onSitJump and onSitDialogDismiss; the live and replay pages answer under their own names
 * (sign in / sit down, jump seat, close), which these defaults lead to.
 */
public interface OnSitDialogEventListener {

    /** The seat was confirmed: sign in. */
    default void onSitConfirm() {
        onSignIn();
    }

    default void onSignIn() {
        onSitDown();
    }

    default void onSitDown() {
    }

    /** The student skipped choosing a seat. */
    default void onSitJump() {
        onJumpSeat();
    }

    default void onJumpSeat() {
    }

    default void onSitDialogShow() {
    }

    /** The seat dialog closed. */
    default void onSitDialogDismiss() {
        onClose();
    }

    default void onClose() {
    }
}
