package uniform.custom.utils;

import pass.uniform.custom.utils.PermissionChecker;

/**
 * Whether the app lacks runtime permissions (PermissionChecker.isPermissionDenied).
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean lacksPermission(String permission) {
        return PermissionChecker.getInstance().isPermissionDenied(permission);
    }

    /**
     * True when any of the permissions is denied.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
