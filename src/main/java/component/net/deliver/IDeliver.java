/*
 * Defines how a request's events reach its callback: one deliver method for each BaseCallback
 * event, plus success with the parsed value and download progress. Implementations choose the
 * thread these run on.
 */
package component.net.deliver;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

/**
 * description ： 回调分发，决定回调在哪个线程执行
 */
public interface IDeliver {

    void deliverStart(BaseCallback callback);

    <T> void deliverSuccess(NetWorkCallback<T> callback, T t);

    void deliverComplete(BaseCallback callback);

    void deliverCancel(BaseCallback callback);

    void deliverFail(BaseCallback callback, Exception exception);

    /**
     * progress is the percentage done, 0 to 100.
     */
    void deliverProgress(DownloadProgressCallback callback, long currentCount, long totalCount, int progress);
}
