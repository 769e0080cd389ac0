package component.net;

import java.util.Map;

/**
 * description ： 公共请求头提供者，NetHelper.setNetHttpHeaderProvider 在每个请求上读取一次
 */
public interface CommonHttpHeaderProvider {

    /**
     * Headers to add to every request. Null or empty sends the request unchanged.
     */
    Map<String, String> getCommonHeader();
}
