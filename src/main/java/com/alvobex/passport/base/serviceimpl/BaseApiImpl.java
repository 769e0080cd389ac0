/*
 * Builds the shared request parameters and base URLs for network calls. buildCommonMapParams
 * gathers the device id, MAC, screen size, app and system versions, channel and package name into
 * a flat map, optionally URL-encoding each value through ConditionalEncoder. The map, query-string
 * and JSON getters all start from that map. buildUrl and buildUrlWithHost prefix a relative path
 * with a host taken from ApiConfig or from the given IHostConfig.
 */
package com.alvobex.passport.base.serviceimpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pass.uniform.custom.network.ApiConfig;
import pass.uniform.custom.utils.ConditionalEncoder;
import pass.uniform.custom.utils.DeviceUtils2;
import pass.uniform.custom.utils.StringUtils;

import service.interfaces.IBaseApi;

public class BaseApiImpl implements IBaseApi {


    @Override
    public String parseRequestParams(Map<String,String> params){
        return null;
    }

    @Override
    public String getCommonParamsString(boolean withUrlEncode) {
        String res = "";
        Map<String, String> commonMap = getCommonParamsMap(withUrlEncode);
        // Joins the entries as key=value pairs separated by &, with no leading &. Because the
        // order follows HashMap iteration, it is not fixed: {uid=a, from=b} can give
        // "uid=a&from=b". An empty map gives the empty string. No encoding happens here; values
        // are already encoded when withUrlEncode is true.
        int index = 0;
        for (Map.Entry<String, String> e : commonMap.entrySet()) {
            index++;
            if (index == 1) {
                res = e.getKey() + "=" + e.getValue();
            } else {
                res = res + "&" + e.getKey() + "=" + e.getValue();
            }
        }

        return res;
    }

    @Override
    public String getCommonParamsJsonString(boolean withUrlEncode) {
        // The same map is copied into a fastjson JSONObject, so the JSON holds URL-encoded values
        // when withUrlEncode is true.
        Map<String, String> commonMap = getCommonParamsMap(withUrlEncode);
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> e : commonMap.entrySet()) {
            jsonObject.put(e.getKey(), e.getValue());
        }
        String res = jsonObject.toJSONString();
        return res;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        // The interface variant always yields unencoded values.
        return buildCommonMapParams(false);
    }

    public Map<String, String> getCommonParamsMap(boolean withUrlEncode) {
        return buildCommonMapParams(withUrlEncode);
    }

    @Override
    public void setSignature(String sign, Map params){

    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }


    @Override
    public String getDeviceParamsJsonString() {
        return null;
    }

    @Override
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        // When allowRequest is set, the configured serverHost is used; otherwise
        // defaultPassportHost is used. The path is appended unchanged, so any separating slash
        // must come from the host or the path.
        if(ApiConfig.HostConfig.allowRequest){
            return  ApiConfig.HostConfig.serverHost + url;
        }else {
            return ApiConfig.HostConfig.defaultPassportHost + url;
        }
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String url){
        //DEBUG使用
        if (hostConfig.isDebug()){
            return hostConfig.getServerOfflineHost() + url;
        }
        //正式使用
        return hostConfig.getServerOnlineHost() + url;
    }

    @Override
    public String buildH5Url(String url) {
        return null;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String url) {
        return null;
    }

    @Override
    public String buildH5UrlWithParams(String url, Map<String, String> params) {
        return null;
    }

    /**
     * Static, so it can be called without an instance. It builds a new HashMap on each call, so
     * callers may change the result freely.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean withUrlEncode) {
        HashMap<String, String> parmas = new HashMap<>();
        String device_id = DeviceUtils2.getDeviceId(App.getInstance().app);
        String mac = DeviceUtils2.getMacAddress2(App.getInstance().app);
        int width = DeviceUtils2.getScreenWidth(App.getInstance().app);
        int height = DeviceUtils2.getScreenHeight(App.getInstance().app);
        String appVersion = DeviceUtils2.getVersionName(App.getInstance().app);
        String packName = DeviceUtils2.getPackageName(App.getInstance().app);

        /*地址*/
        if (mac != null) {
            // Keeps the MAC only if it contains six colon-separated hex pairs somewhere, since
            // find is used rather than matches. "aa:bb:cc:dd:ee:ff" passes; anything without that
            // sequence becomes null and takes the placeholder below.
            Pattern compile = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
            Matcher matcher = compile.matcher(mac);
            if (!matcher.find()) {
                mac = null;
            }
        }

        // uid has the form zgxt_<normalized device id>_add_<mac>, with fixed-length zero-filled
        // placeholders standing in for a missing id or MAC.
        String uid = ConditionalEncoder.encodeIf(
                "zgxt_" + (device_id != null ? StringUtils.normalize(device_id) : "000000000000000") + "_add" + "_" + (mac != null ? mac : "000000000000")
                , withUrlEncode);
        parmas.put("uid", uid);


        MarketChannelHelper instance = MarketChannelHelper.getInstance(App.getInstance().app);

        /*from*/
        String from = ApiConfig.ProductConfig.platform + "_" + instance.getChannelID();
        // from is the platform and channel id joined by an underscore, so platform p with channel
        // c gives p_c before encoding.
        String fromEncode = ConditionalEncoder.encodeIf(from, withUrlEncode);
        parmas.put("from", fromEncode);
        // dev is a list joined with underscores: the prefix zgxt, then the phone model with spaces
        // and & removed, the app version and the Android release, each skipped when empty. For
        // example, model "Pixel 5", version 1.2.0 and release 13 give zgxt_Pixel5_1.2.0_13.
        // Removing & stops an unencoded value from splitting the query string.
        ArrayList<String> list = new ArrayList<>();
        list.add("zgxt");
        String phoneModel = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(phoneModel)) {
            String replace = phoneModel.replace(" ", "");
            String replace1 = replace.replace("&", "");
            list.add(replace1);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            list.add(appVersion);
        }
        String phoneSysVersion = android.os.Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(phoneSysVersion)) {
            list.add(phoneSysVersion);
        }
        /*dev*/
        String dev = StringUtils.join(list, "_");
        String devEncode = ConditionalEncoder.encodeIf(dev, withUrlEncode);
        parmas.put("dev", devEncode);
        /*screen*/
        String screen = height + "_" + width;
        // screen puts height before width, so a 1080 by 2340 portrait display gives 2340_1080.
        String screenEncode = ConditionalEncoder.encodeIf(screen, withUrlEncode);
        parmas.put("screen", screenEncode);
        String netEnv = ConditionalEncoder.encodeIf(NetworkUtils.getNetworkTypeStr(), withUrlEncode);
        parmas.put("net_env", netEnv);
        String appVersionEncode = ConditionalEncoder.encodeIf(appVersion, withUrlEncode);
        parmas.put("app_v", appVersionEncode);
        String sysVersionEncode = ConditionalEncoder.encodeIf(phoneSysVersion, withUrlEncode);
        parmas.put("sys_v", sysVersionEncode);
        // product_line is stored without going through ConditionalEncoder, unlike the values
        // around it.
        parmas.put("product_line", ApiConfig.ProductConfig.productLine);
        String platformEncode = ConditionalEncoder.encodeIf(ApiConfig.ProductConfig.platform, withUrlEncode);
        parmas.put("fr", platformEncode);
        // cuid is always sent, as an empty string.
        parmas.put("cuid", "");
        String package_name = ConditionalEncoder.encodeIf(packName, withUrlEncode);
        parmas.put("package_name", package_name);
        return parmas;
    }

}
