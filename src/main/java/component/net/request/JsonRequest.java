/*
 * Builds a request that POSTs the stored JSON string with media type text/plain. A null or empty
 * string attaches no body, so the request keeps OkHttp's default GET method. A null url throws
 * RuntimeException from buildEvent.
 */
package component.net.request;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * description ： json格式请求
 */

public class JsonRequest extends BaseRequest<JsonRequest> {


    public String jsonContent;

    @Override
    public JsonRequest json(String json){
        this.jsonContent = json;
        return this;
    }

    @Override
    protected void buildRequest() {
        if(url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        if(!TextUtils.isEmpty(jsonContent)){
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonContent);
            builder.url(url).post(body);
        }else {
            builder.url(url);
        }
    }
}
