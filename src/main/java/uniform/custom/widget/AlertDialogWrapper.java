package uniform.custom.widget;

import android.app.AlertDialog;

/**
 * A wrapper around an {@link AlertDialog}.
 */
public class AlertDialogWrapper {
    private AlertDialog dialog;

    /**
     * Closes the wrapped AlertDialog, which must be assigned before this call.
     */
    public void dismiss(){
        dialog.dismiss();
    }
}
