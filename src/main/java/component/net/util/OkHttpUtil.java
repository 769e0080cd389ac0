/*
 * Wraps one shared OkHttpClient: a dispatcher carries the built Request, the call runs queued or
 * on the calling thread, and the body is handed back as a String or parsed by fastjson into the
 * type the callback declares. Each outcome goes through an IDeliver picked per dispatcher. Start
 * is delivered before the call is made, then either success and complete, or fail or cancel.
 * Downloads stream the body to dir/fileName and can resume through a Range header. The cookie jar
 * and the logging interceptor are set on the first client, so every client rebuilt from it keeps
 * them.
 */
package component.net.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.net.callback.BaseCallback;
import component.net.callback.DownloadFileCallback;
import component.net.callback.DownloadProgressCallback;
import component.net.callback.NetWorkCallback;
import component.net.deliver.IDeliver;
import component.net.deliver.MainThreadDeliver;
import component.net.deliver.NativeDeliver;
import component.net.dispatcher.CommonDispatcher;
import component.net.dispatcher.DownLoadDispatcher;
import component.net.dispatcher.IDispatcher;
import component.net.exception.NetWorkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * description ： OkHttp 的封装：执行请求、解析响应、按分发器选择回调线程、下载文件
 */
public class OkHttpUtil {

    /**
     * When true, every request is appended to the request log (RequestUtil) that developer mode
     * reads.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Built lazily by getInstance; volatile so the double-checked locking there never hands out a
     * half-built object.
     */
    private static volatile OkHttpUtil instance;

    /**
     * Replaced (sharing dispatcher and connection pool) when an interceptor or proxy is added, so
     * cancel reaches calls made by every generation.
     */
    private volatile OkHttpClient client;
    /** host -> cookies set through setCookie */
    private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    /**
     * Delivers through a Handler on the main looper; picked for dispatchers whose isLocal() is
     * false.
     */
    private final IDeliver mainDeliver;
    /**
     * Picked for dispatchers whose isLocal() is true.
     */
    private final IDeliver nativeDeliver;

