/*
 * Lets the hosting activity open the settings page when StoragePermissionHandler asks.
 */
package uniform.custom.utils.permission;

public interface PermissionSettingsListener {
    /**
     * （跳转）进入应用权限设置页面
     */
    void onSettingsRequested();
}
