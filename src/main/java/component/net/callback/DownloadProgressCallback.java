package component.net.callback;

/**
 * description ： 带进度的文件下载回调，所有方法默认空实现
 */
public class DownloadProgressCallback extends DownloadFileCallback {

    /**
     * @param currentLength 已下载字节数
     * @param totalLength   总字节数，未知时为 -1
     * @param progress      完成百分比 0-100
     */
    public void onProgress(long currentLength, long totalLength, long progress) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFail(Exception e) {
    }
}