    /**
     * The unlocked null test skips the lock once the instance exists; the locked test keeps two
     * threads from both constructing one.
     */
    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    private OkHttpUtil() {
        mainDeliver = new MainThreadDeliver(new Handler(Looper.getMainLooper()));
        nativeDeliver = new NativeDeliver();
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies == null ? Collections.<Cookie>emptyList() : cookies;
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The flag is read on each request, so switching it takes effect with the
                        // next call; with it off nothing is logged.
                        if (!IS_DEBUG) {
                            return chain.proceed(request);
                        }
                        // state stays "fail" when proceed throws, and finally logs the request
                        // before the exception propagates, so requests that got no response are
                        // logged too.
                        String state = "fail";
                        try {
                            Response response = chain.proceed(request);
                            state = String.valueOf(response.code());
                            return response;
                        } finally {
                            saveRequest(request, state);
                        }
                    }
                })
                .build();
    }

    /**
     * The new interceptor runs after the logging one and any added earlier. synchronized so two
     * concurrent adds each build on the other's result and neither is lost. Calls already made
     * keep the client they started on.
     */
    public synchronized void addInterceptor(Interceptor interceptor) {
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancel(Object tag) {
        // Tags are compared with equals, so a null tag could match nothing and is ignored.
        if (tag == null) {
            return;
        }
        // Queued calls are cancelled first, then running ones. A cancelled call reaches
        // deliverFailure with isCanceled() true and reports cancel rather than fail.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * proxyMap holds "host" and "port" of an HTTP proxy. Null or incomplete goes back to the
     * system proxy settings.
     */
    public synchronized void setProxy(Map<String, Object> proxyMap) {
        Proxy proxy = null;
        if (proxyMap != null && proxyMap.get("host") != null && proxyMap.get("port") != null) {
            // createUnresolved leaves the proxy host name unresolved here.
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(
                    String.valueOf(proxyMap.get("host")), Integer.parseInt(String.valueOf(proxyMap.get("port")))));
        }
        client = client.newBuilder().proxy(proxy).build();
    }

    /**
     * Sends cookie ("a=1; b=2") with every request to host (a host name or a url). A later call
     * for the same host replaces the earlier cookies.
     */
    public void setCookie(String host, String cookie) {
        if (host == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(host.contains("://") ? host : "http://" + host);
        if (url == null) {
            return;
        }
        List<Cookie> cookies = new ArrayList<>();
        if (cookie != null) {
            // Each ";"-separated piece is parsed against url, so it takes that host as its domain.
            // "a=1; b=2" yields cookies a and b, and a piece Cookie.parse rejects (for example one
            // with no "=") is skipped.
            for (String part : cookie.split(";")) {
                Cookie c = Cookie.parse(url, part.trim());
                if (c != null) {
                    cookies.add(c);
                }
            }
        }
        // A null cookie stores an empty list, which stops sending cookies to that host.
        cookieStore.put(url.host(), cookies);
    }

    public <T> void enqueue(CommonDispatcher dispatcher, final NetWorkCallback<T> callback) {
        final IDeliver deliver = getDeliver(dispatcher);
        if (callback != null) {
            // deliverStart runs on the calling thread before the call is queued; the later
            // callbacks arrive on an OkHttp worker thread and go through the same deliver.
            deliver.deliverStart(callback);
        }
        client.newCall(dispatcher.request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, e, callback, deliver);
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliverResponse(call, response, callback, deliver);
            }
        });
    }

    /**
     * Runs the request on the calling thread, then calls back through the dispatcher's deliver.
     */
    public <T> void execute(CommonDispatcher dispatcher, NetWorkCallback<T> callback) {
        IDeliver deliver = getDeliver(dispatcher);
        if (callback != null) {
            deliver.deliverStart(callback);
        }
        Call call = client.newCall(dispatcher.request);
        Response response;
        try {
            // Any IOException, a cancel included, ends in deliverFailure; errors from reading the
            // body reach it through deliverResponse.
            response = call.execute();
        } catch (IOException e) {
            deliverFailure(call, e, callback, deliver);
            return;
        }
        deliverResponse(call, response, callback, deliver);
    }

    /**
     * Runs the request on the calling thread. String.class gives the body as is, any other class
     * the body parsed with fastjson. A status other than 2xx throws NetWorkException.
     */
    public <T> T execute(CommonDispatcher dispatcher, Class<T> clazz) throws Exception {
        // Unlike the callback form, nothing is delivered: every failure is thrown to the caller,
        // and readBody closes the response.
        Response response = client.newCall(dispatcher.request).execute();
        return readBody(response, clazz);
    }

    public void downloadFile(DownLoadDispatcher dispatcher, DownloadFileCallback callback) {
        // Offset 0 never appends, so an existing file is rewritten from the first byte.
        download(dispatcher, dispatcher.request, 0, callback);
    }

    /**
     * Resumes: when dir/fileName already holds bytes, only the rest is asked for (Range) and
     * appended. A server that ignores Range sends the whole file, which replaces the old one.
     */
    public void downloadFileWithMemory(DownLoadDispatcher dispatcher, DownloadFileCallback callback) {
        File file = new File(dispatcher.dir, dispatcher.fileName);
        long offset = file.exists() ? file.length() : 0;
        Request request = dispatcher.request;
        if (offset > 0) {
            // Example: 1000 bytes already on disk gives "Range: bytes=1000-".
            request = request.newBuilder().header("Range", "bytes=" + offset + "-").build();
        }
        download(dispatcher, request, offset, callback);
    }

    private void download(final DownLoadDispatcher dispatcher, Request request, final long offset,
                          final DownloadFileCallback callback) {
        final IDeliver deliver = getDeliver(dispatcher);
        if (callback != null) {
            deliver.deliverStart(callback);
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, e, callback, deliver);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The same file is opened again after the response arrives, so the offset must
                    // still match what is on disk.
                    writeFile(response, new File(dispatcher.dir, dispatcher.fileName), offset, callback, deliver);
                } catch (Exception e) {
                    deliverFailure(call, e, callback, deliver);
                    return;
                }
                // Complete is delivered only after writeFile returns; any exception from it
                // becomes fail or cancel instead.
                if (callback != null) {
                    deliver.deliverComplete(callback);
                }
            }
        });
    }

    /**
     * Writes the body to file, reporting progress when the percentage changes or every 200 ms. A
     * write that breaks off removes the partial file unless it was a resumed append.
     */
    private void writeFile(Response response, File file, long offset, DownloadFileCallback callback,
                           IDeliver deliver) throws Exception {
        try {
            // 416 (Range Not Satisfiable) on a resume is taken as already finished: nothing is
            // written and complete is still delivered.
            if (offset > 0 && response.code() == 416) {
                return;
            }
            // This NetWorkException reaches the callback through deliverFailure in download.
            if (!response.isSuccessful()) {
                throw new NetWorkException(response.code(), "下载失败：" + response.code() + " " + response.message());
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Appends only when resuming and the server answered 206 Partial Content. A 200 to a
            // ranged request restarts the count at 0 and truncates the file.
            boolean append = offset > 0 && response.code() == 206;
            long current = append ? offset : 0;
            ResponseBody body = response.body();
            // contentLength is -1 when unknown; otherwise the total also counts bytes already on
            // disk. Example: offset 1000 and a 206 body of 4000 bytes gives total 5000.
            long total = body == null ? -1 : body.contentLength();
            if (total >= 0) {
                total += current;
            }
            OutputStream out = new FileOutputStream(file, append);
            try {
                if (body != null) {
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    int lastPercent = -1;
                    long lastTime = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        if (callback instanceof DownloadProgressCallback) {
                            // Example: current 2500 of total 5000 gives 50. With an unknown total
                            // the percent stays 0, so after the first chunk progress fires only
                            // every 200 ms.
                            int percent = total > 0 ? (int) (current * 100 / total) : 0;
                            long now = System.currentTimeMillis();
                            // lastPercent starts at -1, so the first chunk always reports.
                            if (percent != lastPercent || now - lastTime >= 200) {
                                lastPercent = percent;
                                lastTime = now;
                                deliver.deliverProgress((DownloadProgressCallback) callback, current, total, percent);
                            }
                        }
                    }
                }
                out.flush();
            } catch (IOException e) {
                // A fresh download that breaks off is deleted so no truncated file is left behind;
                // a resumed file keeps its earlier bytes for the next resume.
                out.close();
                if (!append) {
                    file.delete();
                }
                throw e;
            }
            out.close();
        } finally {
            // The response is closed on every path, including the 416 return and thrown errors.
            response.close();
        }
    }

    private <T> void deliverResponse(Call call, Response response, NetWorkCallback<T> callback, IDeliver deliver) {
        // With no callback the body is never read, only closed to free the connection.
        if (callback == null) {
            response.close();
            return;
        }
        T result;
        try {
            // The target type is read from the callback's class, since erasure leaves T itself
            // unknown at runtime.
            result = readBody(response, resolveType(callback.getClass()));
        } catch (Exception e) {
            // A non-2xx status or a parse error becomes a fail, not a success with null.
            deliverFailure(call, e, callback, deliver);
            return;
        }
        deliver.deliverSuccess(callback, result);
        deliver.deliverComplete(callback);
    }

    private void deliverFailure(Call call, Exception e, BaseCallback callback, IDeliver deliver) {
        if (callback == null) {
            return;
        }
        // A cancelled call reports cancel whatever exception it raised; complete is delivered on
        // neither path.
        if (call.isCanceled()) {
            deliver.deliverCancel(callback);
        } else {
            deliver.deliverFail(callback, e);
        }
    }

    private IDeliver getDeliver(IDispatcher dispatcher) {
        return dispatcher.isLocal() ? nativeDeliver : mainDeliver;
    }

    @SuppressWarnings("unchecked")
    private static <T> T readBody(Response response, Type type) throws Exception {
        try {
            if (!response.isSuccessful()) {
                throw new NetWorkException(response.code(), "服务器异常：" + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            // Null and Object.class also give the raw text, and a null body is read as "".
            if (type == null || type == String.class || type == Object.class) {
                return (T) text;
            }
            return JSON.parseObject(text, type);
        } finally {
            response.close();
        }
    }

    /**
     * The type the callback wants: the first type argument of the nearest parameterized superclass
     * (ModelCallback<X>, NetWorkCallback<X>, ...). A raw NetWorkCallback, or a type variable,
     * gives null, and the body is handed over as a String.
     */
    static Type resolveType(Class<?> callbackClass) {
        // Example: an anonymous new NetWorkCallback<User>() {} gives User.class, and class A
        // extends NetWorkCallback<List<User>> gives the ParameterizedType List<User>.
        Class<?> c = callbackClass;
        // The walk stops at NetWorkCallback itself, so its own type variable is never returned.
        while (c != null && c != NetWorkCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                return null;
            }
            // Non-generic classes in between are skipped to reach a parameterized ancestor.
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * One line of JSON {state, method, time, url} as RequestLogReader reads it. A form POST logs
     * its fields after the url as "?{k=v,k=v}", which the request detail screen sends again.
     */
    private static void saveRequest(Request request, String state) {
        String url = request.url().toString();
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            StringBuilder sb = new StringBuilder("{");
            for (int i = 0; i < form.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(form.name(i)).append("=").append(form.value(i));
            }
            url = url + "?" + sb.append("}");
        }
        JSONObject line = new JSONObject();
        line.put("state", state);
        line.put("method", request.method());
        // time is epoch milliseconds as a string.
        line.put("time", String.valueOf(System.currentTimeMillis()));
        line.put("url", url);
        RequestUtil.saveRequestToLocalFile(line.toJSONString());
    }
}
