/*
 * Builds request URLs and the common request parameters. API and H5 URLs prefix HostConfig base
 * URLs, or with an IHostConfig, its offline host in debug and its online host otherwise.
 * buildCommonMapParams collects device, app and channel values into a map, passing most through
 * ParamEncryptor with the encrypt flag. The query-string, JSON and map getters all format that
 * same map. Several interface methods return null or do nothing.
 */
package com.alvobex.live.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;
import component.mtj.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

import uniform.custom.constants.HostConfig;
import uniform.custom.utils.ArrayUtils;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.ParamEncryptor;

public class BaseApiImpl implements IBaseApi {

    @Override
    public String buildUrl(String path) {
        return HostConfig.HostUrls.apiBaseUrl + path;
    }

    @Override
    public String buildH5UrlWithParams(String url, Map<String, String> params) {
        // Appends the params as a query string after buildH5Url: {a=1, b=2} on "/x" gives
        // feBaseUrl + "/x?a=1&b=2", in the map's iteration order. Keys and values are joined as
        // given, an empty map still leaves a trailing "?", and a null map throws
        // NullPointerException.
        int index = 0;
        String tempUrl = "";
        tempUrl = buildH5Url(url);
        tempUrl += "?";
        String tempStr = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (index == 0) {
                tempStr = entry.getKey() + "=" + entry.getValue();
            } else {
                tempStr += "&" + entry.getKey() + "=" + entry.getValue();
            }
            index++;
        }
        tempUrl += tempStr;

        return tempUrl;
    }

    @Override
    public String buildUrlWithHost(IHostConfig config, String url) {
        // A debug config selects the offline server host and any other config the online one; the
        // url is appended unchanged.
        if (config.isDebug()) {
            return config.getServerOfflineHost() + url;
        }

        return config.getServerOnlineHost() + url;
    }

    @Override
    public String buildH5Url(String url) {
        return HostConfig.HostUrls.feBaseUrl + url;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig config, String url) {
        if (config.isDebug()) {
            return config.getFEOfflineHost() + url;
        }
        return config.getFEOnlineHost() + url;
    }

    @Override
    public String getCommonParamsString(boolean encrypt) {
        // Joins pairs with & in HashMap iteration order, e.g. uid=...&from=..., so callers must
        // not rely on parameter order.
        HashMap<String, String> map = buildCommonMapParams(encrypt);
        String paramsString = "";
        int index = 0;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (index == 0) {
                paramsString = entry.getKey() + "=" + entry.getValue();
            } else {
                paramsString += "&" + entry.getKey() + "=" + entry.getValue();
            }

            index++;
        }

        return paramsString;
    }

    @Override
    public String getCommonParamsJsonString(boolean encrypt) {
        HashMap<String, String> map = buildCommonMapParams(encrypt);

        // Flattens the same map into a one-level JSON object of string fields.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject.toJSONString();
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        return buildCommonMapParams(false);
    }

    /**
     * This overload is not part of the interface and lets callers choose encryption; the interface
     * version passes false.
     */
    public Map<String, String> getCommonParamsMap(boolean encrypt) {
        return buildCommonMapParams(encrypt);
    }

    @Override
    public String getDeviceParamsJsonString() {
        return null;
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }

    @Override
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public void setSignature(String s, Map map) {

    }

    @Override
    public String parseRequestParams(Map<String, String> map) {
        return null;
    }

    public static HashMap<String, String> buildCommonMapParams(boolean encrypt) {
        HashMap<String, String> map = new HashMap<>();

        String androidID = DeviceInfoUtils.getDeviceId(App.getInstance().app);
        String mac = DeviceInfoUtils.getMacAddress3(App.getInstance().app);
        int pad_screen_width = DeviceInfoUtils.getScreenWidth(App.getInstance().app);
        int pad_screen_height = DeviceInfoUtils.getScreenHeight(App.getInstance().app);
        String appVersion = DeviceInfoUtils.getVersionName(App.getInstance().app);
        String pack_id = DeviceInfoUtils.getPackageName(App.getInstance().app);

        String macAddress = "";
        // The MAC is kept when it is null or contains six colon-separated hex pairs anywhere
        // (find, not matches). Any other value becomes null and falls back to zeros in uid.
        if (mac == null || Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}").matcher(mac).find()) {
            macAddress = mac;
        } else {
            macAddress = null;
        }

        // With no androidID and a rejected or null MAC, uid is
        // "livepad_000000000000000_add_000000000000"; otherwise the normalized id and the MAC
        // replace the fifteen and twelve zeros.
        String uid = "livepad_" + (androidID != null ? ArrayUtils.normalizeId(androidID) : "000000000000000")
                + "_add_" + (macAddress != null ? macAddress : "000000000000");
        map.put("uid", ParamEncryptor.encrypt(uid, encrypt));
        map.put("from", ParamEncryptor.encrypt("4_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), encrypt));

        ArrayList<String> fields = new ArrayList<>();
        //设备
        fields.add("livepad");

        // 机器型号
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Spaces and ampersands are removed, so model "Pad X&1" becomes "PadX1" and cannot
            // break an &-joined query string.
            fields.add(model.replace(" ", "").replace("&", ""));
        }

        // app 版本号
        if (!TextUtils.isEmpty(appVersion)) {
            fields.add(appVersion);
        }

        //系统版本
        String os_version = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(os_version)) {
            fields.add(os_version);
        }


        // Empty fields are skipped, so model "PadX1", version "1.2.0" and OS "11" give dev
        // "livepad_PadX1_1.2.0_11".
        map.put("dev", ParamEncryptor.encrypt(ArrayUtils.join(fields, "_"), encrypt));
        // Height comes before width, e.g. "1200_1920" for a screen 1920 wide and 1200 high.
        map.put("screen", ParamEncryptor.encrypt(pad_screen_height + "_" + pad_screen_width, encrypt));
        map.put("net_env", ParamEncryptor.encrypt(NetworkUtils.getNetworkTypeStr(), encrypt));
        map.put("app_v", ParamEncryptor.encrypt(appVersion, encrypt));
        map.put("sys_v", ParamEncryptor.encrypt(os_version, encrypt));
        // product_line, cuid and pid skip ParamEncryptor and are sent as is, whatever encrypt
        // says.
        map.put("product_line", "10004"); // 业务ID
        map.put("fr", ParamEncryptor.encrypt("4", encrypt)); //平台fr
        map.put("cuid", Analytics.getChannel(App.getInstance().app));
        map.put("package_name", ParamEncryptor.encrypt(pack_id, encrypt));
        map.put("pid", "2");// 产品ID

        return map;
    }

}
