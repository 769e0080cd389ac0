/*
 * Builds a GET request by parsing the url and adding each parameter to it as a query pair.
 */
package component.net.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * description ： GET 请求，参数拼接在 query 中（经过 URL 编码）
 */
public class GetRequest extends BaseRequest<GetRequest> {

    @Override
    protected void buildRequest() {
        if (url == null) {
            throw new RuntimeException("请求路径不能为空");
        }
        // HttpUrl.parse returns null for a malformed url or one that is not http or https, so the
        // build fails at once with a RuntimeException.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new RuntimeException("请求路径错误");
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        builder.url(urlBuilder.build()).get();
    }
}
