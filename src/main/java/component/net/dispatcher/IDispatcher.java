/*
 * Runs a built request in one of several ways: asynchronously with a callback, synchronously
 * returning a parsed value or calling a callback, or as a download to a file or to memory.
 * backOnMain returns a dispatcher, so it chains before the call that runs the request.
 */
package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;

/**
 * description ： 请求事件分发，决定请求如何执行以及回调在哪个线程
 */
public interface IDispatcher {

    /**
     * 异步请求
     */
    <T> void enqueue(NetWorkCallback<T> callback);

    /**
     * 同步请求，返回解析为 clazz 的结果（String.class 返回原始响应体）
     */
    <T> T execute(Class<T> clazz) throws Exception;

    /**
     * 同步请求，结果通过回调返回
     */
    <T> void execute(NetWorkCallback<T> callback);

    void downLoad(DownloadFileCallback callback);

    void downLoadWithMemory(DownloadFileCallback callback);

    /**
     * true 时回调在主线程
     */
    IDispatcher backOnMain(boolean isMain);

    boolean isLocal();
}
