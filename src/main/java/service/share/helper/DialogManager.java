/*
 * Abstract holder for up to two dialogs that are torn down together; subclasses must also answer
 * permission results through PermissionCallback.
 */
package service.share.helper;

import service.share.widget.CustomBaseDialog;
import service.share.widget.DialogBuilder;

public abstract class DialogManager implements PermissionCallback {
    private CustomBaseDialog commonDialog;
    private DialogBuilder<DialogBuilder> customDialog;

    public void dismissDialogs() {
        if (commonDialog == null) {
            return;
        }
        // Any exception from isShowing or dismiss is printed and swallowed, and then both
        // references stay set.
        try {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
            commonDialog = null;
            customDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
