/*
 * Holds one built OkHttp Request and a callback-thread flag, and runs the request through the
 * shared OkHttpUtil. It passes itself on each call, so the request and the flag travel together.
 * enqueue and both execute forms delegate there, while the two download methods do nothing.
 */
package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.util.OkHttpUtil;

import okhttp3.Request;

/**
 * description ：网络请求通用事件分发实现
 */

public class CommonDispatcher implements IDispatcher {

    public Request request;

    /**
     * Stays true unless backOnMain(true) is called; backOnMain(false) sets it back to true.
     */
    private boolean isLocal = true;//默认在当前线程回调，false，在主线程回调

    public CommonDispatcher(Request request) {
        this.request = request;
    }

    @Override
    public <T> void enqueue(NetWorkCallback<T> callback) {
        OkHttpUtil.getInstance().enqueue(this, callback);
    }

    @Override
    public <T> T execute(Class<T> clazz) throws Exception {
        return OkHttpUtil.getInstance().<T>execute(this, clazz);
    }

    @Override
    public <T> void execute(NetWorkCallback<T> callback) {
        OkHttpUtil.getInstance().<T>execute(this,callback);
    }

    @Override
    public void downLoad(DownloadFileCallback callback) {

    }

    @Override
    public void downLoadWithMemory(DownloadFileCallback callback) {

    }

    @Override
    public IDispatcher backOnMain(boolean isMain) {
        // Stored inverted: asking for the main thread makes isLocal false.
        this.isLocal = !isMain;
        return this;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }
}
