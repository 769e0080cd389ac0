/*
 * A two-step contract for permission helpers: start a check, then receive the request results.
 */
package pass.uniform.custom.permission;

/**
 * 权限检测回调接口
 */

public interface PermissionCallback {
    void checkPermission();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
