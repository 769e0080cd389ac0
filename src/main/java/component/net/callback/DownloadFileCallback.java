package component.net.callback;

/**
 * description ： 文件下载回调，onComplete 表示文件已写完
 */
public abstract class DownloadFileCallback extends BaseCallback {
}
