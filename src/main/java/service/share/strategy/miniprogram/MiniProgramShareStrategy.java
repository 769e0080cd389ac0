/*
 * Opens a WeChat mini program rather than sharing content. shareViewUrl is parsed as JSON and the
 * page path is Base64-decoded. A WXLaunchMiniProgram request for the release build is then sent
 * through an IWXAPI created with ShareConfig.wxAppId. Early exits return without notice, and any
 * exception only prints a stack trace, so callers get no signal when nothing opens.
 */
package service.share.strategy.miniprogram;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.toolkit.utils.App;
import component.toolkit.utils.encrypt.Base64;

import service.share.ShareConfig;
import service.share.ShareGuard;
import service.share.ShareHelper;
import service.share.api.ShareStrategy;

/**
 * shareViewUrl 为 JSON：userName 为小程序原始ID，path 为 Base64 编码的小程序路径
 */
public class MiniProgramShareStrategy implements ShareStrategy {

    @Override
    public void share(Activity activity,
                      String shareTitle,
                      String shareContent,
                      String shareImgUrl,
                      String shareViewUrl,
                      String dialogTitle,
                      String dialogContent,
                      String mTempletId,
                      String shareType,
                      String shareExtra) {
        // ShareGuard is asked first whether the activity may share; when it refuses, no JSON is
        // parsed and no API object is created.
        if (!ShareGuard.canShare(activity)) {
            return;
        }
        try {
            // Any exception from parsing or from the calls after it lands in the catch below,
            // which only prints the stack trace.
            JSONObject jsonObject = JSON.parseObject(shareViewUrl);
            String path = jsonObject.getString("path");
            // The path is decoded only when present. A missing path stays empty and is later left
            // off the request instead of being passed to the decoder.
            if (!TextUtils.isEmpty(path)) {
                path = Base64.decode2String(path);
            }
            String originId = jsonObject.getString("userName");
            String appId = ShareConfig.wxAppId;
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(App.getInstance().app, appId);
            // The method exits only when both the SDK and ShareHelper report WeChat as missing;
            // either one reporting it installed is enough to continue.
            if (!(iwxapi.isWXAppInstalled() || ShareHelper.isWeChatInstalled())) {
                return;
            }
            // The id is checked after the install check, so a missing userName still creates the
            // API object before the method returns.
            if (TextUtils.isEmpty(originId)) {
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId; // 小程序原始id

            if (!TextUtils.isEmpty(path)) {
                req.path = path;  // 小程序页面路径
            }
            // 拉起小程序版本
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);//拉起小程序
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
