package uniform.custom.utils.permission;

/**
 * 权限申请接口
 */

public interface PermissionHandler {


    /**
     * 处理显示权限申请对话框
     */
    void proceed();

    /**
     * 权限申请回调处理
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
