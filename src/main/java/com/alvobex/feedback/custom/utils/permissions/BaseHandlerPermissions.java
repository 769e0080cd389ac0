package com.alvobex.feedback.custom.utils.permissions;

import uniform.custom.utils.permission.BasePermissionHandler;

/**
 * A permission request of the feedback screens, carried out by one of uniform's permission
 * handlers (check, rationale dialog, settings dialog, result handling).
 */
public abstract class BaseHandlerPermissions {

    protected final BasePermissionHandler handler;

    protected BaseHandlerPermissions(BasePermissionHandler handler) {
        this.handler = handler;
    }

    /**
     * Goes on to the next handler at once when the permissions are held, else asks for them.
     */
    public void requestPermissions() {
        handler.proceed();
    }

    public void setNextHandler(INextHandler nextHandler) {
        handler.setListener(nextHandler);
    }

    /**
     * The activity's onRequestPermissionsResult, passed on.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handler.onPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dismissDialogs() {
        handler.dismissDialogs();
    }
}
