/*
 * Builds the client's common request parameters from device, app and network details, and returns
 * them as a map, a query string or a JSON string. It also prefixes API and H5 paths with a host
 * chosen by debug or online flags. buildCommonMapParams is the single source, and each public form
 * calls it afresh, so the values reflect the device state at call time. Each value except pid and
 * cuid passes through NetworkUtil.getUrlEncodeString with the caller's useEncode flag.
 */
package com.alvobex.payment.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.payment.constants.AppOptions;
import com.alvobex.payment.utils.DeviceUtil;
import com.alvobex.payment.utils.NetworkUtil;
import com.alvobex.payment.utils.StringUtil;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

public class BaseApiImpl implements IBaseApi {
    /**
     * 客户端公参(客户端生成的参数)
     */
    public static HashMap<String, String> buildCommonMapParams(boolean useEncode) {
        HashMap<String, String> params = new HashMap<String, String>();
        String deviceID = DeviceUtil.getDeviceId(App.getInstance().app);
        String wifiMac = DeviceUtil.getWifiMacAddress(App.getInstance().app);
        int screenWidth = DeviceUtil.getScreenWidthPx(App.getInstance().app);
        int screenHeight = DeviceUtil.getScreenHeightPx(App.getInstance().app);
        String customVersionCode  = DeviceUtil.getAppVersionName(App.getInstance().app);
        String packageName = DeviceUtil.getPackageName(App.getInstance().app);

        // 校验Mac地址
        if (wifiMac != null) {
            // Matches six colon-separated hex pairs. find() accepts the pattern anywhere in the
            // string, and a value with no match is treated as missing.
            Pattern p = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
            Matcher m = p.matcher(wifiMac);
            if (!m.find()) {
                wifiMac = null;
            }
        }

        // 组装uid，混淆deviceID
        String deviceIDAsBriefUid = deviceID != null ? StringUtil.revertStr(deviceID) : "000000000000000";
        String macAddressAsBriefUid = wifiMac != null ? wifiMac : "000000000000";

        String uid = "zgxt" + "_" + deviceIDAsBriefUid + "_add_" + macAddressAsBriefUid;
        params.put("uid", NetworkUtil.getUrlEncodeString(uid, useEncode));

        // 设置登录来源
        String refer = "3" + "_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID();
        params.put("from", NetworkUtil.getUrlEncodeString(refer, useEncode));

        // 组装设备信息
        ArrayList<String> devList = new ArrayList<>();
        devList.add("zgxt");

        // 手机型号
        if (!TextUtils.isEmpty(Build.MODEL)) {
            // Spaces and '&' are stripped, because an '&' would split the value when
            // getCommonParamsString joins unencoded pairs with '&'.
            devList.add(Build.MODEL.replace(" ", "").replace("&", ""));
        }

        // 客户端自定义版本号
        if (!TextUtils.isEmpty(customVersionCode)) {
            devList.add(customVersionCode);
        }

        // 系统版本
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            devList.add(Build.VERSION.RELEASE);
        }

        // Empty fields were skipped above, so no empty segment appears; model "X 10", version 2.1
        // and release 13 give zgxt_X10_2.1_13.
        String devString = StringUtil.joinStr(devList, "_");
        params.put("dev", NetworkUtil.getUrlEncodeString(devString, useEncode));

        // 设备分辨率
        String screenString = screenHeight + "_" + screenWidth;
        params.put("screen", NetworkUtil.getUrlEncodeString(screenString, useEncode));

        // 联网环境
        params.put("net_env", NetworkUtil.getUrlEncodeString(NetworkUtils.getNetworkTypeStr(), useEncode));

        // 客户端自定义小版本
        params.put("app_v", NetworkUtil.getUrlEncodeString(customVersionCode, useEncode));

        // 系统版本
        params.put("sys_v", NetworkUtil.getUrlEncodeString(Build.VERSION.RELEASE, useEncode));

        // 产品线
        params.put("pid", "1");

        // 端信息
        params.put("fr", NetworkUtil.getUrlEncodeString("3", useEncode));

        // 云ID
        params.put("cuid", ""); //默认为空
        params.put("package_name", NetworkUtil.getUrlEncodeString(packageName, useEncode));

        return params;
    }
    @Override
    public String getCommonParamsString(boolean encode) {
        String paramsString = "";
        int count = 0;

        // HashMap order sets the parameter order, so it is not fixed. Only the first pair lacks a
        // leading '&', and an empty map gives "".
        for (Map.Entry<String, String> entry : buildCommonMapParams(encode).entrySet()) {
            count++;
            if (count == 1) {
                paramsString = entry.getKey() + "=" + entry.getValue();
            } else {
                paramsString = paramsString + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }

        return paramsString;
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String url) {
        // Debug configurations use the offline host and others the online host; url is appended as
        // it is, with no separator added.
        if (hostConfig.isDebug()){
            return hostConfig.getServerOfflineHost()+url;
        }else {
            return hostConfig.getServerOnlineHost()+url;
        }
    }

    @Override
    public String buildH5Url(String url) {
        // Both branches give an empty base, so the result is url itself.
        String baseUrl = AppOptions.EnvironmentConfig.IS_FE_ONLINE ? "" : "";
        return baseUrl + url;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String url) {
        if (hostConfig.isDebug()){
            return hostConfig.getFEOfflineHost()+url;
        }else {
            return hostConfig.getFEOnlineHost()+url;
        }
    }


    @Override
    public String buildUrl(String s) {
        // IS_SERVER_ONLINE picks the base, which already ends in '/', so s is expected to be a
        // relative path.
        String baseUrl = AppOptions.EnvironmentConfig.IS_SERVER_ONLINE ? "https://finance.example/" : "https://financedev.example/";
        // A finance host saved in the common config (like HostConfig's server_host_address) replaces both.
        String savedHost = SPUtils.getInstance("zgxt_sp_common_config").getString("finance_host_address", "");
        // An empty saved value keeps the built-in base.
        if (!TextUtils.isEmpty(savedHost)) {
            baseUrl = savedHost;
        }
        return baseUrl + s;
    }

    @Override
    public String buildH5UrlWithParams(String s, Map<String, String> map) {
        return null;
    }

    @Override
    public String getCommonParamsJsonString(boolean encode) {
        Map<String, String> keyValue = buildCommonMapParams(encode);
        JSONObject jsonObject = new JSONObject();
        // Copies each pair into a fastjson object, keeping the values encoded or raw as they were
        // built.
        for (Map.Entry<String,String> kv:keyValue.entrySet()){
            jsonObject.put(kv.getKey(), kv.getValue());
        }
        return jsonObject.toJSONString();
    }

    @Override
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String getDeviceParamsJsonString() {
        return null;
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
    public void setSignature(String s, Map map) {

    }

    @Override
    public String parseRequestParams(Map<String, String> map) {
        return null;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        // Returns unencoded values; the overload below lets callers choose the encoding.
        return buildCommonMapParams(false);
    }

    public Map<String, String> getCommonParamsMap(boolean encode) {
        return buildCommonMapParams(encode);
    }
}
