package component.net.callback;

/**
 * description ： 回调基类，所有方法默认空实现，按需覆写
 */
public abstract class BaseCallback {

    /**
     * 请求开始前
     */
    public void onStart() {
    }

    /**
     * 请求成功结束（下载时为文件写完）
     */
    public void onComplete() {
    }

    /**
     * 请求被取消
     */
    public void onCancel() {
    }

    /**
     * 请求失败
     */
    public void onFail(Exception e) {
    }
}
