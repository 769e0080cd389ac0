/*
 * Entry point for sharing. init stores the QQ and WeChat ids and flags in ShareConfig and then
 * builds the SDK objects. shareContent picks a platform strategy and runs it for one share
 * request.
 */
package service.share;

import android.app.Activity;
import android.app.Application;

import service.share.strategy.StrategyFactory;

public class ShareClient {

    public static volatile ShareClient instance;

    public static ShareClient getInstance(){
        if(instance == null){
            instance = new ShareClient();
        }
        return instance;
    }

    private ShareClient() {

    }

    /**
     * 初始化分享
     * @param app Application
     * @param qqAppId QQ分享的appid
     * @param wxAppId 微信分享的appid
     * @param isDebug 是否调试环境
     * @param isLoggerOpen 是否打开日志
     */
    public void init(Application app, String qqAppId, String wxAppId,
                     boolean isDebug, boolean isLoggerOpen){
        // These writes must come before ShareApiHolder.init, which reads qqAppId and wxAppId from
        // ShareConfig when it creates the SDK objects.
        ShareConfig.qqAppId = qqAppId;
        ShareConfig.wxAppId = wxAppId;
        ShareConfig.debug = isDebug;
        ShareConfig.loggerOpen = isLoggerOpen;
        ShareApiHolder.getInstance().init(app);
    }

    /**
     * 分享平台
     * @param activity Activity
     * @param platform 分享平台类型，用于选择分享策略
     */
    public void shareContent(Activity activity,
                             String url, String pic, String title, String type, String siteUrl,
                             String appName, String comment, String appLogo, String platform){
        // A new handler is built for each call. If StrategyFactory returns null for the platform,
        // execute throws IllegalArgumentException instead of sharing.
        ShareStrategyHandler shareStrategyHandler = new ShareStrategyHandler(activity, StrategyFactory.getPlatformStrategy(platform));
        shareStrategyHandler.execute(url, pic, title, type, siteUrl, appName, comment, appLogo, platform);
    }

}
