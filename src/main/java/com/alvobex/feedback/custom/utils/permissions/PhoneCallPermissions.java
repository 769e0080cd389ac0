package com.alvobex.feedback.custom.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import uniform.custom.utils.permission.BasePermissionHandler;

/**
 * The phone-call permission, asked before the page's number is called.
 */
public class PhoneCallPermissions extends BaseHandlerPermissions {

    public PhoneCallPermissions(Activity activity) {
        super(new CallPhoneHandler(activity));
    }

    /**
     * CALL_PHONE checked and asked like uniform's CameraPermissionHandler does for the camera.
     */
    private static class CallPhoneHandler extends BasePermissionHandler {

        CallPhoneHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void proceed() {
            if (checkPermissions(Manifest.permission.CALL_PHONE)) {
                if (listener != null) {
                    listener.agreeHandlerNext();
                }
            } else {
                showRationale("拨打电话需要获取电话权限，请允许", "电话权限");
            }
        }

        @Override
        public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // 1024 is the request code of the rationale dialog.
            if (requestCode != 1024) {
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Refused: the dialog offers the app's permission settings.
                    showDialog();
                    return;
                } else if (listener != null) {
                    listener.agreeHandlerNext();
                }
            }
        }
    }
}
