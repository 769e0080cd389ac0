package service.interfaces;

import java.util.Map;

import component.net.host.IHostConfig;

/**
 * Builds request and page addresses and the common request parameters
 * (ServiceTransfer key "baseApi"; payment and passport register their own).
 */
public interface IBaseApi {

    String buildUrl(String path);

    String buildUrlWithHost(IHostConfig config, String url);

    String buildH5Url(String url);

    String buildH5UrlWithHost(IHostConfig config, String url);

    String buildH5UrlWithParams(String url, Map<String, String> params);

    String getCommonParamsString(boolean encrypt);

    String getCommonParamsJsonString(boolean encrypt);

    Map<String, String> getCommonParamsMap();

    String getDeviceParamsJsonString();

    String getLoginStatusJsonString();

    String getSignCuidJsonString();

    String getAppFullParamsJsonString();

    void setSignature(String sign, Map params);

    String parseRequestParams(Map<String, String> params);
}
