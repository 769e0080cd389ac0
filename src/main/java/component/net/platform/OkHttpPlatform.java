/*
 * Implements Platform on top of OkHttp. Each request method returns a new builder of the matching
 * kind, so builders are never shared between requests. cancel, setProxy and setCookie forward to
 * the single OkHttpUtil instance, so their effect reaches every later request made through it.
 */
package component.net.platform;

import component.net.request.ByteRequest;
import component.net.request.DownLoadRequest;
import component.net.request.GetRequest;
import component.net.request.IRequestBuild;
import component.net.request.JsonRequest;
import component.net.request.MultiRequest;
import component.net.request.PostRequest;
import component.net.util.OkHttpUtil;

import java.util.Map;

/**
 * description ：封装OkHttp的调用
 */

public class OkHttpPlatform implements Platform {
    @Override
    public GetRequest doGet() {
        return new GetRequest();
    }

    @Override
    public PostRequest doPost() {
        return new PostRequest();
    }

    @Override
    public IRequestBuild doJsonPost() {
        return new JsonRequest();
    }

    @Override
    public IRequestBuild doBytePost() {
        return new ByteRequest();
    }

    @Override
    public MultiRequest doUploadFile() {
        return new MultiRequest();
    }

    @Override
    public DownLoadRequest downLoadFile() {
        return new DownLoadRequest();
    }

    @Override
    public void cancel(Object tag) {
        OkHttpUtil.getInstance().cancel(tag);
    }


    @Override
    public void setProxy(Map<String, Object> proxyMap) {
        OkHttpUtil.getInstance().setProxy(proxyMap);
    }

    @Override
    public void setCookie(String host, String cookie) {
        OkHttpUtil.getInstance().setCookie(host,cookie);
    }

}
