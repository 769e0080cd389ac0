/*
 * Builds a download request in which params are appended to the url as a query string rather than
 * sent as a body. buildEvent first checks that a directory and a file name were given. It then
 * wraps the request, together with those two values, in a DownLoadDispatcher instead of a
 * CommonDispatcher.
 */
package component.net.request;

import android.net.Uri;
import android.text.TextUtils;

import component.net.dispatcher.DownLoadDispatcher;
import component.net.dispatcher.IDispatcher;

import java.util.Map;

/**
 * description ： 文件下载
 */

public class DownLoadRequest extends BaseRequest<DownLoadRequest>{

    private String dir;
    private String fileName;

    @Override
    public DownLoadRequest dir(String dir){
        this.dir = dir;
        return this;
    }
    @Override
    public DownLoadRequest fileName(String fileName){
        this.fileName = fileName;
        return this;
    }


    @Override
    protected void buildRequest() {
        if(url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        // Holds the separator followed by the "key=value&" pairs. It stays empty when params is
        // null, which leaves the url unchanged.
        StringBuilder sb = new StringBuilder();
        if(params != null){
            // For params {k=v}: "a/f" becomes "a/f?k=v", "a/f?x=1" becomes "a/f?x=1&k=v", and
            // "a/f?" becomes "a/f?k=v". Keys are appended as-is; values are percent-encoded.
            if(url.contains("?") && !url.endsWith("?") && !url.endsWith("&")){//如果存在，并且?不在最后一位,也不会&在最后一位
                sb.append("&");
            }else if(! url.contains("?")){
                sb.append("?");
            }
            for (Map.Entry<String,String> entry : params.entrySet()){
                sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
        }
        // Drops the trailing "&". With an empty params map it drops the lone "?" or "&" instead,
        // so "a/f" stays "a/f".
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
        }
        builder.url(url + sb.toString());
    }

    @Override
    public IDispatcher buildEvent() {
        // Checked before anything is built, so a missing dir or file name throws before any header
        // or url work is done.
        if(TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)){
            throw new RuntimeException("文件存储路径或名称不能为空");
        }
        buildHeader();
        buildRequest();
        return new DownLoadDispatcher(dir,fileName,builder.build());
    }
}
