package com.alvobex.feedback.custom.utils.permissions;

import android.app.Activity;

import uniform.custom.utils.permission.CameraPermissionHandler;

/**
 * The camera permission, asked before the picture picker opens (it can take photos).
 */
public class CameraPermissions extends BaseHandlerPermissions {

    public CameraPermissions(Activity activity) {
        super(new CameraPermissionHandler(activity));
    }
}
