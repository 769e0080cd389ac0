package com.alvobex.live.base.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.toolkit.utils.App;
import component.toolkit.utils.encrypt.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import uniform.custom.utils.InstalledAppChecker;

public class UrlRouter {
    public static void route(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("zwwl://com.alvobex.live/view")) {
            url = url.replace("zwwl://com.alvobex.live/view", "zwwl://com.alvobex.live");
            Uri uri = Uri.parse(url);
            if (url.startsWith("zwwl://com.alvobex.live/webview/out")) {
                String webUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(webUrl)) {
                    try {
                        Intent intent = new Intent();
                        // The activity is started from the application context, not an activity,
                        // so the new-task flag is required or startActivity throws. A failure such
                        // as having no app to view the address is caught below.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_uri = Uri.parse(webUrl);
                        intent.setData(content_uri);
                        App.getInstance().app.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (url.startsWith("zwwl://com.alvobex.live/wx/miniprogram")) {
                //获取参数
                String userName = uri.getQueryParameter("userName");

                // otherRouter and path are Base64-encoded inside the query and decoded here before
                // use. An absent one stays null or empty and is skipped by the checks below.
                String otherRouter = uri.getQueryParameter("otherRouter");
                if (!TextUtils.isEmpty(otherRouter)) {
                    otherRouter = Base64.decode2String(otherRouter);
                }

                String path = uri.getQueryParameter("path");
                if (!TextUtils.isEmpty(path)) {
                    path = Base64.decode2String(path);
                }

                //跳转
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(App.getInstance().app, "WX_APP_ID_PLACEHOLDER");
                // The mini program is launched only when userName is non-empty and either check
                // detects WeChat. Otherwise a non-empty otherRouter is routed recursively with the
                // application context; if neither applies, nothing happens.
                if ((iwxapi.isWXAppInstalled() || InstalledAppChecker.isAppInstalled()) && !TextUtils.isEmpty(userName)) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;  // 填小程序原始id
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    }
                    req.miniprogramType = 0;// 0 为正式版
                    iwxapi.sendReq(req);
                } else if (!TextUtils.isEmpty(otherRouter)) {
                    route(App.getInstance().app, otherRouter);
                }
            } else {
                // Every other view link goes to ARouter by its path, using the caller's context.
                ARouter.getInstance().build(uri).navigation(context);
            }
        } else if (url.startsWith("zwwl://com.alvobex.live/action")) {
            Uri uri = Uri.parse(url.replace("zwwl://com.alvobex.live/action", "zwwl://com.alvobex.live"));
            String actionKey = uri.getPath();
            Set<String> paramNames = uri.getQueryParameterNames();
            Iterator<String> iterator = paramNames.iterator();

            Map<String, String> params = new HashMap<>(16);
            while (iterator.hasNext()) {
                String paramName = iterator.next();
                // A repeated name appears once in the name set, and getQueryParameter returns its
                // first value, so later values are dropped; empty names are skipped.
                String paramValue = uri.getQueryParameter(paramName);
                if (!TextUtils.isEmpty(paramName)) {
                    params.put(paramName, paramValue);
                }
            }
            ActionRouter.dispatch(context, actionKey, params);
        }
    }
}
