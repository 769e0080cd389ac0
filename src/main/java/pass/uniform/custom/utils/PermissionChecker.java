/*
 * Singleton that reports whether a runtime permission is denied for the application context held
 * by App, created on first getInstance through a holder class.
 */
package pass.uniform.custom.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import component.toolkit.utils.App;

/**
 * 权限校验
 */
public class PermissionChecker {

    private PermissionChecker() {
    }

    private static class Holder {
        private static PermissionChecker INSTANCE = new PermissionChecker();
    }

    public static PermissionChecker getInstance() {
        return Holder.INSTANCE;
    }

    static final String manufacturer = Build.MANUFACTURER;

    public boolean isPermissionDenied(String permission) {
        int p = androidx.core.content.ContextCompat.checkSelfPermission(
                App.getInstance().app,
                permission
        );
        // Only PERMISSION_DENIED yields true; the other result, PERMISSION_GRANTED, yields false.
        return p == PackageManager.PERMISSION_DENIED;
    }
}
