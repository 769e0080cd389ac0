/*
 * Click listener that requests the captured permissions for the captured activity with request
 * code 111, then dismisses the dialog obtained from CommonDialog.createBuilder.
 */
package pass.uniform.custom.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import pass.uniform.custom.widget.dialog.CommonDialog;

class PermissionChecker$1 implements View.OnClickListener {
    Activity val$activity;
    String[] val$captureNeedPermissions;

    PermissionChecker$1(Activity activity, String[] captureNeedPermissions) {
        this.val$activity = activity;
        this.val$captureNeedPermissions = captureNeedPermissions;
    }

    @Override
    public void onClick(View view) {
        if (this.val$activity != null) {
            // The outcome arrives in the activity's onRequestPermissionsResult tagged with 111, so
            // the activity must check for that code.
            ActivityCompat.requestPermissions(this.val$activity, this.val$captureNeedPermissions, 111);
        }

        // Runs whether or not the activity was null.
        CommonDialog.createBuilder(this.val$activity).dismiss();
    }
}
