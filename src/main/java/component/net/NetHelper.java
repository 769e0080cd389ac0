/*
 * Sends every request-building and client-setting call to one swappable Platform, held by a
 * singleton that is created on first use. The singleton starts with OkHttpPlatform as its backend,
 * and setRealPlatform can replace it. Each do* method, cancel, setProxy and setCookie then
 * forwards to whichever platform is current when it is called. setNetHttpHeaderProvider is outside
 * the interface and acts only when the current platform is an OkHttpPlatform, installing an
 * interceptor on the shared OkHttpUtil.
 */
package component.net;

import android.text.TextUtils;

import component.net.platform.OkHttpPlatform;
import component.net.platform.Platform;
import component.net.request.IRequestBuild;
import component.net.util.OkHttpUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description ： 网络管理器
 */

public class NetHelper implements Platform{

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NetHelper sNetWorkManager;

    private Platform realPlatform;


    public static NetHelper getInstance(){
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (sNetWorkManager == null) {
            synchronized (NetHelper.class) {
                if (sNetWorkManager == null) {
                    sNetWorkManager = new NetHelper();
                }
            }
        }
        return sNetWorkManager;
    }

    private NetHelper(){
        realPlatform = new OkHttpPlatform();
    }

    /**
     * 切换实现，按照实现的Platform并实现对应的接口
     * @param platform
     */
    public void setRealPlatform(Platform platform){
        // There is no null check here, so passing null makes every later forwarded call throw
        // NullPointerException.
        this.realPlatform = platform;
    }
    @Override
    public IRequestBuild doGet() {
        return realPlatform.doGet();
    }

    @Override
    public IRequestBuild doPost() {
        return realPlatform.doPost();
    }

    @Override
    public IRequestBuild doJsonPost() {
        return realPlatform.doJsonPost();
    }

    @Override
    public IRequestBuild doBytePost() {
        return realPlatform.doBytePost();
    }

    @Override
    public IRequestBuild doUploadFile() {
        return realPlatform.doUploadFile();
    }

    @Override
    public IRequestBuild downLoadFile() {
        return realPlatform.downLoadFile();
    }

    @Override
    public void cancel(Object tag) {
       realPlatform.cancel(tag);
    }

    @Override
    public void setProxy(Map<String, Object> proxyMap) {
        realPlatform.setProxy(proxyMap);
    }

    @Override
    public void setCookie(String host, String cookie) {
        realPlatform.setCookie(host, cookie);
    }




    /**
     * 添加拦截器，因为每一种网络请求的核心框架拦截器的实现方式都不一样，所以不在接口中实现
     * @param netHttpHeaderProvider
     */
    public void setNetHttpHeaderProvider(final CommonHttpHeaderProvider netHttpHeaderProvider){
        if(null == netHttpHeaderProvider){
            return;
        }
        // The platform type is checked once, at registration, and the interceptor stays on
        // OkHttpUtil even if the platform is replaced later. Each call adds one more interceptor.
        if(realPlatform instanceof OkHttpPlatform){//如果是OkHttp的网络框架
           OkHttpUtil.getInstance().addInterceptor(new Interceptor() {
               @Override
               public Response intercept(Chain chain) throws IOException {
                   Request oldRequest = chain.request();
                   String method = oldRequest.url().toString();
                   Map<String, String> headMaps = null;

                   // The provider is asked again on every request, so its headers can change
                   // between requests. A null map sends the request unchanged.
                   if (null == netHttpHeaderProvider.getCommonHeader()) {
                       return chain.proceed(oldRequest);
                   }
                   headMaps = netHttpHeaderProvider.getCommonHeader();
                   if (headMaps.size() > 0) {
                       Request.Builder requestBuilder = oldRequest.newBuilder();
                       for (String key : headMaps.keySet()) {
                           String val = headMaps.get(key);
                           if (!TextUtils.isEmpty(val)) {
                               // addHeader appends rather than replaces, so a header name already
                               // on the request gains a second value. Null or empty values are
                               // skipped.
                               requestBuilder.addHeader(key, val);
                           }
                       }
                       Request request = requestBuilder.url(method).build();
                       return chain.proceed(request);
                   } else {
                       return chain.proceed(oldRequest);
                   }
               }
           });
        }
    }

}
