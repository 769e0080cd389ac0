/*
 * Second step of the platform dispatch for QQ. It logs the shareType, asks getQqStrategy for the
 * content strategy, and runs it through a new ShareStrategyHandler with all nine values passed
 * unchanged. The Activity goes to the handler's constructor rather than to execute.
 */
package service.share.strategy.platform;

import android.app.Activity;

import service.share.api.ShareStrategy;
import service.share.ShareStrategyHandler;
import service.share.strategy.StrategyFactory;

/**
 * 分享到QQ
 */
public class QqShareStrategy implements ShareStrategy {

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
        System.out.println("----ShareQQStrategy shareType:" + shareType);
        // getQqStrategy knows only codes "0" to "2"; anything else, including "4", reaches the
        // handler as null.
        ShareStrategy strategy = StrategyFactory.getQqStrategy(shareType);
        new ShareStrategyHandler(activity, strategy)
                .execute(
                        shareTitle,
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
