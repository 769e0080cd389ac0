/*
 * Runs each callback event on the looper thread of the given Handler instead of the caller's
 * thread. Every deliver method wraps one callback call in a Runnable and passes it to an Executor
 * that posts it to the Handler. The deliver call returns at once, and the callbacks run later in
 * the order they were posted.
 */
package component.net.deliver;

import android.os.Handler;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;

import java.util.concurrent.Executor;

/**
 * description ： 主线程回调，因为网络请求执行的回调还是依赖Handler处理的
 */

public class MainThreadDeliver implements IDeliver{

    private final Handler handler;

    private Executor executor;

    public MainThreadDeliver(Handler handler){
        this.handler = handler;
        // Adapts the Handler to the Executor interface. A null handler fails only here, at the
        // first post.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                MainThreadDeliver.this.handler.post(command);
            }
        };
    }
    @Override
    public void deliverStart(final BaseCallback callback) {
        // The callback and its arguments are final so the Runnable can capture them, and the
        // callback runs after this method has returned.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

    }

    @Override
    public <T> void deliverSuccess(final NetWorkCallback<T> callback, final T t) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }

    @Override
    public void deliverComplete(final BaseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void deliverCancel(final BaseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void deliverFail(final BaseCallback callback, final Exception exception) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFail(exception);
            }
        });
    }

    @Override
    public void deliverProgress(final DownloadProgressCallback callback, final long currentCount, final long totalCount, final int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(currentCount,totalCount,progress);
            }
        });
    }
}
