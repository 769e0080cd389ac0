/*
 * Receives the request code, permissions and grant results of a permission request.
 */
package service.share.helper;

public interface PermissionCallback {
    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
