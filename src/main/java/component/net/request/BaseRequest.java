/*
 * Holds the fluent builder state shared by every request kind: url, tag, two header maps and form
 * parameters, each set through chained setters. buildEvent turns them into an OkHttp Request
 * wrapped in a CommonDispatcher. The setters for json, bytes, dir, fileName and files do nothing
 * but return this, and subclasses override the ones they accept.
 */
package component.net.request;

import component.net.dispatcher.CommonDispatcher;
import component.net.dispatcher.IDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * description ：这类表示封装的公共逻辑以及参数,host url不是在这里实现的
 */

public abstract class BaseRequest<T extends BaseRequest> implements IRequestBuild {

    protected String url;//请求路径
    protected Request.Builder builder;//请求工具类
    protected Object tag;//请求标识
    /**
     * Maps each header name to every value added for it, kept in the order they were added.
     */
    protected Map<String, List<String>> addHeadMap;//可重复添加的请求头
    /**
     * Holds one value per name, so a later header() call with the same key replaces the earlier
     * value.
     */
    protected Map<String, String> headMap;//同名请求头会被覆盖
    /**
     * Not read by this class; each subclass decides whether params reach the request.
     */
    protected Map<String, String> params;//添加参数

    @Override
    public T header(String key, String value) {
        if (this.headMap == null) {
            headMap = new HashMap<String, String>();
        }
        headMap.put(key, value);
        // T is the subclass type, so this unchecked cast lets chained calls keep the subclass's
        // own setters.
        return (T) this;
    }

    @Override
    public T addHeader(String key, String value) {
        if (this.addHeadMap == null) {
            addHeadMap = new HashMap<String, List<String>>();
        }
        // Throws RuntimeException only when the key is present but mapped to a null list.
        if (addHeadMap.containsKey(key)) {//如果存在就取出来
            List<String> list = addHeadMap.get(key);
            if (list != null) {
                list.add(value);
                addHeadMap.put(key, list);
            } else {
                throw new RuntimeException("参数组装错误");
            }
        } else {
            List<String> list = new ArrayList<>();
            list.add(value);
            addHeadMap.put(key, list);
        }
        return (T) this;
    }

    @Override
    public T param(String key, String value) {
        if (this.params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
        return (T) this;
    }

    @Override
    public T params(Map<String, String> maps) {
        if (maps != null) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.putAll(maps);
        }
        return (T) this;
    }

    @Override
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @Override
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    protected void buildHeader() {
        // A fresh builder is made on each call, so every buildEvent starts from the current field
        // values rather than from the last request built.
        builder = new Request.Builder();
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // Runs after the replacing headers, so a name that is in both maps ends up with the
        // header() value followed by every added value.
        if (addHeadMap != null) {
            for (Map.Entry<String, List<String>> entry : addHeadMap.entrySet()) {
                for (String s : entry.getValue()) {
                    builder.addHeader(entry.getKey(), s);
                }
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }

    }

    /**
     * 构建网络请求参数，不同的请求构建的逻辑不一样
     */
    protected abstract void buildRequest();


    @Override
    public IDispatcher buildEvent() {
        buildHeader();
        // Must come after buildHeader, because buildRequest fills in the builder that buildHeader
        // creates; on a first call the builder would otherwise be null.
        buildRequest();
        return new CommonDispatcher(builder.build());
    }


    @Override
    public T json(String json) {
        return (T) this;
    }

    @Override
    public T byteContent(byte[] bytes) {
        return (T) this;
    }


    @Override
    public T dir(String dir) {
        return (T) this;
    }

    @Override
    public T fileName(String fileName) {
        return (T) this;
    }

    @Override
    public T addFile(Mapper<String, String, String> fileMapper) {
        return (T) this;
    }

    @Override
    public T addFile(List<Mapper<String, String, String>> fileMappers) {
        return (T) this;
    }


}
