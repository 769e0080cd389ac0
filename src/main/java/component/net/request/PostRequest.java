package component.net.request;

import java.util.Map;

import okhttp3.FormBody;

/**
 * description ： POST 表单请求，参数放在 form 表单体中
 */
public class PostRequest extends BaseRequest<PostRequest> {

    @Override
    protected void buildRequest() {
        if (url == null) {
            throw new RuntimeException("请求路径不能为空");
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as "", as MultiRequest does.
                formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Always a POST, even with no params.
        builder.url(url).post(formBuilder.build());
    }
}
