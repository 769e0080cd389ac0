/*
 * Holds a built download request together with its target directory and file name, and starts the
 * transfer through the shared OkHttpUtil. Only downLoad and downLoadWithMemory do anything.
 * enqueue and execute(callback) do nothing, and execute(Class) returns null.
 */
package component.net.dispatcher;

import component.net.callback.DownloadFileCallback;
import component.net.callback.NetWorkCallback;
import component.net.util.OkHttpUtil;

import okhttp3.Request;

/**
 * description ： 文件下载处理
 */

public class DownLoadDispatcher implements IDispatcher{

    public Request request;
    public String dir;
    public String fileName;

    /**
     * True unless backOnMain(true) has been called, because backOnMain stores the negation of its
     * argument.
     */
    private boolean isLocal = true;//默认在当前线程回调，false，在主线程回调



    public DownLoadDispatcher(String dir,String fileName,Request request ){
        this.dir = dir;
        this.fileName = fileName;
        this.request = request;

    }
    @Override
    public <T> void enqueue(NetWorkCallback<T> callback) {

    }

    @Override
    public <T> T execute(Class<T> clazz) throws Exception {
        return null;
    }

    @Override
    public <T> void execute(NetWorkCallback<T> callback) {

    }

    @Override
    public void downLoad(DownloadFileCallback callback) {
        // Passes this dispatcher, which carries the request, dir, fileName and isLocal flag, along
        // with the callback.
        OkHttpUtil.getInstance().downloadFile(this,callback);
    }

    @Override
    public void downLoadWithMemory(DownloadFileCallback callback) {
        OkHttpUtil.getInstance().downloadFileWithMemory(this,callback);
    }

    @Override
    public IDispatcher backOnMain(boolean isMain) {
        this.isLocal = !isMain;
        return this;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }
}
