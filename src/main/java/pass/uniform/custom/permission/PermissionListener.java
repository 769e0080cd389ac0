package pass.uniform.custom.permission;

/**
 * 权限检测结果事件监听
 */

public interface PermissionListener {
    /**
     * 有权限，继续启用其它功能
     */
    void onPermissionGranted();

    /**
     * 权限不允许状态
     */
    void onPermissionDenied();
}
