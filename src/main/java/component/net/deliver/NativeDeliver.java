/*
 * Delivers each callback event at once on the calling thread by calling the matching callback
 * method directly. Nothing is queued, so an exception thrown by a callback goes straight back to
 * the caller, and a null callback throws NullPointerException.
 */
package component.net.deliver;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

/**
 * description ： 在当前线程直接回调
 */

public class NativeDeliver implements IDeliver {


    @Override
    public void deliverStart(BaseCallback callback) {
        callback.onStart();
    }

    @Override
    public <T> void deliverSuccess(NetWorkCallback<T> callback, T t) {
        callback.onSuccess(t);
    }

    @Override
    public void deliverComplete(BaseCallback callback) {
        callback.onComplete();
    }

    @Override
    public void deliverCancel(BaseCallback callback) {
        callback.onCancel();
    }

    @Override
    public void deliverFail(BaseCallback callback, Exception exception) {
        callback.onFail(exception);
    }

    @Override
    public void deliverProgress(DownloadProgressCallback callback, long currentCount, long totalCount, int progress) {
        callback.onProgress(currentCount,totalCount,progress);
    }
}
