/*
 * Checks the CALL_PHONE permission for one activity and, when it is missing, shows the inherited
 * rationale dialog instead of requesting directly. checkPermission reports onPermissionGranted
 * only when the permission is already held. Otherwise the grant continues through
 * onRequestPermissionsResult, which has to receive the results of the 1024 request made by the
 * rationale dialog's button.
 */
package pass.uniform.custom.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import pass.uniform.custom.R;

/**
 * 通过电话权限类
 */

public class CallPhonePermissionHelper extends PermissionHelper {
    public CallPhonePermissionHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void checkPermission() {
        // This call has side effects when the permission is missing: it refills deniedPermissions
        // and may show the rationale dialog, so the listener hears nothing here in that case.
        boolean b = checkCallPhonePermission();
        if (b && listener != null) {
            listener.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1024 matches the rationale dialog's request. Any denied result shows the settings
        // dialog, and the loop ends at the first permanent denial; every granted entry calls
        // onPermissionGranted once.
        if (requestCode == 1024) {
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // The length check guards against a permissions array shorter than
                    // grantResults before the rationale lookup.
                    if (permissions.length > i && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        showSettingsDialog();
                        return;
                    } else {
                        showSettingsDialog();
                    }
                } else {
                    if (listener != null) {
                        listener.onPermissionGranted();
                    }
                }
            }
        }
    }

    /**
     * 检测通过电话权限
     */
    public boolean checkCallPhonePermission() {
        // checkPermissions puts CALL_PHONE into deniedPermissions when it is missing, and
        // showRationale relies on that list being non-empty.
        boolean b = checkPermissions(Manifest.permission.CALL_PHONE);
        if (!b) {
            //请求权限
            showRationale(activity.getString(R.string.str_permission_tip),
                    activity.getString(R.string.str_phone_permission));
        }
        // Reflects only the state before any dialog; a later grant arrives through
        // onRequestPermissionsResult.
        return b;
    }

}
