/*
 * Builds a request whose body is the raw byte array, sent as a text/plain POST. With no bytes set,
 * no body is attached and OkHttp's default GET is used.
 */
package component.net.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * description ： 字节流格式请求
 */

public class ByteRequest extends BaseRequest<ByteRequest> {


    public byte[] bytes;

    @Override
    public ByteRequest byteContent(byte[] bytes){
        this.bytes = bytes;
        return this;
    }

    @Override
    protected void buildRequest() {
        // A missing url fails here, inside buildEvent, before anything is sent.
        if(url == null){
            throw new RuntimeException("请求路径不能为空");
        }
        if(bytes != null){
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), bytes);
            builder.url(url).post(body);
        }else {
            builder.url(url);
        }
    }
}
