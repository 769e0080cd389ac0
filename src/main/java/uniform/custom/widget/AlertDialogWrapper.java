package uniform.custom.widget;

import android.app.AlertDialog;

/**
 * A wrapper around an {@link AlertDialog}.
 */
public class AlertDialogWrapper {
    private AlertDialog dialog;

    public AlertDialogWrapper(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the wrapped AlertDialog.
     */
    public void dismiss(){
        dialog.dismiss();
    }
}
