/*
 * Second step of the platform dispatch for the WeChat timeline. It logs the shareType, asks
 * getWeChatCircleStrategy for the content strategy, and runs it through a new ShareStrategyHandler
 * with all nine values unchanged. The Activity goes to the handler's constructor rather than to
 * execute.
 */
package service.share.strategy.platform;

import android.app.Activity;

import service.share.api.ShareStrategy;
import service.share.ShareStrategyHandler;
import service.share.strategy.StrategyFactory;

public class WeChatCircleShareStrategy implements ShareStrategy {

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
        System.out.println("----ShareWCCircleStrategeshareType:" + shareType);
        // An empty shareType maps to ShareWithFieldsStrategy, so a call with no content code still
        // shares a link.
        ShareStrategy strategy = StrategyFactory.getWeChatCircleStrategy(shareType);
        new ShareStrategyHandler(activity, strategy).execute(shareTitle,
                shareContent,
                shareImgUrl,
                shareViewUrl,
                dialogTitle,
                dialogContent,
                mTempletId,
                shareType,
                shareExtra);

    }
}
