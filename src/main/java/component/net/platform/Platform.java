/*
 * Each do method starts a new request builder for one kind of request, while cancel, setProxy and
 * setCookie act on the whole client; cancel matches requests by the tag given to
 * IRequestBuild.tag.
 */
package component.net.platform;

import component.net.request.IRequestBuild;

import java.util.Map;

/**
 * description ： 网络框架的抽象，NetHelper 通过它切换具体实现
 */
public interface Platform {

    IRequestBuild doGet();

    IRequestBuild doPost();

    IRequestBuild doJsonPost();

    IRequestBuild doBytePost();

    IRequestBuild doUploadFile();

    IRequestBuild downLoadFile();

    void cancel(Object tag);

    void setProxy(Map<String, Object> proxyMap);

    void setCookie(String host, String cookie);
}
