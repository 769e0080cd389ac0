package com.alvobex.feedback.custom.utils.permissions;

import uniform.custom.utils.permission.PermissionNextListener;

/**
 * What happens after a permission request of the feedback screens: agreeHandlerNext once granted,
 * refuseHandlerNext when the user declines.
 */
public interface INextHandler extends PermissionNextListener {
}
