/*
 * Callbacks through which permission handlers tell the caller whether to continue.
 */
package uniform.custom.utils.permission;

public interface PermissionNextListener {
    /**
     * 进行下一步处理
     */
    void agreeHandlerNext();
    /**
     * 拒绝相应权限
     */
    void refuseHandlerNext();
}
