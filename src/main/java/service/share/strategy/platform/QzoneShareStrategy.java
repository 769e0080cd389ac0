/*
 * Second step of the platform dispatch for Qzone. It logs the shareType, asks getQzoneStrategy for
 * the content strategy, and runs it through a new ShareStrategyHandler with all nine values passed
 * unchanged. The Activity goes to the handler's constructor rather than to execute.
 */
package service.share.strategy.platform;

import android.app.Activity;

import service.share.api.ShareStrategy;
import service.share.ShareStrategyHandler;
import service.share.strategy.StrategyFactory;

public class QzoneShareStrategy implements ShareStrategy {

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
        System.out.println("----ShareQZoneStrategy shareType:" + shareType);
        // Code "1" and unmatched codes both give null here. Code "0" yields a strategy that only
        // prints a log line.
        ShareStrategy strategy = StrategyFactory.getQzoneStrategy(shareType);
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
